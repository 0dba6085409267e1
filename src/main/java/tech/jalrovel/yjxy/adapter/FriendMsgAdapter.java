/*
 * Binds message rows: the sender's name, the time, the expandable content and a circular avatar.
 * Under each row sits a nested list of replies, built from that row's "replyList" and drawn by
 * MsgToMsgAdapter. A child click on a reply hands that reply's target id, sender id and sender
 * name to the callback supplied by the activity.
 */
package tech.jalrovel.yjxy.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.msg.MsgDetailActivity;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.Utils;
import tech.jalrovel.yjxy.view.ExpandTextView;

public class FriendMsgAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    /**
     * Given by the owning activity at construction and called from every nested reply list.
     */
    private MsgDetailActivity.MessageCallBack messageCallBack;

    public FriendMsgAdapter(@Nullable List<JSONObject> data,MsgDetailActivity.MessageCallBack messageCallBack) {
        super(R.layout.item_msg_msg4, data);
        this.messageCallBack = messageCallBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            // optString returns an empty string for missing keys, so these text fields never
            // throw.
            helper.setText(R.id.item_msg_msg_name, item.optString("sender_name"));
            helper.setText(R.id.item_msg_msg_date, item.optString("create_time"));
            ExpandTextView tvContent = helper.getView(R.id.item_msg_msg_content);
            tvContent.setCloseText(item.optString("content"));

            // Backslashes are removed so escaped slashes in the avatar URL become a plain path.
            String imgurl = item.optString("sender_avater").replaceAll("\\\\", "");
            GlideUtils.LoadCircleImage(mContext,imgurl.replaceAll("\\\\",""),helper.getView(R.id.item_msg_msg_icon));

            // An absent or null replyList hides the nested list, as an empty one does.
            JSONArray replyList = item.isNull("replyList") ? null : item.getJSONArray("replyList");
            RecyclerView recyclerView = helper.getView(R.id.item_msg_detail_rv);
            if (replyList != null && replyList.length() > 0) {
                helper.setVisible(R.id.item_msg_detail_rv,true);
                // A new layout manager and adapter are built on every bind. The final list is
                // captured by the listener, so a click reads replies from this row only.
                final List<JSONObject> data = Utils.jsonGetList(replyList);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                MsgToMsgAdapter adapter = new MsgToMsgAdapter(data);
                recyclerView.setAdapter(adapter);

                adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // position indexes the nested reply list, not the outer message list.
                        messageCallBack.msgData(data.get(position).optString("target_id"),data.get(position).optString("sender_id"),data.get(position).optString("sender_name"));
                    }
                });
            }else{
                helper.setVisible(R.id.item_msg_detail_rv,false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
