/*
 * Binds rows of item_msg_msg3 by writing the fixed text 消息内容g into item_msg3_content. Every row
 * gets the same literal text, whatever its JSON item holds.
 */
package tech.jalrovel.yjxy.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

import tech.jalrovel.yjxy.R;

public class MsgMsgAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {
    public MsgMsgAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_msg_msg3, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, JSONObject item) {
       helper.setText(R.id.item_msg3_content,"消息内容g");



    }
}
