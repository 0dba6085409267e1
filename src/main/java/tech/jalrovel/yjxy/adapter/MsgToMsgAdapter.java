/*
 * Renders each reply as HTML: the sender and receiver names in blue around 回复 ("replied to"), then
 * a colon and the content, parsed with Html.fromHtml. Missing keys become empty strings through
 * optString. The text view is registered for child clicks, so taps reach the adapter's child-click
 * listener.
 */
package tech.jalrovel.yjxy.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

import tech.jalrovel.yjxy.R;

public class MsgToMsgAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {
    public MsgToMsgAdapter(@Nullable  List<JSONObject> data) {
        super(R.layout.item_msg_msg5, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        String msg = "<font color='#0084ff'>"+item.optString("sender_name")+"</font>回复<font color='#0084ff'>"+item.optString("receiver_name")+"</font>"+":"+item.optString("content");
        TextView replyText = helper.getView(R.id.item_msg_msg5_tv);
        replyText.setText(Html.fromHtml(msg));
        helper.addOnClickListener(R.id.item_msg_msg5_tv);
    }
}
