/*
 * Shows the logged-in user's course list, 10 rows per page, with pull-to-refresh and load-more
 * paging. page and isLastPage hold the paging position. mData is shared with the adapter, and each
 * response appends to it. A refresh resets both fields and empties the list before asking again
 * for page 1. Each response updates the empty placeholder, then either ends load-more or moves on
 * to the next page. Both network callbacks return early once the bound views have been nulled, so
 * a response that arrives after the view is destroyed changes nothing. Tapping a row passes its
 * "id" to IntentUtil.intentVideo.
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

import tech.jalrovel.yjxy.MyApplication;
import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.adapter.MyCouresAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.utils.IntentUtil;
import tech.jalrovel.yjxy.utils.Utils;

public class CourseFragment extends BaseFragment {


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
     * The 1-based index of the next page to request. It is incremented only after a non-last page
     * arrives, and it goes back to 1 on refresh.
     */
    private int page = 1;
    /**
     * The adapter shares this list, so rows are added or cleared in place and then the adapter is
     * notified.
     */
    private List<JSONObject> mData = new ArrayList<>();
    /**
     * Set when the server reports lastPage. It stops further load-more requests until a refresh
     * clears it.
     */
    private boolean isLastPage = false;
    private boolean isGone = false;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initView() {
        super.initView();

        init();
        initRv();

        // When the user is not logged in, no request is made and the list stays empty.
        if (MyApplication.isLogin) getMyCourseList();
    }

    private void init() {
        // The refresh spinner cycles through these four colours.
        mycouresSr.setColorSchemeColors(
                getActivity().getResources().getColor(R.color.holo_blue_bright),
                getActivity().getResources().getColor(R.color.holo_green_light),
                getActivity().getResources().getColor(R.color.holo_orange_light),
                getActivity().getResources().getColor(R.color.holo_red_light));
        mycouresSr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The paging state is reset before the request goes out, so the request asks for
                // page 1. For example, after three pages have loaded, page drops from 4 to 1, and
                // the 30 rows are cleared before the adapter is told.
                page = 1;
                isLastPage = false;
                mData.clear();
                myCouresAdapter.notifyDataSetChanged();
                // Puts the load-more footer back in its normal state, in case an earlier response
                // had ended or failed it.
                myCouresAdapter.loadMoreComplete();
                getMyCourseList();
            }
        });
    }

    /**
     * Hides the title bar. The null check lets this be called before the view is bound or after it
     * is unbound without crashing.
     */
    public void setTitle() {
        if (mycouresTitle != null)
            mycouresTitle.setVisibility(View.GONE);
    }

    /**
     * Posts the current page with a page size of 10. It expects an "success" integer, and under
     * "data" a "list" array and a "lastPage" flag.
     */
    private void getMyCourseList() {
        ViseHttp.POST("https://api.courses.example/user/getMyCourseList")
                .addForm("pageIndex", page)
                .addForm("pageSize", 10)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (mycouresSr == null) return; // the view is gone (unbound in onDestroyView)
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // getInt and the later getJSONObject, getJSONArray and getBoolean
                            // calls throw JSONException when a key is missing. The catch below
                            // marks load-more as failed.
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                JSONArray list = dataJson.getJSONArray("list");
                                // The placeholder is shown whenever the returned list is empty,
                                // even when earlier pages have already filled mData.
                                if (list != null && list.length() > 0) {
                                    // Rows are appended, not replaced, so pages add up: after
                                    // pages 1 and 2 arrive, mData holds 20 rows.
                                    mData.addAll(Utils.jsonGetList(list));
                                    mycouresNotdata.setVisibility(View.GONE);
                                } else {
                                    mycouresNotdata.setVisibility(View.VISIBLE);
                                }
                                myCouresAdapter.notifyDataSetChanged();

                                // On the last page, load-more ends and isLastPage is set.
                                // Otherwise page advances. For example, after page 1 of 3 arrives,
                                // the next request asks for page 2.
                                if (dataJson.getBoolean("lastPage")) {
                                    myCouresAdapter.loadMoreEnd();
                                    isLastPage = true;
                                } else {
                                    myCouresAdapter.loadMoreComplete();
                                    page++;
                                }
                            } else {
                                // A non-1 success value shows a failure toast and fails the
                                // load-more attempt. page does not change, so a retry asks for the
                                // same page again.
                                toast("数据请求失败");
                                myCouresAdapter.loadMoreFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myCouresAdapter.loadMoreFail();
                        }
                        // Runs after every outcome inside the try, including a JSON error, so the
                        // loading dialog and the refresh spinner always stop.
                        closeLoding();
                        mycouresSr.setRefreshing(false);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (mycouresSr == null) return; // the view is gone (unbound in onDestroyView)
                        closeLoding();
                        mycouresSr.setRefreshing(false);
                        // Fails the load-more attempt and leaves page as it was, so the next
                        // attempt asks for the same page.
                        myCouresAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onClick(View view) {

    }

    private void initRv() {
        mycouresRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        myCouresAdapter = new MyCouresAdapter(mData);
        // Asks for the next page when the list is within 3 rows of its end, instead of waiting
        // until the last row is shown.
        myCouresAdapter.setPreLoadNumber(3);
        myCouresAdapter.openLoadAnimation();
        mycouresRv.setAdapter(myCouresAdapter);
        myCouresAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Extra guard, so no request is sent once the last page has arrived.
                if (!isLastPage) getMyCourseList();
            }
        }, mycouresRv);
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
                // With no children, the top is taken as 0. Otherwise the first child's top is
                // used: for example, a top of -40 after scrolling down disables the list, and a
                // top of 0 enables it again.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                mycouresRv.setEnabled(topRowVerticalPosition >= 0);
            }


        });
        // Swallow touches while a refresh is running
        mycouresRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list ignores touches while a refresh
                // is running. Returning false lets them through as normal.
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
        // Unbinding nulls the bound fields. The mycouresSr null checks in the network callbacks
        // rely on this.
        unbinder.unbind();
    }
}
