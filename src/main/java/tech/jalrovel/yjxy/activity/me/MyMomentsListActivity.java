/*
 * Shows the current user's own moments in a grid of four spans, with pull-to-refresh, load-more
 * and a like button that updates before the server answers. onCreate sets up refresh and the
 * adapter, then getMomentsList fetches page 1 for the user id held in MyApplication's user info.
 * Each reply wraps its rows in GoodCourseItem and appends them to msgData, which the adapter reads
 * directly. Refresh, load-more and the like handler share msgData and the page counter. The like
 * handler edits a row's JSON in place and leaves zan to undo that on failure.
 */
package tech.jalrovel.yjxy.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.MyApplication;
import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.msg.MsgDetailActivity;
import tech.jalrovel.yjxy.adapter.MsgConcernAdapter;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.bean.GoodCourseItem;
import tech.jalrovel.yjxy.view.ToastView;

public class MyMomentsListActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.rv_me_my_mements)
    RecyclerView msgRv;
    @BindView(R.id.srl_me_my_mements)
    SwipeRefreshLayout msgConcernSr;
    private MsgConcernAdapter msgConcernAdapter;
    /**
     * The adapter's backing list. getMomentsList only appends to it and refresh clears it, so the
     * positions passed to click handlers index it directly.
     */
    private List<GoodCourseItem> msgData = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it advances only after a reply that is not the last
     * page.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_my_mements);
        ButterKnife.bind(this);
        titleTitle.setText("我的动态");
        // initSwipeRefresh only sets the refresh colours and listener. It runs before initRv, but the
        // listener reads msgConcernAdapter only when a refresh fires, and by then initRv has set
        // it.
        initSwipeRefresh();
        initRv();
        getMomentsList();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar text over the primary colour is applied only where the device supports
        // it.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true).barColor(R.color.colorPrimary).init();
        }
    }

    /**
     * Base-class hooks left empty; setup for this screen happens in onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {

    }

    private void initSwipeRefresh() {
        msgConcernSr.setColorSchemeColors(mContext.getResources().getColor(R.color.holo_blue_bright),
                mContext.getResources().getColor(R.color.holo_green_light),
                mContext.getResources().getColor(R.color.holo_orange_light),
                mContext.getResources().getColor(R.color.holo_red_light));
        msgConcernSr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                msgData.clear();
                msgConcernAdapter.notifyDataSetChanged();
                // Besides resetting page and the rows, loadMoreComplete puts the load-more footer
                // back into its ready state. That way a list that reached its end through
                // loadMoreEnd can page again after the refresh.
                msgConcernAdapter.loadMoreComplete();
                getMomentsList();
            }
        });

    }

    /**
     * The tap handler has already raised zan_times and set is_like to 1 at this position. A reply
     * whose success is not 1, or a failed request, undoes that: a count of 7 shown as 8 goes back
     * to 7, and is_like goes back to 0.
     */
    private void zan(int position, String id) {
        ViseHttp.POST("https://api.app.example/moments/zan")
                .addForm("id", id)
                .request(new ACallback<JsonRespons>() {
                    @Override
                    public void onSuccess(JsonRespons data) {
                        try {
                            // 点赞失败时撤回本地已加的点赞数
                            if (data.getSuccess() != 1) {
                                int oldNum = msgData.get(position).getData().optInt("zan_times");
                                msgData.get(position).getData().put("zan_times",oldNum-1).put("is_like",0);
                                msgConcernAdapter.notifyItemChanged(position);
                                toast("点赞失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                        onSuccess(new JsonRespons()); // an empty reply is a failed one: the like is undone
                    }
                });
    }

    private void getMomentsList() {
        // Requests page `page` of 15 moments for the current user. Here pageSize is sent as the
        // string "15", while pageNumber is an int.
        ViseHttp.POST("https://api.app.example/moments/getMomentsListByUserId")
                .addForm("user_id", MyApplication.getUserInfo().getUserId())
                .addForm("pageNumber", page)
                .addForm("pageSize", "15")
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("success") == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray list = data.getJSONArray("list");
                                // An empty list adds nothing, but lastPage is still read, so the
                                // footer state is updated either way.
                                if (list != null && list.length() > 0) {
                                    for (int i = 0; i < list.length(); i++) {
                                        // Each moment is wrapped with the fixed arguments 1 and 4;
                                        // the span lookup in initRv reads its span size from this
                                        // item.
                                        msgData.add(
                                                new GoodCourseItem(
                                                        1,
                                                        4,
                                                        list.getJSONObject(i)));
                                    }
                                }
                                if (data.getBoolean("lastPage")) {
                                    msgConcernAdapter.loadMoreEnd();
                                } else {
                                    msgConcernAdapter.loadMoreComplete();
                                    page = page + 1;
                                }
                                // The grid is redrawn after the footer state changes, which brings
                                // in the appended rows.
                                msgConcernAdapter.notifyDataSetChanged();
                            } else {
                                // A reply whose success is not 1 gets a fixed toast instead of the
                                // server's message, and page is left unchanged.
                                ToastView.show(mContext, "数据请求失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after a good reply, a failure reply and a parse error alike,
                        // and ends any pull-to-refresh spinner.
                        if (msgConcernSr.isRefreshing())
                            msgConcernSr.setRefreshing(false);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                        // page is left unchanged, so a retry from the footer requests the same
                        // page again.
                        msgConcernAdapter.loadMoreFail();
                        msgConcernSr.setRefreshing(false);
                    }
                });
    }

    private void initRv() {
        msgRv.setNestedScrollingEnabled(false);
        msgRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        msgConcernAdapter = new MsgConcernAdapter(msgData);
        msgConcernAdapter.setShowGz(false);
        msgConcernAdapter.openLoadAnimation();
        msgConcernAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap anywhere on a row opens MsgDetailActivity with the moment's id.
                startActivity(new Intent(mContext, MsgDetailActivity.class)
                        .putExtra("id", msgData.get(position).getData().optString("id")));
            }
        });
        msgConcernAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // All child views share one handler, dispatched on view id. The avatar opens
                    // the sender's profile by sender_id, the text and the image both open the
                    // moment's detail, and the like icon updates the row before the request is
                    // sent. Any other id does nothing.
                    switch (view.getId()) {
                        case R.id.item_msg_msg_icon:
                            startActivity(new Intent(mContext, UserInfoActivity.class)
                                    .putExtra("id", msgData.get(position).getData().optString("sender_id")));
                            break;
                        case R.id.item_msg_msg_content:
                            startActivity(new Intent(mContext, MsgDetailActivity.class)
                                    .putExtra("id", msgData.get(position).getData().optString("id")));
                            break;
                        case R.id.item_msg_img_msg:
                            startActivity(new Intent(mContext, MsgDetailActivity.class)
                                    .putExtra("id", msgData.get(position).getData().optString("id")));
                            break;
                        case R.id.item_msg_img_good:
                            // The like is written into the row's JSON and redrawn before zan is
                            // called, so the new count shows at once. zan reverts the change if
                            // the server does not confirm it.
                            int oldNum = msgData.get(position).getData().optInt("zan_times");
                            msgData.get(position).getData().put("zan_times",oldNum+1).put("is_like",1);
                            msgConcernAdapter.notifyItemChanged(position);
                            zan(position,msgData.get(position).getData().optString("id"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // GridLayoutManager asks this for each position. A row whose item reports 4 fills a whole
        // line of the 4-span grid, and one reporting 1 takes a quarter.
        msgConcernAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                //spanSize为所占的列数
                return msgData.get(position).getSpanSize();
            }
        });
        msgRv.setAdapter(msgConcernAdapter);
        // Load-more calls getMomentsList with the current page, which the previous reply has
        // already advanced.
        msgConcernAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMomentsList();
            }
        }, msgRv);
        msgRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first visible child's top edge, or 0 when the list has no children. It goes
                // negative once that child has scrolled partly above the top of the list.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                msgRv.setEnabled(topRowVerticalPosition >= 0);
            }

        });

        // While a refresh is running, touches on the grid are consumed, so rows can't be tapped or
        // scrolled during the reload.
        msgRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return msgConcernSr.isRefreshing();
            }
        });
    }

    /**
     * The back arrow closes the screen.
     */
    @OnClick(R.id.title_back)
    public void onViewClicked() {
        finish();
    }

}
