/*
 * Shows a teacher's paintings in a two-column grid that loads further pages from the server on
 * scroll. setData appends a page supplied by the caller to mshzData. Each load-more callback runs
 * getPaintingByTeacherId, which posts the current page and appends its results to the same list.
 * Both paths set the adapter's load-more state and advance page from the lastPage flag. Tapping a
 * painting hands its "id" to IntentUtil.intentImgView.
 */
package tech.jalrovel.yjxy.fragment.user;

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
import tech.jalrovel.yjxy.adapter.MSHZUserAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.utils.IntentUtil;
import tech.jalrovel.yjxy.view.ToastView;

public class UserImgFragment extends BaseFragment {
    /**
     * Next page number to post. It starts at 1 and rises by one whenever setData or a response
     * reports that more pages exist.
     */
    private int page = 1;
    @BindView(R.id.meinfo_rv)
    RecyclerView recyclerView;
    private MSHZUserAdapter mshzAdapter;
    Unbinder unbinder;
    private List<JSONObject> mshzData = new ArrayList<>();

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
        // Two columns, each painting taking one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mshzAdapter = new MSHZUserAdapter(mshzData);
        // Load-more starts while three items are still left below the visible area.
        mshzAdapter.setPreLoadNumber(3);
        mshzAdapter.openLoadAnimation();
        mshzAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Position indexes mshzData directly. An item without "id" throws
                    // JSONException, which is caught, and the tap is ignored.
                    IntentUtil.intentImgView(getActivity(), mshzData.get(position).getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(mshzAdapter);
        // Each load-more callback asks the server for the page held in page, 15 items at a time.
        mshzAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getPaintingByTeacherId();
            }
        }, recyclerView);
    }

    private void getPaintingByTeacherId() {
        // Throws ClassCastException unless the fragment sits in UserInfoActivity, whose
        // getTeacherUserId supplies user_id.
        UserInfoActivity userInfoActivity = (UserInfoActivity) mActivity;
        ViseHttp.POST("https://api.school.example/painting/getPaintingByTeacherId")
                .addForm("pageNumber", page)
                .addForm("pageSize", "15")
                .addForm("user_id", userInfoActivity.getTeacherUserId())
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Only success == 1 touches the list. Other values show a toast and
                            // leave paging as it was, so load-more gets no end, complete or fail
                            // call.
                            if (jsonObject.getInt("success") == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The end flag is checked before the list is read, so page
                                // advances even if the list that follows is empty.
                                if (data.getBoolean("lastPage")) {
                                    mshzAdapter.loadMoreEnd();
                                } else {
                                    mshzAdapter.loadMoreComplete();
                                    page++;
                                }
                                JSONArray list = data.getJSONArray("list");
                                // New paintings are added after the existing ones; earlier pages
                                // stay in mshzData.
                                if (list != null && list.length() > 0) {
                                    for (int i = 0; i < list.length(); i++) {
                                        mshzData.add(list.getJSONObject(i));
                                    }
                                    mshzAdapter.notifyDataSetChanged();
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
                        // Failure keeps page as it is, so the adapter's retry posts the same page
                        // number.
                        mshzAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * Unlike MeInfoFragment.setData, this appends rather than replaces, so passing the same page
     * twice shows its paintings twice. A null or empty list still updates paging: setData(null,
     * false) moves page from 1 to 2.
     */
    public void setData(JSONArray list, boolean lastPage) {
        try {
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    mshzData.add(list.getJSONObject(i));
                }
                mshzAdapter.notifyDataSetChanged();
            }
            if (lastPage) {
                mshzAdapter.loadMoreEnd();
            } else {
                mshzAdapter.loadMoreComplete();
                page++;
            }
        } catch (JSONException e) {
            // A bad element partway through the loop leaves the earlier elements in mshzData but
            // skips the notify and the paging update.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binds recyclerView to v; the kept Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
