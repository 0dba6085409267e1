/*
 * Runs the IM jobs against the server's IM relay. A static observer records each connection state
 * the app's IMService reports, and the other side of each chat is driven by plain requests to the
 * relay's connect, send and poll paths. Tests log in and wait for the connected state, then check
 * how a kick is handled, IM closing and reopening with the app's background state, sending and
 * receiving in a chat, and the conversation list. The process importance is set by hand so that
 * the app sees itself in the background or the foreground.
 */
package tech.jalrovel.yjxy;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.beetle.bauhinia.db.PeerMessageDB;
import com.beetle.im.IMMessage;
import com.beetle.im.IMService;
import com.beetle.im.IMServiceObserver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Collections;

import tech.jalrovel.yjxy.activity.me.SettingActivity;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.activity.msg.ChatMsgActivity;
import tech.jalrovel.yjxy.fragment.msg.ConversationFragment;
import tech.jalrovel.yjxy.utils.PasswordHelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J05, J06, J28, J39: the IM jobs, against the replacement server's IM relay; the other side is another device's raw requests. */
public class ImJobsTest extends ServerTestBase {
    /**
     * The observer writes this on whatever thread IMService calls it on, and the waits read it on
     * the test thread, hence volatile.
     */
    private static volatile IMService.ConnectState im;
    private static final IMServiceObserver PROBE = state -> im = state;

    @Before
    public void watchTheConnection() {
        // The probe is added before each test logs in, so it sees the connection that the login
        // brings up.
        IMService.getInstance().addObserver(PROBE);
    }

    @Test
    public void j05_aKickAfterTheGracePeriodShowsTheDialogAndLogsOut() throws Exception {
        loginOnline("13900000002");
        start(MainActivity.class);
        Thread.sleep(8000); // IMUtil ignores a kick in its first seconds
        session(device("13900000002")); // the same account logs in elsewhere
        waitUntil(() -> "下线通知".equals(title(ShadowDialog.getLatestDialog())));
        assertEquals("你的账号在别处登录", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // The kick must log out fully: the login flag is cleared, the user id is emptied and the
        // saved password at index 1 of readPassword is emptied.
        assertFalse(MyApplication.isLogin);
        assertEquals("", MyApplication.getUserInfo().getUserId());
        assertEquals("", PasswordHelp.readPassword(RuntimeEnvironment.getApplication())[1]);
    }

    @Test
    public void j05_broadcastOneAsksToLogInAgainAndLogsOut() {
        login("13900000002");
        // Broadcast action "1" shows the dialog, but the user stays logged in until the positive
        // button is tapped.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("1"));
        waitUntil(() -> "下线通知".equals(title(ShadowDialog.getLatestDialog())));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("你的账号在别处登录,请重新登录", dialog.getContentView().getText().toString());
        assertTrue(MyApplication.isLogin);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(MyApplication.isLogin);
        assertEquals("", MyApplication.getUserInfo().getUserId());
    }

    @Test
    public void j06_imClosesInTheBackgroundAndReopensInTheForeground() throws Exception {
        loginOnline("13900000002");
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup(); // any screen
        String teacher = session(device("13800000002"));
        // Marking the process cached before the screen stops makes the stop look like the app
        // going to the background, which closes IM; the probe must then report unconnected.
        foreground(false);
        screen.pause().stop();
        waitUntil(() -> im == IMService.ConnectState.STATE_UNCONNECTED);
        // This message is sent while the device is disconnected, so it can only be stored after IM
        // reopens.
        send(teacher, "13900000002", "后台时发的消息");
        foreground(true);
        screen.restart().resume();
        waitUntil(() -> {
            // Loads the stored messages for the peer whose uid is the teacher's phone as a number.
            for (IMMessage m : PeerMessageDB.getInstance().loadMessages(13800000002L)) {
                if (m.content.equals("后台时发的消息")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void j28_chatFromTheCourseReachesTheTeacherAndShowsTheReply() throws Exception {
        loginOnline("13900000001");
        CourseInfoActivity course = start(CourseInfoActivity.class, new Intent().putExtra("id", "1"));
        waitUntil(() -> text(course, R.id.videoinfo_title).equals("素描几何体入门"));
        ChatMsgActivity chat = open(course, R.id.coures_detail_zx, ChatMsgActivity.class);
        assertEquals("李明", text(chat, R.id.title_title));
        String teacher = session(device("13800000001"));
        RecyclerView list = chat.findViewById(R.id.chat_rv);
        int before = list.getAdapter().getItemCount();
        // A blank message must not add a row: the count taken before the send must still hold
        // afterwards.
        type(chat, R.id.chat_edit, "  ");
        click(chat, R.id.chat_send);
        waitUntil(() -> list.getAdapter().getItemCount() == before);

        type(chat, R.id.chat_edit, "老师好，这门课适合零基础吗");
        click(chat, R.id.chat_send);
        // The new message takes index before, and its state label must turn to the sent text.
        waitUntil(() -> text(row(list, before), R.id.item_chat_state).equals("已发送"));
        // Polling the teacher's session from sync key 0 returns what was delivered to it, which
        // must include the message.
        assertTrue(post("/im/poll", null, "session", teacher, "syncKey", "0").toString().contains("老师好，这门课适合零基础吗"));
        send(teacher, "13900000001", "适合，从结构讲起");
        // The reply adds a second row, right after the sent one.
        waitUntil(() -> list.getAdapter().getItemCount() == before + 2);
        assertEquals("适合，从结构讲起", text(row(list, before + 1), R.id.item_chat_text));
    }

    @Test
    public void j39_conversationListShowsTheArrivingMessageUnreadAndOpensTheChat() throws Exception {
        loginOnline("13900000002");
        RecyclerView list = messagesTabList(start(MainActivity.class), ConversationFragment.class);
        send(session(device("13800000003")), "13900000002", "周六的速写课还有位置");
        // The arriving message must show at row 0, with the sender's phone as the name and the
        // unread dot visible.
        waitUntil(() -> list.getAdapter().getItemCount() > 0 && text(row(list, 0), R.id.item_msg3_content).equals("周六的速写课还有位置"));
        assertEquals("13800000003", text(row(list, 0), R.id.item_msg3_name));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_msg3_dian).getVisibility());

        row(list, 0).performClick();
        Intent chat = started(ChatMsgActivity.class);
        // The chat intent carries both uids as longs: the peer is the sender's phone and the
        // current user is the logged-in phone.
        assertEquals(13800000003L, chat.getLongExtra("peer_uid", 0));
        assertEquals(13900000002L, chat.getLongExtra("current_uid", 0));
        // Opening the chat must clear the unread dot on that row.
        waitUntil(() -> row(list, 0).findViewById(R.id.item_msg3_dian).getVisibility() != View.VISIBLE);
        RecyclerView messages = start(ChatMsgActivity.class, chat).findViewById(R.id.chat_rv);
        int last = messages.getAdapter().getItemCount() - 1;
        assertEquals("周六的速写课还有位置", text(row(messages, last), R.id.item_chat_text));
    }

    /** Logs in through the app and waits until its IM connection to the relay is up. */
    private static void loginOnline(String phone) {
        // Clearing the state first stops a connected state left over from earlier from satisfying
        // the wait.
        im = null;
        login(phone);
        waitUntil(() -> im == IMService.ConnectState.STATE_CONNECTED);
    }

    /** The system's view of the app's process, which BaseActivity asks when a screen stops. */
    private static void foreground(boolean foreground) {
        Context app = RuntimeEnvironment.getApplication();
        // Only this one process is listed, with the app's package and pid; its importance alone
        // decides whether the app counts as foreground or cached.
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = foreground ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND : RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private static String title(Dialog dialog) {
        // Returns null unless the dialog is a MaterialDialog that is showing, so the waits match
        // only a visible dialog with that title.
        return dialog instanceof MaterialDialog && dialog.isShowing() ? text(((MaterialDialog) dialog).getTitleView()) : null;
    }

    /** That device's IM session on the relay. */
    private static String session(String token) throws IOException {
        return post("/im/connect", null, "token", token).get("session").getAsString();
    }

    private static void send(String session, String to, String text) throws IOException {
        // The timestamp is given in whole seconds since the epoch.
        post("/im/send", null, "session", session, "receiver", to, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "content", text);
    }
}
