/*
 * Binds each Conversation into a message-list row with its detail text, its name, a round avatar,
 * and an unread dot that shows when getUnreadCount is above zero.
 */
package tech.jalrovel.yjxy.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.bean.im.Conversation;
import tech.jalrovel.yjxy.utils.GlideUtils;

public class IMConversationAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {
    public IMConversationAdapter(@Nullable List<Conversation> data) {
        super(R.layout.item_msg_msg3, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Conversation item) {
        helper.setText(R.id.item_msg3_content, item.getDetail());
        helper.setText(R.id.item_msg3_name, item.getName());
        GlideUtils.LoadCircleImage(mContext, item.getAvatar(),helper.getView(R.id.item_msg3_icon));
        // INVISIBLE rather than GONE keeps the dot's space, so the row does not shift as unread
        // state changes. A count of zero or below hides the dot.
        helper.getView(R.id.item_msg3_dian).setVisibility(item.getUnreadCount()>0 ? View.VISIBLE : View.INVISIBLE);
    }
}
