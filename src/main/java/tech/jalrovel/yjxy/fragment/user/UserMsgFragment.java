/*
 * Shows a teacher's moments in a four-span grid where each row's width comes from its own item,
 * with paging, likes and sharing. Raw JSON moments are wrapped as GoodCourseItem objects in
 * msgData, filled both by setData and by getMomentsList on load-more. The adapter, the click
 * handlers and the like requests all read each moment through getData(). Taps on child views are
 * routed by view id to the moment detail, the sender's profile, a like or unlike request, or a
 * share sheet. Like requests edit the moment's JSON in place and refresh only that row.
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

import cn.sharesdk.onekeyshare.OnekeyShare;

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
import tech.jalrovel.yjxy.activity.msg.MsgDetailActivity;
import tech.jalrovel.yjxy.adapter.MsgConcernAdapter;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.bean.GoodCourseItem;
import tech.jalrovel.yjxy.view.ToastView;

public class UserMsgFragment extends BaseFragment {
    /**
     * Page number for the next getMomentsList call. It starts at 1 and grows by one when a
     * response or setData reports more pages.
     */
    private int page = 1;
    @BindView(R.id.meinfo_rv)
    RecyclerView recyclerView;
    private MsgConcernAdapter msgConcernAdapter;
    Unbinder unbinder;
    /**
     * Holds the wrapped moments. The list index equals the adapter position used by every click
     * handler and by zan and cancelZan.
     */
    private List<GoodCourseItem> msgData = new ArrayList<>();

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
        // The row is four spans wide; getSpanSize below decides how many spans each item fills.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        msgConcernAdapter = new MsgConcernAdapter(msgData);
        msgConcernAdapter.setShowGz(false);
        msgConcernAdapter.setPreLoadNumber(3);
        msgConcernAdapter.openLoadAnimation();
        msgConcernAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // optString does not throw when "id" is missing, so the detail screen opens even
                // then.
                startActivity(new Intent(getActivity(), MsgDetailActivity.class).putExtra("id", msgData.get(position).getData().optString("id")));
            }
        });

        msgConcernAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    switch (view.getId()) {
                        // The message image and the message text both lead to the same detail
                        // screen.
                        case R.id.item_msg_img_msg://消息
                        case R.id.item_msg_msg_content:
                            startActivity(new Intent(getActivity(), MsgDetailActivity.class).putExtra("id", msgData.get(position).getData().optString("id")));
                            break;
                        case R.id.item_msg_msg_icon://头像
                            // The avatar opens the sender's profile by passing the moment's
                            // sender_id under the key "id".
                            startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("id", msgData.get(position).getData().optString("sender_id")));
                            break;
                        case R.id.item_msg_img_good://点赞
                            // getInt throws when is_like is absent, and the catch turns that into
                            // a no-op. A value of 0 sends a like; any other value sends an unlike.
                            if (msgData.get(position).getData().getInt("is_like") == 0)
                                zan(position, msgData.get(position).getData().optString("id"));
                            else
                                cancelZan(position, msgData.get(position).getData().optString("id"));
                            break;
                        case R.id.item_msg_img_share:
                            String usericon = msgData.get(position).getData().getString("sender_avatar").replaceAll("\\\\", "");
                            showShare(usericon);
                            break;
                        default:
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
                // The width is read from each wrapper rather than fixed, so one adapter can mix
                // full-width and narrower rows.
                return msgData.get(position).getSpanSize();
            }
        });

        recyclerView.setAdapter(msgConcernAdapter);
        msgConcernAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMomentsList();
            }
        }, recyclerView);
    }

    /**
     * Posts a like for moment id. Only when the server's success is 1 does it raise the local
     * zan_times by one and set is_like to 1, then redraw that one row. position is the index
     * captured at tap time.
     */
    private void zan(final int position, String id) {
        showLoding(true);
        ViseHttp.POST("https://api.school.example/moments/zan")
                .addForm("id", id)
                .request(new ACallback<JsonRespons>() {
                    @Override
                    public void onSuccess(JsonRespons data) {
                        try {
                            if (data.getSuccess() == 1) {
                                // optInt reads a missing count as 0, so an absent zan_times
                                // becomes 1. A count of 5 becomes 6.
                                int oldNum = msgData.get(position).getData().optInt("zan_times");
                                msgData.get(position).getData().put("zan_times", oldNum + 1).put("is_like", 1);
                                msgConcernAdapter.notifyItemChanged(position);
                                toast("点赞成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after both the success and the non-1 paths, pairing with
                        // showLoding at the top.
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                    }
                });
    }

    /**
     * Reverse of zan. On success == 1 it lowers zan_times by one and sets is_like back to 0, so a
     * count of 6 becomes 5.
     */
    private void cancelZan(final int position, String id) {
        showLoding(true);
        ViseHttp.POST("https://api.school.example/moments/cancelZan")
                .addForm("id", id)
                .request(new ACallback<JsonRespons>() {
                    @Override
                    public void onSuccess(JsonRespons data) {
                        try {
                            if (data.getSuccess() == 1) {
                                int oldNum = msgData.get(position).getData().optInt("zan_times");
                                // put returns the same JSONObject, so both fields change on the
                                // object the adapter reads.
                                msgData.get(position).getData().put("zan_times", oldNum - 1).put("is_like", 0);
                                msgConcernAdapter.notifyItemChanged(position);
                                toast("取消成功");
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

    /** The next page of this teacher's moments; the host must be UserInfoActivity. */
    private void getMomentsList() {
        // Unlike the like requests, this path does not call showLoding, and its success branch
        // does not close a loading view.
        ViseHttp.POST("https://api.school.example/moments/getMomentsListByUserId")
                .addForm("user_id", ((UserInfoActivity) mActivity).getTeacherUserId())
                .addForm("pageNumber", page)
                .addForm("pageSize", "15")
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Other success values show a toast and leave the load-more state
                            // untouched.
                            if (jsonObject.getInt("success") == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // lastPage true stops further load-more; otherwise page advances
                                // for the next request.
                                if (data.getBoolean("lastPage")) {
                                    msgConcernAdapter.loadMoreEnd();
                                } else {
                                    msgConcernAdapter.loadMoreComplete();
                                    page++;
                                }
                                JSONArray list = data.getJSONArray("list");
                                if (list != null && list.length() > 0) {
                                    for (int i = 0; i < list.length(); i++) {
                                        // Every moment gets the same GoodCourseItem(1, 4, ...)
                                        // wrapper as in setData, so rows from both paths are sized
                                        // and clicked alike.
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
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                        // page stays unchanged, so retrying the load asks for the same page.
                        msgConcernAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * Appends rather than replaces, and updates paging even for a null or empty list:
     * setData(null, false) moves page from 1 to 2. A JSONException partway through keeps the
     * earlier moments but skips the notify and the paging update.
     */
    public void setData(JSONArray list, boolean lastPage) {
        try {
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    msgData.add(new GoodCourseItem(1, 4, list.getJSONObject(i)));
                }
                msgConcernAdapter.notifyDataSetChanged();
            }
            if (lastPage) {
                msgConcernAdapter.loadMoreEnd();
            } else {
                msgConcernAdapter.loadMoreComplete();
                page++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-key share with fixed title, text and links. It uses the sender's cleaned avatar
     * URL as the image, then opens the share UI over the host activity.
     */
    private void showShare(String usericon) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitleUrl("https://www.school.example");
        oks.setText("艺家学院:老师动态");
        oks.setUrl("https://www.school.example");
        // The site name comes from the app_name string resource, so it follows the app's label.
        oks.setSite(getString(R.string.app_name));
        oks.setImageUrl(usericon);
        oks.setSiteUrl("https://www.school.example");
        oks.show(getActivity());
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Fills recyclerView from v; the Unbinder is kept so onDestroyView can release the
        // binding.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
