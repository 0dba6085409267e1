/*
 * Row view that shows one conversation's name, detail text, avatar and unread count from the
 * conversation_message layout, and keeps them current by listening for property changes on the
 * bound Conversation. setConversation fills every field once and registers this view as the
 * listener. From then on, propertyChange refreshes only the field named by each event. The unread
 * badge logic lives in setUnreadCount, which both paths share.
 */
package tech.jalrovel.yjxy.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.bean.im.Conversation;

public class ConversationView extends FrameLayout implements PropertyChangeListener {

    /**
     * Bound conversation, null until setConversation is first called; propertyChange and
     * setUnreadCount rely on that call having happened.
     */
    private Conversation conversation = null;
    protected Context context;

	protected LayoutInflater inflater;

    public ConversationView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflates into this FrameLayout itself, so the name, content, header and unReadCount
        // views are later found with findViewById on this view.
        inflater.inflate(R.layout.conversation_message, this);
    }
    public void setConversation(Conversation c) {
        // Detaching from the previous conversation stops its later changes from rewriting this
        // view once it shows another conversation, as happens when a row is reused.
        if (conversation != null) {
            conversation.removePropertyChangeListener(this);
        }
        conversation = c;
        // c must not be null, because it is dereferenced here without a check.
        conversation.addPropertyChangeListener(this);

        TextView nameView = findViewById(R.id.name);
        nameView.setText(c.getName());
        TextView contentView = findViewById(R.id.content);
		contentView.setText(c.getDetail());
        if (c.type == 1) {
        }

        // An empty or null avatar string reaches Glide as null rather than as an empty path.
        String avatar = null;
        if (!TextUtils.isEmpty(c.getAvatar())){
            avatar = c.getAvatar();
        }
		ImageView imageView = findViewById(R.id.header);
		Glide.with(context).load(avatar).into(imageView);
        setUnreadCount();
    }

	/**
	 * Shows the count only when it is positive; zero or less hides the badge with GONE, so it
	 * takes no layout space. Example: 3 shows "3", 0 hides it.
	 */
	private void setUnreadCount() {
        TextView unreadView = findViewById(R.id.unReadCount);
        if (conversation.getUnreadCount() > 0) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText(String.valueOf(conversation.getUnreadCount()));
        } else {
            unreadView.setVisibility(View.GONE);
        }
	}

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Property names not matched below are ignored, and each branch rereads the value from the
        // conversation rather than from the event.
        if (event.getPropertyName().equals("detail")) {
            TextView contentView = findViewById(R.id.content);
            contentView.setText(conversation.getDetail());
        } else if (event.getPropertyName().equals("name")) {
            TextView nameView = findViewById(R.id.name);
            nameView.setText(conversation.getName());
        } else if (event.getPropertyName().equals("avatar")) {
            if (conversation.type == 1) {
            }

            String avatar = null;
            if (!TextUtils.isEmpty(conversation.getAvatar())){
                avatar = conversation.getAvatar();
            }

            ImageView imageView = findViewById(R.id.header);
            Glide.with(context).load(avatar).into(imageView);
        } else if (event.getPropertyName().equals("unreadCount")) {
            setUnreadCount();
        }
    }

}
