/*
 * Runs a one-to-one chat. onCreate loads the stored history for peerUid, marks it read, binds it
 * to an inline adapter and registers as a peer observer, which onDestroy removes again. Text the
 * user sends is stored in the local DB first, then handed to IMService, then announced as a
 * send_message notification, and finally appended to the same list the adapter holds. IMService
 * callbacks append incoming messages from this peer and set the acked or failed flag on the user's
 * own messages, matched by msgLocalID.
 */
package tech.jalrovel.yjxy.activity.msg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beetle.bauhinia.db.PeerMessageDB;
import com.beetle.bauhinia.tools.Notification;
import com.beetle.bauhinia.tools.NotificationCenter;
import com.beetle.im.IMMessage;
import com.beetle.im.IMService;
import com.beetle.im.PeerMessageObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.base.BaseMsgActivity;
import tech.jalrovel.yjxy.utils.SPUtils;
import tech.jalrovel.yjxy.utils.StringUtil;

/**
 * 聊天: the conversation with peer_uid, oldest first, kept in PeerMessageDB and sent through
 * IMService. Extras: peer_uid and current_uid (IM uids, the phone numbers), peer_name, senderIcon.
 * The peer's name and icon are kept (SPUtils "im_name"/"im_icon" + uid) for the conversation list.
 */
public class ChatMsgActivity extends BaseMsgActivity implements PeerMessageObserver {
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.chat_rv)
    RecyclerView chatRv;
    @BindView(R.id.chat_edit)
    EditText chatEdit;
    private long peerUid;
    private long currentUid;
    /**
     * The same list object the adapter was given: show appends to it and setSent edits its items
     * in place.
     */
    private List<IMMessage> messages;
    private BaseQuickAdapter<IMMessage, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_msg);
        ButterKnife.bind(this);
        peerUid = getIntent().getLongExtra("peer_uid", 0);
        currentUid = getIntent().getLongExtra("current_uid", 0);
        String peerName = getIntent().getStringExtra("peer_name");
        titleTitle.setText(peerName);
        SPUtils.put(mContext, "im_name" + peerUid, peerName);
        SPUtils.put(mContext, "im_icon" + peerUid, getIntent().getStringExtra("senderIcon"));
        messages = PeerMessageDB.getInstance().loadMessages(peerUid);
        PeerMessageDB.getInstance().markRead(peerUid);
        chatRv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseQuickAdapter<IMMessage, BaseViewHolder>(R.layout.item_chat_msg, messages) {
            @Override
            protected void convert(BaseViewHolder helper, IMMessage item) {
                // The user's own messages stand on the right with their state; the peer's on the left.
                boolean mine = item.sender == currentUid;
                ((LinearLayout) helper.getView(R.id.item_chat_layout)).setGravity(mine ? Gravity.END : Gravity.START);
                helper.setText(R.id.item_chat_text, item.content).setBackgroundRes(R.id.item_chat_text, mine ? R.color.blue : R.color.gray);
                // Two flags give three states: acked wins, then failed, and otherwise the message
                // is still sending.
                helper.setText(R.id.item_chat_state, item.acked ? "已发送" : item.failed ? "发送失败" : "发送中");
                helper.getView(R.id.item_chat_state).setVisibility(mine ? View.VISIBLE : View.GONE);
            }
        };
        chatRv.setAdapter(adapter);
        // Opens scrolled to the newest message.
        chatRv.scrollToPosition(messages.size() - 1);
        IMService.getInstance().addPeerObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IMService.getInstance().removePeerObserver(this);
    }

    @OnClick(R.id.chat_send)
    public void onSendClicked() {
        String text = chatEdit.getText().toString();
        // Text for which StringUtil.hasText is false is not sent.
        if (!StringUtil.hasText(text)) {
            return;
        }
        IMMessage msg = new IMMessage();
        msg.sender = currentUid;
        msg.receiver = peerUid;
        // Seconds since the epoch, stored as an int.
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.content = text;
        // Stored before sendPeerMessage, so the message is on record before any ACK or failure
        // callback for it can arrive.
        PeerMessageDB.getInstance().insertMessage(msg, peerUid);
        IMService.getInstance().sendPeerMessage(msg);
        // Other screens learn of the sent message through the send_message notification.
        NotificationCenter.defaultCenter().postNotification(new Notification(msg, "send_message"));
        chatEdit.setText("");
        show(msg);
    }

    private void show(IMMessage msg) {
        messages.add(msg);
        adapter.notifyDataSetChanged();
        chatRv.scrollToPosition(messages.size() - 1);
    }

    private void setSent(int msgLocalID, long uid, boolean acked) {
        for (IMMessage msg : messages) {
            // Only the user's own messages in this conversation with that local id match; ACKs for
            // other peers change nothing.
            if (uid == peerUid && msg.sender == currentUid && msg.msgLocalID == msgLocalID) {
                msg.acked = acked;
                msg.failed = !acked;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPeerMessage(IMMessage msg) {
        // Only messages from this peer to the user are shown, and they are marked read at once
        // because they are on screen.
        if (msg.sender == peerUid && msg.receiver == currentUid) {
            PeerMessageDB.getInstance().markRead(peerUid);
            show(msg);
        }
    }

    @Override
    public void onPeerMessageACK(int msgLocalID, long uid) {
        setSent(msgLocalID, uid, true);
    }

    @Override
    public void onPeerMessageFailure(int msgLocalID, long uid) {
        setSent(msgLocalID, uid, false);
    }

    @Override
    public void onPeerInputting(long uid) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void processClick(View v) {
    }
}
