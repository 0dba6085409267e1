/*
 * Builds the conversation list by reading every peer and its messages from PeerMessageDB. It keeps
 * the list current as an IM peer observer, registered in initView and removed in onDestroyView.
 * load rebuilds the shared conversations list in place; the adapter holds that same list, so
 * notifyDataSetChanged is enough to redraw. A click clears the row's unread count and opens
 * ChatMsgActivity with the peer's uid, name and icon, plus the user's own IM uid.
 */
package tech.jalrovel.yjxy.fragment.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beetle.bauhinia.db.PeerMessageDB;
import com.beetle.im.IMMessage;
import com.beetle.im.IMService;
import com.beetle.im.PeerMessageObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import tech.jalrovel.yjxy.MyApplication;
import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.msg.ChatMsgActivity;
import tech.jalrovel.yjxy.adapter.IMConversationAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.bean.im.Conversation;
import tech.jalrovel.yjxy.utils.SPUtils;

/**
 * 消息列表fragment: one conversation per peer in PeerMessageDB, the newest first, with the name and
 * icon that ChatMsgActivity kept (else the uid), the last message and the unread count. Arriving
 * messages update their conversation; the list is read again on each resume.
 */
public class ConversationFragment extends BaseFragment implements PeerMessageObserver {
    @BindView(R.id.msg_rv)
    RecyclerView msgRv;
    @BindView(R.id.msg_concern_sr)
    SwipeRefreshLayout msgConcernSr;
    Unbinder unbinder;
    /**
     * The adapter holds this list by reference. It is only cleared and refilled, never reassigned,
     * so the adapter always sees the current rows.
     */
    private List<Conversation> conversations = new ArrayList<>();
    private IMConversationAdapter adapter;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_msg_rvlayout;
    }

    @Override
    protected void initView() {
        super.initView();
        msgRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new IMConversationAdapter(conversations);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                Conversation c = conversations.get(position);
                // Clears the badge at once; the next resume recounts it anyway from the database's
                // read flags.
                c.setUnreadCount(0);
                adapter.notifyItemChanged(position);
                // current_uid parses the phone number, which serves as the IM uid, into a long. It
                // must be numeric, since Long.parseLong throws NumberFormatException otherwise.
                startActivity(new Intent(getActivity(), ChatMsgActivity.class)
                        .putExtra("peer_uid", c.cid)
                        .putExtra("peer_name", c.getName())
                        .putExtra("senderIcon", c.getAvatar())
                        .putExtra("current_uid", Long.parseLong(MyApplication.getUserInfo().getPhoneNum())));
            }
        });
        msgRv.setAdapter(adapter);
        msgConcernSr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
                // load reads the database synchronously, so the spinner can be stopped right after
                // it returns.
                msgConcernSr.setRefreshing(false);
            }
        });
        // The observer lives as long as the view and its adapter.
        IMService.getInstance().addPeerObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up database changes made while another screen was on top.
        load();
    }

    private void load() {
        conversations.clear();
        PeerMessageDB db = PeerMessageDB.getInstance();
        for (long peer : db.peers()) {
            List<IMMessage> messages = db.loadMessages(peer);
            Conversation c = new Conversation();
            c.cid = peer;
            // When nothing was stored for this peer, the name falls back to the uid as text and
            // the icon to an empty string; for example, peer 42 with no entry is shown as "42".
            c.setName((String) SPUtils.get(mActivity, "im_name" + peer, String.valueOf(peer)));
            c.setAvatar((String) SPUtils.get(mActivity, "im_icon" + peer, ""));
            int unread = 0;
            // Messages are walked in the order loadMessages returns, so detail ends as the last
            // one's content. Only the peer's own unread messages are counted: [peer unread, mine,
            // peer read, peer unread] gives 2. With no messages, detail stays null and the count
            // stays 0.
            for (IMMessage msg : messages) {
                c.setDetail(msg.content);
                unread += msg.sender == peer && !msg.read ? 1 : 0;
            }
            c.setUnreadCount(unread);
            conversations.add(c);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPeerMessage(IMMessage msg) {
        // A message from a peer already listed updates that row in place and adds one to its
        // unread count. A sender not in the list triggers a full load, which picks the new peer up
        // from the database.
        for (Conversation c : conversations) {
            if (c.cid == msg.sender) {
                c.setDetail(msg.content);
                c.setUnreadCount(c.getUnreadCount() + 1);
                // The whole list is refreshed because this loop does not track the row's index.
                adapter.notifyDataSetChanged();
                return;
            }
        }
        load();
    }

    @Override
    public void onPeerMessageACK(int msgLocalID, long uid) {
    }

    @Override
    public void onPeerMessageFailure(int msgLocalID, long uid) {
    }

    @Override
    public void onPeerInputting(long uid) {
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbinding stops onPeerMessage from reaching the adapter after the
        // views are gone.
        IMService.getInstance().removePeerObserver(this);
        unbinder.unbind();
    }
}
