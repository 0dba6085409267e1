/*
 * Shows a paged feed of moments in a four-column grid, loading each page of 15 from
 * moments/getMomentsList into msgData, which MsgConcernAdapter displays. The page counter and
 * msgData are shared by every path that loads: first load, swipe refresh, load-more, and the full
 * reloads after a follow, a completed share or a return from CreateMsgActivity, which reset page
 * to 1 and clear msgData before fetching. Row buttons open details, profiles or the image viewer,
 * start a share, follow the sender, or toggle zan, whose count changes on screen before zan or
 * cancelZan reports to the server. ButterKnife binds the views and onDestroyView nulls them, so
 * late HTTP callbacks must check them.
 */
package tech.jalrovel.yjxy.fragment.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.me.UserInfoActivity;
import tech.jalrovel.yjxy.activity.me.couresdetail.PhotoActivity;
import tech.jalrovel.yjxy.activity.msg.CreateMsgActivity;
import tech.jalrovel.yjxy.activity.msg.MsgDetailActivity;
import tech.jalrovel.yjxy.adapter.MsgConcernAdapter;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.bean.GoodCourseItem;
import tech.jalrovel.yjxy.bean.Teacher;
import tech.jalrovel.yjxy.view.ToastView;

public class ConcernFragment extends BaseFragment {
    @BindView(R.id.msg_rv)
    RecyclerView msgRv;
    @BindView(R.id.msg_fab)
    FloatingActionButton msg_fab;
    @BindView(R.id.msg_concern_sr)
    SwipeRefreshLayout msgConcernSr;
    private MsgConcernAdapter msgConcernAdapter;
    /**
     * Rows for the adapter, indexed by adapter position in every click handler and server
     * callback.
     */
    private List<GoodCourseItem> msgData = new ArrayList<GoodCourseItem>();
    /**
     * Next page number to send. It starts at 1, returns to 1 on each full reload, and goes up only
     * after a response says lastPage is false.
     */
    private int page = 1;
    /**
     * Filled in by the share click just before showShare, which puts it into the share text.
     */
    private String ShareUserName = "";
    Unbinder unbinder;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_msg_rvlayout;
    }

    @Override
    protected void initView() {
        super.initView();
        // addData's refresh listener uses msgConcernAdapter, which initRv creates; that is fine
        // because the listener only runs later. getMomentsList must come after initRv because its
        // callback calls the adapter.
        addData();
        initRv();
        getMomentsList();
    }

    private void addData() {
        msg_fab.setVisibility(View.VISIBLE);
        msg_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1001; onActivityResult reloads the feed when the result code is
                // 1001.
                startActivityForResult(new Intent(getActivity(), CreateMsgActivity.class), 1001);
            }
        });
        /**
         * 刷新初始化
         */
        msgConcernSr.setColorSchemeColors(getActivity().getResources().getColor(R.color.holo_blue_bright),
                getActivity().getResources().getColor(R.color.holo_green_light),
                getActivity().getResources().getColor(R.color.holo_orange_light),
                getActivity().getResources().getColor(R.color.holo_red_light));
        msgConcernSr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Full reload: page goes back to 1 and old rows are dropped before the fetch, so
                // the response fills an empty list. loadMoreComplete puts the load-more footer
                // back to its normal state first.
                page = 1;
                msgData.clear();
                msgConcernAdapter.notifyDataSetChanged();
                msgConcernAdapter.loadMoreComplete();
                getMomentsList();
            }
        });
    }

    /**
     * The click handler has already raised zan_times and set is_like to 1 before this runs. A
     * reply with success other than 1 undoes that: a count of 5 shown as 6 drops back to 5, and
     * is_like returns to 0. onFail only closes the loading indicator.
     */
    private void zan(final int position, String id) {
        showLoding(true);
        ViseHttp.POST("https://api.service.example/moments/zan").addForm("id", id).request(new ACallback<JsonRespons>() {
            @Override
            public void onSuccess(JsonRespons data) {
                try {
                    if (data.getSuccess() != 1) {
                        // position is the index captured at click time and must still point at the
                        // same row when the reply arrives.
                        int oldNum = msgData.get(position).getData().optInt("zan_times");
                        msgData.get(position).getData().put("zan_times", oldNum - 1).put("is_like", 0);
                        msgConcernAdapter.notifyItemChanged(position);
                        toast("点赞失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                closeLoding();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                closeLoding();
            }
        });
    }


    /**
     * Mirror of zan: the click has already lowered the count and cleared is_like, so a refusal
     * adds one back and sets is_like to 1 again.
     */
    private void cancelZan(final int position, String id) {
        showLoding(true);
        ViseHttp.POST("https://api.service.example/moments/cancelZan").addForm("id", id).request(new ACallback<JsonRespons>() {
            @Override
            public void onSuccess(JsonRespons data) {
                try {
                    if (data.getSuccess() != 1) {
                        int oldNum = msgData.get(position).getData().optInt("zan_times");
                        msgData.get(position).getData().put("zan_times", oldNum + 1).put("is_like", 1);
                        msgConcernAdapter.notifyItemChanged(position);
                        toast("取消失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                closeLoding();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                closeLoding();
            }
        });
    }

    /**
     * On success the whole feed is reloaded from page 1 rather than patching one row, so every
     * row's follow state comes back from the server; postion is not read. If the server refuses,
     * its msg is shown.
     */
    private void follow(String objId, String objType, final int postion) {
        showLoding(true);
        ViseHttp.POST("https://api.service.example/mine/follow").addForm("objId", objId).addForm("objType", objType).request(new ACallback<JsonRespons<Teacher<Map<String, Object>>>>() {
            @Override
            public void onSuccess(JsonRespons<Teacher<Map<String, Object>>> data) {
                if (data.getSuccess() == 1) {
                    page = 1;
                    msgData.clear();
                    msgConcernAdapter.notifyDataSetChanged();
                    msgConcernAdapter.loadMoreComplete();
                    getMomentsList();
                } else {
                    ToastView.show(mActivity, data.getMsg());
                }
                closeLoding();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                closeLoding();
            }
        });
    }

    /**
     * On success only the clicked row changes: is_teacher is set to the string "0" and that row is
     * redrawn. optInt reads the string back as 0, so later is_teacher checks treat the row as a
     * non-teacher.
     */
    private void unfollow(String objId, String objType, final int postion) {
        showLoding(true);
        ViseHttp.POST("https://api.service.example/mine/unfollow").addForm("objId", objId).addForm("objType", objType).request(new ACallback<JsonRespons<Teacher<Map<String, Object>>>>() {
            @Override
            public void onSuccess(JsonRespons<Teacher<Map<String, Object>>> data) {
                if (data.getSuccess() == 1) {
                    try {
                        msgData.get(postion).getData().put("is_teacher", "0");
                        msgConcernAdapter.notifyItemChanged(postion);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastView.show(mActivity, data.getMsg());
                }
                closeLoding();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                closeLoding();
            }
        });
    }

    /**
     * Appends one page of 15 for the current page number and never clears msgData itself. Callers
     * that want a fresh list reset page and clear msgData first; load-more calls it as is to get
     * the next page.
     */
    private void getMomentsList() {
        ViseHttp.POST("https://api.service.example/moments/getMomentsList").addForm("pageNumber", page).addForm("pageSize", "15").request(new ACallback<String>() {
            @Override
            public void onSuccess(String json) {
                if (msgConcernSr == null) return; // the view is gone (unbound in onDestroyView)
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("success") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // On the last page, page stays where it is and loadMoreEnd marks the list
                        // finished. Otherwise page moves on: after page 1 with lastPage false, the
                        // next load-more sends pageNumber 2.
                        if (data.getBoolean("lastPage")) {
                            msgConcernAdapter.loadMoreEnd();
                        } else {
                            msgConcernAdapter.loadMoreComplete();
                            page++;
                        }
                        JSONArray list = data.getJSONArray("list");
                        // An empty list adds nothing and skips the redraw.
                        if (list != null && list.length() > 0) {
                            for (int i = 0; i < list.length(); i++) {
                                // Each row is wrapped with the fixed arguments 1 and 4; the span
                                // lookup in initRv reads its span size back from the item.
                                msgData.add(new GoodCourseItem(1, 4, list.getJSONObject(i)));
                            }
                            msgConcernAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastView.show(getActivity(), "数据请求失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after success, a server refusal or a parse error alike, so a
                // pull-to-refresh spinner stops once any response arrives.
                if (msgConcernSr.isRefreshing()) {
                    msgConcernSr.setRefreshing(false);
                }
                closeLoding();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (msgConcernSr == null) return; // the view is gone (unbound in onDestroyView)
                closeLoding();
                // Marks the footer as failed so that load-more can be tried again.
                msgConcernAdapter.loadMoreFail();
                msgConcernSr.setRefreshing(false);
            }
        });
    }

    private void initRv() {
        msgRv.setNestedScrollingEnabled(false);
        // Four columns; each item's span size from the lookup below decides how many of them the
        // item fills.
        msgRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        msgConcernAdapter = new MsgConcernAdapter(msgData);
        msgConcernAdapter.openLoadAnimation();
        msgConcernAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored while a refresh runs, because msgData may just have been
                // cleared and position would no longer match a row.
                if (!msgConcernSr.isRefreshing()) {
                    startActivity(new Intent(getActivity(), MsgDetailActivity.class).putExtra("id", msgData.get(position).getData().optString("id")));
                }
            }
        });
        msgConcernAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Every case indexes msgData by the tapped position, and a JSONException from
                    // any of them is caught below.
                    switch (view.getId()) {
                        case R.id.item_msg_img_msg:
                            //信息跳转
                            startActivity(new Intent(getActivity(), MsgDetailActivity.class).putExtra("id", msgData.get(position).getData().optString("id")));
                            break;
                        case R.id.item_msg_img_share:
                            //分享
                            if (msgData.get(position).getData().optInt("is_teacher") == 1) {
                                // The share text names the sender with one prefix for teachers
                                // (is_teacher 1) and another for everyone else.
                                ShareUserName = "名师" + msgData.get(position).getData().optString("sender_name");
                            } else {
                                ShareUserName = "学员" + msgData.get(position).getData().optString("sender_name");
                            }
                            // The regex removes every single backslash, so an avatar stored as
                            // "a\/b.png" becomes "a/b.png" before it is used as the share image.
                            String userIcon = msgData.get(position).getData().getString("sender_avatar").replaceAll("\\\\", "");
                            showShare(userIcon, msgData.get(position).getData().getString("id"));
                            break;
                        case R.id.item_msg_msg_img:
                            //放大图片
                            List<String> list = new ArrayList<>();
                            // imgs is a JSON array held as an escaped string. Only the first
                            // element's image goes to the viewer, which opens at index 0. An empty
                            // array makes getJSONObject(0) throw, and the catch below swallows it.
                            JSONArray jsonArray = new JSONArray(msgData.get(position).getData().getString("imgs").replaceAll("\\\\", ""));
                            list.add(jsonArray.getJSONObject(0).getString("image"));
                            startActivity(new Intent(getActivity(), PhotoActivity.class).putExtra("paths", (Serializable) list).putExtra("currentPosition", 0));
                            break;
                        case R.id.item_msg_img_good:
                            //点赞
                            int oldNum = msgData.get(position).getData().optInt("zan_times");
                            if (msgData.get(position).getData().optInt("is_like") == 1) {
                                //取消
                                cancelZan(position, msgData.get(position).getData().optString("id"));
                                msgData.get(position).getData().put("zan_times", oldNum - 1).put("is_like", 0);
                            } else {
                                //点赞
                                zan(position, msgData.get(position).getData().optString("id"));
                                msgData.get(position).getData().put("zan_times", oldNum + 1).put("is_like", 1);
                            }
                            msgConcernAdapter.notifyItemChanged(position);
                            break;
                        case R.id.item_msg_msg_content:
                            //信息跳转
                            startActivity(new Intent(getActivity(), MsgDetailActivity.class).putExtra("id", msgData.get(position).getData().optString("id")));
                            break;
                        case R.id.item_msg_msg_guanzhu:
                            //关注
                            if (msgData.get(position).getData().optInt("is_follow_teacher") == 0) {
                                follow(msgData.get(position).getData().getString("followObjID"), "0", position);
                            }
                            break;
                        case R.id.item_msg_msg_icon:
                            //用户个人中心
                            if (msgData.get(position).getData().optInt("is_teacher") == 1) {
                                startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("id", msgData.get(position).getData().optString("sender_id")));
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        msgConcernAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // The adapter asks for a span per position, and the item at that index in msgData
                // supplies it.
                return msgData.get(position).getSpanSize();
            }
        });
        msgRv.setAdapter(msgConcernAdapter);

        /**
         * 上拉加载监听
         */
        msgConcernAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            // Load-more uses the page value left by the previous response, so the new rows are
            // appended after the current ones.
            @Override
            public void onLoadMoreRequested() {
                //数据加载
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
                int topRowVerticalPosition;
                // Uses 0 for an empty list. Pull-to-refresh is enabled only when the first attached
                // child's top is not above the list's top.
                topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // For example, a first child whose top is at -40 turns refresh off, and one at 0
                // turns it back on.
                msgConcernSr.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        /**
         * 解决触摸过程中刷新冲突问题
         */
        msgRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true while refreshing stops the list's own touch handling, so it does
                // not scroll during a refresh.
                return msgConcernSr.isRefreshing();
            }
        });

        /**
         * 设置加载更多显示样式
         */
        msgConcernAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {//设置样式核心
                return R.layout.loadmore_loadmore;
            }

            // The loading, fail and end states all use the same text view inside
            // loadmore_loadmore.
            @Override
            protected int getLoadingViewId() {
                return R.id.loadmore_layout_tv;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.loadmore_layout_tv;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.loadmore_layout_tv;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1001 reloads from page 1 with the loading indicator shown; any other
        // result leaves the list as it is.
        if (resultCode == 1001) {
            page = 1;
            msgData.clear();
            msgConcernAdapter.notifyDataSetChanged();
            showLoding(true);
            getMomentsList();
        }
    }

    /**
     * ShareUserName must be set before this is called. Only a completed share reports the id to
     * moments/share, and a success reply there reloads the feed from page 1; error and cancel do
     * nothing.
     */
    private void showShare(String userIcon, String id) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("动态详情");
        oks.setText("艺家学院名师" + ShareUserName + "动态消息分享");
        oks.setUrl("https://www.service.example");

        oks.setImageUrl(userIcon);

        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("https://www.service.example");

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // id is the moment id passed to showShare, captured for use after the share
                // completes.
                ViseHttp.POST("https://api.service.example/moments/share").addForm("id", id).request(new ACallback<JsonRespons>() {
                    @Override
                    public void onSuccess(JsonRespons data) {
                        if (data.getSuccess() == 1) {
                            page = 1;
                            msgData.clear();
                            msgConcernAdapter.notifyDataSetChanged();
                            msgConcernAdapter.loadMoreComplete();
                            getMomentsList();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // 启动分享GUI
        oks.show(getActivity());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * After unbind the view fields are null, which is why getMomentsList's callbacks check
     * msgConcernSr before touching views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
