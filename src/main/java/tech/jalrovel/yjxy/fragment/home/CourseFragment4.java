/*
 * Shows a list of course records fetched for the current user id in a single-column RecyclerView,
 * and opens a course detail screen when a row is tapped. initView builds the adapter over mData,
 * then posts one form request. The success callback appends each returned JSON object to mData,
 * shows or hides the empty-state layout, marks load-more as ended or complete, and refreshes the
 * adapter. The adapter and the click listener share mData by reference, so a tapped position
 * indexes the same list. Views are bound in onCreateView and unbound in onDestroyView.
 */
package tech.jalrovel.yjxy.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

import tech.jalrovel.yjxy.MyApplication;
import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.adapter.WDFBAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.view.ToastView;

public class CourseFragment4 extends BaseFragment {
    /**
     * recyclerView and meinfoNotdata are set by the binding in onCreateView and set to null by
     * unbind, so they can only be used between onCreateView and onDestroyView.
     */
    @BindView(R.id.meinfo_rv)
    RecyclerView recyclerView;
    @BindView(R.id.mycoures_notdata)
    LinearLayout meinfoNotdata;
    Unbinder unbinder;
    private WDFBAdapter wdfbAdapter;
    /**
     * Backing list handed to the adapter by reference; the request callback appends to it and the
     * click listener reads from it.
     */
    private List<JSONObject> mData = new ArrayList<>();
    /**
     * 1-based page number sent as pageNumber; it only grows, by one after each response whose
     * lastPage is false.
     */
    private int page = 1;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_course4;
    }

    @Override
    protected void initView() {
        super.initView();
        // initRV must run first, because the request callback uses wdfbAdapter.
        initRV();
        getTeacherCourseList();


    }

    private void initRV() {
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        wdfbAdapter = new WDFBAdapter(mData);
        wdfbAdapter.setPreLoadNumber(3);
        wdfbAdapter.openLoadAnimation();
        wdfbAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // The row's "id" string becomes the "id" extra; a row without "id" throws
                    // JSONException, which is only printed, and no screen opens.
                    startActivity(new Intent(getActivity(), CourseInfoActivity.class).putExtra("id", mData.get(position).getString("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(wdfbAdapter);
    }

    private void getTeacherCourseList() {
        // Form fields are the current page, a fixed pageSize of "999" so one page normally holds
        // the whole list, and the user id from the app's user info.
        ViseHttp.POST("https://api.app.example/course/getTeacherCourseList")
                .addForm("pageNumber", page)
                .addForm("pageSize", "999")
                .addForm("user_id", MyApplication.getUserInfo().getUserId())
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        if (meinfoNotdata == null) return; // the view is gone (unbound in onDestroyView)
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Only success == 1 counts as data; any other value shows a toast and
                            // leaves mData unchanged, and a missing key throws JSONException,
                            // which is only printed.
                            if (jsonObject.getInt("success") == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray list = data.getJSONArray("list");
                                // Rows are appended, not replaced: two items on the first call
                                // give mData size 2 and hide the empty layout, while an empty list
                                // shows the empty layout but keeps any earlier rows.
                                if (list != null&&list.length()>0) {
                                    for (int i = 0; i < list.length(); i++) {
                                        mData.add(list.getJSONObject(i));
                                    }
                                    meinfoNotdata.setVisibility(View.GONE);
                                }else {
                                    meinfoNotdata.setVisibility(View.VISIBLE);

                                }
                                // lastPage true ends load-more; false marks the load complete and
                                // advances page, so the next request would ask for page 2, then 3.
                                if (data.getBoolean("lastPage")) {
                                    wdfbAdapter.loadMoreEnd();
                                } else {
                                    wdfbAdapter.loadMoreComplete();
                                    page++;
                                }
                                // A full refresh is needed because rows were added to mData
                                // directly rather than through the adapter.
                                wdfbAdapter.notifyDataSetChanged();
                            } else {
                                ToastView.show(getActivity(), "数据请求失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // On failure only the loading indicator is closed; the list and the empty
                        // layout keep their current state.
                        closeLoding();

                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets recyclerView and meinfoNotdata to null; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();

    }
}
