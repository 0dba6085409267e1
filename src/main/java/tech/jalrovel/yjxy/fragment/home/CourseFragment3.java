/*
 * Loads the course list from the same POST endpoint in pages of up to 999 rows and shows it with
 * pull-to-refresh and no title bar. It requests on every initView, whether or not anyone is logged
 * in. A refresh sets page back to 1, empties the shared mData list and requests again. A response
 * appends rows, switches the empty placeholder, and sets the load-more footer from lastPage. The
 * callbacks skip all work once the views have been unbound.
 */
package tech.jalrovel.yjxy.fragment.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.adapter.MyCouresAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.utils.IntentUtil;
import tech.jalrovel.yjxy.utils.Utils;

public class CourseFragment3 extends BaseFragment {

    /**
     * Created in onCreateView and used in onDestroyView to null the bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.mycoures_title)
    LinearLayout mycouresTitle;
    @BindView(R.id.mycoures_rv)
    RecyclerView mycouresRv;
    @BindView(R.id.mycoures_sr)
    SwipeRefreshLayout mycouresSr;
    @BindView(R.id.mycoures_notdata)
    LinearLayout mycouresNotdata;

    private MyCouresAdapter myCouresAdapter;
    /**
     * The 1-based index of the page to request. It rises only when the response says more pages
     * follow, and a refresh sets it back to 1.
     */
    private int page = 1;
    /**
     * The adapter holds this same list, so it is cleared and filled in place.
     */
    private List<JSONObject> mData = new ArrayList<>();
    private boolean isLastPage = false;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initView() {
        super.initView();

        init();
        initRv();

        // The first request goes out unconditionally, with no check on login state.
        getTeacherCourseList();

        // This screen never shows the title bar.
        mycouresTitle.setVisibility(View.GONE);
    }


    private void init() {
        mycouresSr.setColorSchemeColors(
                getActivity().getResources().getColor(R.color.holo_blue_bright),
                getActivity().getResources().getColor(R.color.holo_green_light),
                getActivity().getResources().getColor(R.color.holo_orange_light),
                getActivity().getResources().getColor(R.color.holo_red_light));
        mycouresSr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter notified before the new request, so stale
                // rows are gone while the spinner runs.
                page = 1;
                mData.clear();
                myCouresAdapter.notifyDataSetChanged();
                myCouresAdapter.loadMoreComplete();
                getTeacherCourseList();
            }
        });
    }

    private void getTeacherCourseList() {
        ViseHttp.POST("https://api.courses.example/user/getMyCourseList")
                .addForm("pageIndex", page)
                .addForm("pageSize", 999)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (mycouresSr == null) return; // the view is gone (unbound in onDestroyView)
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                JSONArray list = dataJson.getJSONArray("list");
                                // An empty list shows the placeholder. A non-empty one hides it
                                // and appends the rows to mData.
                                if (list != null && list.length() > 0) {
                                    mData.addAll(Utils.jsonGetList(list));
                                    mycouresNotdata.setVisibility(View.GONE);
                                } else {
                                    mycouresNotdata.setVisibility(View.VISIBLE);
                                }

                                // The footer is set to ended or complete, then the adapter is
                                // notified of the appended rows.
                                if (dataJson.getBoolean("lastPage")) {
                                    myCouresAdapter.loadMoreEnd();
                                    isLastPage = true;
                                } else {
                                    myCouresAdapter.loadMoreComplete();
                                    page++;
                                }
                                myCouresAdapter.notifyDataSetChanged();
                            } else {
                                // A non-1 success value only shows a failure toast. The load-more
                                // footer and page stay as they were.
                                toast("数据请求失败");
                            }
                        } catch (JSONException e) {
                            // A missing key or a malformed body is only logged. The lines below
                            // still stop the loading dialog and the spinner.
                            e.printStackTrace();
                        }
                        closeLoding();
                        mycouresSr.setRefreshing(false);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Stops the loading dialog and the spinner. The list and page stay
                        // unchanged.
                        if (mycouresSr == null) return; // the view is gone (unbound in onDestroyView)
                        closeLoding();
                        mycouresSr.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View view) {

    }

    private void initRv() {
        mycouresRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        myCouresAdapter = new MyCouresAdapter(mData);
        mycouresRv.setAdapter(myCouresAdapter);
        // The adapter is bound to the RecyclerView so that disableLoadMoreIfNotFullPage below can
        // find the list and measure it.
        myCouresAdapter.bindToRecyclerView(mycouresRv);
        myCouresAdapter.setPreLoadNumber(3);
        myCouresAdapter.openLoadAnimation();
        // Turns load-more off when the rows do not fill the visible area. For example, three short
        // rows on a tall screen show no load-more footer.
        myCouresAdapter.disableLoadMoreIfNotFullPage();
        myCouresAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // A row without "id" throws here. The catch only logs it, so nothing opens.
                    IntentUtil.intentVideo(getActivity(),mData.get(position).getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mycouresRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Enable the list only while its first row is at the top
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With no children, the top counts as 0 and the list stays enabled. A first child
                // at top -25 disables the list until that row is back at the top.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                mycouresRv.setEnabled(topRowVerticalPosition >= 0);
            }
        });
        // Swallow touches while a refresh is running
        mycouresRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming touches while refreshing stops the list being scrolled or tapped until
                // the request finishes.
                return mycouresSr.isRefreshing();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the four @BindView fields to the root view built by the superclass.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which the mycouresSr null checks in the callbacks rely
        // on.
        unbinder.unbind();
    }
}
