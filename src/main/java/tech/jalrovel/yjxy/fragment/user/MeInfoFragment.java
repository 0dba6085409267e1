/*
 * Shows a teacher's courses in a one-column list that pulls in more pages from the server as the
 * user scrolls. The host can seed the list through setData, which replaces the items and moves
 * page forward. After that, each load-more callback runs getTeacherCourseList, which posts the
 * current page number and appends the returned items to mData, the same list the adapter draws.
 * Tapping a row opens CourseInfoActivity with that row's "id".
 */
package tech.jalrovel.yjxy.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.me.UserInfoActivity;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.adapter.MFHK3Adapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.view.ToastView;

public class MeInfoFragment extends BaseFragment {
    @BindView(R.id.meinfo_rv)
    RecyclerView recyclerView;
    /**
     * Created in initRV over mData, so any change to mData shows only after one of the notify
     * calls.
     */
    private MFHK3Adapter mfhk3Adapter;
    private List<JSONObject> mData = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and grows by one each time a response or setData says
     * more pages remain. For example, setData(..., false) moves it to 2, so the first
     * scroll-triggered request asks for page 2.
     */
    private int page = 1;
    Unbinder unbinder;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_meinfo;
    }

    @Override
    protected void initView() {
        super.initView();
        initRV();
    }

    private void initRV() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mfhk3Adapter = new MFHK3Adapter(mData);
        // Load-more is asked for when the user is within three items of the end, not only on the
        // very last row.
        mfhk3Adapter.setPreLoadNumber(3);
        mfhk3Adapter.openLoadAnimation();
        mfhk3Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // getString throws JSONException when the row has no "id"; the catch swallows
                    // it, so the tap does nothing.
                    startActivity(new Intent(getActivity(), CourseInfoActivity.class).putExtra("id", mData.get(position).getString("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Registered with recyclerView so the adapter can watch that list's scrolling and call
        // getTeacherCourseList at the end.
        mfhk3Adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getTeacherCourseList();
            }
        }, recyclerView);
        recyclerView.setAdapter(mfhk3Adapter);
    }

    private void getTeacherCourseList() {
        // The host must be UserInfoActivity or this cast throws. Its getTeacherUserId() supplies
        // user_id.
        UserInfoActivity activity = (UserInfoActivity) mActivity;
        ViseHttp.POST("https://api.school.example/course/getTeacherCourseList")
                .addForm("pageNumber", page)
                .addForm("pageSize", "15")
                .addForm("user_id", activity.getTeacherUserId())
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Any other success value shows a toast and leaves both the load-more
                            // state and page unchanged.
                            if (jsonObject.getInt("success") == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // lastPage true stops further load-more callbacks. Otherwise page
                                // advances so the next call fetches the following page.
                                if (data.getBoolean("lastPage")) {
                                    mfhk3Adapter.loadMoreEnd();
                                } else {
                                    mfhk3Adapter.loadMoreComplete();
                                    page++;
                                }
                                JSONArray list = data.getJSONArray("list");
                                // Rows are appended and never replaced, so pages pile up in the
                                // order the responses arrive.
                                if (list != null && list.length() > 0) {
                                    for (int i = 0; i < list.length(); i++) {
                                        mData.add(list.getJSONObject(i));
                                    }
                                    mfhk3Adapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastView.show(getActivity(), "数据请求失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                        // page is not advanced on failure, so a retry asks for the same page
                        // again.
                        mfhk3Adapter.loadMoreFail();
                    }
                });
    }

    /**
     * Replaces every row with the caller's list, then sets paging as a server response would. It
     * uses the adapter, so initRV must have run first. Passing an empty list clears the screen but
     * still advances page when lastPage is false.
     */
    public void setData(List<JSONObject> data, boolean lastPage) {
        mData.clear();
        mData.addAll(data);
        mfhk3Adapter.notifyDataSetChanged();
        if (lastPage) {
            mfhk3Adapter.loadMoreEnd();
        } else {
            mfhk3Adapter.loadMoreComplete();
            page++;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from v and keeps the Unbinder so onDestroyView can release
        // them.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
