package tech.jalrovel.yjxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.SurfaceTexture;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.beetle.im.IMService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import replacement.server.ReplacementServer;
import tech.jalrovel.yjxy.activity.login.LoginActivity;
import tech.jalrovel.yjxy.activity.login.RegisterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: one replacement server for the whole run, the app pointed at it with the
 * yjxy.server setting before the application starts, and the app's static state cleared between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static ReplacementServer server;
    private static String lastToken = "";
    private static final Random RANDOM = new Random();

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ReplacementServer.start(0);
            System.setProperty("yjxy.server", server.url());
        }
    }

    @Before
    public void clearAppState() {
        IMService.getInstance().stop();
        // ButterKnife re-enables clicks from a main-looper task that the previous test's end dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        MyApplication.isLogin = false;
        MyApplication.userInfo = null;
        online();
        // The app's own start fetches a token: wait for it, lest it lands in the middle of a test's flow.
        waitUntil(() -> !MyApplication.token.isEmpty() && !MyApplication.token.equals(lastToken));
    }

    @After
    public void rememberToken() {
        lastToken = MyApplication.token;
    }

    /** The network goes down: the app's requests find nothing listening until online(). */
    protected static void offline() {
        System.setProperty("yjxy.server", "http://127.0.0.1:1");
    }

    protected static void online() {
        System.setProperty("yjxy.server", server.url());
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // As on a device, the first frames (which make a pager's pages) come before any answer.
        server.hold();
        try {
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            giveSurfaces(activity.getWindow().getDecorView());
            return activity;
        } finally {
            server.release();
        }
    }

    /** The host's part that Robolectric leaves out: a video view's surface becomes available. */
    private static void giveSurfaces(View view) {
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTextureListener() != null) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 600);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** The text of the latest toast, whether ToastView's custom view or a plain one. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        TextView message = view == null ? null : (TextView) view.findViewById(R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen, as a user does (seeded accounts share the password abc123). */
    protected static void login(String phone) {
        loginWith(phone, "abc123");
        waitUntil(() -> MyApplication.isLogin && MyApplication.userInfo != null);
    }

    /** Types a phone and a password into the login screen and taps log in; gives the screen. */
    protected static LoginActivity loginWith(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        clickAndIdle(login, R.id.login_login);
        return login;
    }

    /** A phone number no account has yet. */
    protected static String freshPhone() {
        return String.format("137%08d", RANDOM.nextInt(100000000));
    }

    /** Registers a new account through the register screen and gives its phone; the app is left logged in as it. */
    protected static String register(String password) {
        String phone = freshPhone();
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_ed_phone, phone);
        type(register, R.id.register_ed_code, smsCode(register, R.id.register_getcode, phone));
        type(register, R.id.register_ed_pwd, password);
        clickAndIdle(register, R.id.register_next);
        waitUntil(register::isFinishing);
        return phone;
    }

    /** Asks for an SMS code with this button; once its countdown shows that the server sent one, gives the code. */
    protected static String smsCode(Activity activity, int button, String phone) {
        clickAndIdle(activity, button);
        TextView view = activity.findViewById(button);
        waitUntil(() -> view.getText().toString().endsWith("秒"));
        return server.lastSmsCode(phone);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** A click, then the main looper runs: ButterKnife takes no second click until it has. */
    protected static void clickAndIdle(Activity activity, int id) {
        click(activity, id);
        idle();
    }

    /** Runs the main looper a moment (ButterKnife re-enables clicks from a task there). */
    protected static void idle() {
        waitUntil(() -> true);
    }

    /** The latest screen the app started (null if none); the earlier ones are dropped. */
    protected static Intent lastStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent latest = app.getNextStartedActivity(); // Robolectric gives the latest first
        while (app.getNextStartedActivity() != null) {
            // the earlier ones
        }
        return latest;
    }

    /** The latest screen the app started, which must be of this type. */
    protected static Intent started(Class<?> type) {
        Intent intent = lastStarted();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Goes on, as the app would, to the latest screen it started, which must be of this type. */
    protected static <T extends Activity> T followTo(Class<T> type) {
        return start(type, started(type));
    }

    /** Clicks an entry and goes on to the screen it opens. */
    protected static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        clickAndIdle(from, id);
        return followTo(type);
    }

    /** The app opened this screen for the item with this id. */
    protected static void assertOpened(Class<?> screen, String id) {
        assertEquals(id, started(screen).getStringExtra("id"));
        idle();
    }

    /** The subject of the share sheet the app just opened. */
    protected static String shared() {
        Intent chooser = lastStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT);
    }

    /** The main screen on its "me" tab. */
    protected static MainActivity openMeTab() {
        MainActivity main = start(MainActivity.class);
        clickAndIdle(main, R.id.ll_mine);
        return main;
    }

    /** The list of the main screen's messages tab, on its page of this type. */
    protected static RecyclerView messagesTabList(MainActivity main, Class<? extends Fragment> type) {
        click(main, R.id.ll_category);
        return page(main, type).getView().findViewById(R.id.msg_rv);
    }

    /** A page of a screen: the fragment of this type, in whatever fragment manager of the activity holds it, once its view is made. */
    protected static <F extends Fragment> F page(FragmentActivity activity, Class<F> type) {
        waitUntil(() -> find(activity.getSupportFragmentManager(), type) != null);
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <F extends Fragment> F find(FragmentManager manager, Class<F> type) {
        for (Fragment f : manager.getFragments()) {
            F found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (found != null && found.getView() != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper a second: the answers on their way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The user pulls the list down: the spinner shows and the screen's refresh starts. */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /** Pulls to refresh while the network is down, once the answers on their way have come; gives once the failed request has stopped the spinner. */
    protected static void refreshFails(SwipeRefreshLayout refresh) {
        settle();
        offline();
        pullToRefresh(refresh);
        waitUntil(() -> !refresh.isRefreshing());
        online();
    }

    /** The view of a list's data row (not a load-more footer), scrolled into place once the list shows it. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> position < list.getAdapter().getItemCount() && list.findViewHolderForAdapterPosition(position) != null
                && list.getAdapter().getItemViewType(position) != BaseQuickAdapter.LOADING_VIEW);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The texts shown under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : allViews(root, TextView.class)) {
            out.add(t.getText().toString());
        }
        return out;
    }

    /** The views of this type under root, root included, in layout order. */
    protected static <T> List<T> allViews(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(allViews(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** Another device logged in as this account: its token. */
    protected static String device(String phone) throws IOException {
        String token = post("/getToken", null, "ctype", "2").get("data").getAsString();
        post("/user/login", token, "loginType", "0", "mobile", phone, "password", "e99a18c428cb38d5f260853678922e03"); // abc123
        return token;
    }

    /** A form POST to the replacement server, as another device sends it; answers the reply's JSON. */
    protected static JsonObject post(String path, String token, String... form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        http.setDoOutput(true);
        if (token != null) {
            http.setRequestProperty("token", token);
        }
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = http.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        }
    }
}
