package tech.jalrovel.yjxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.beetle.im.IMService;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import replacement.server.ReplacementServer;
import tech.jalrovel.yjxy.activity.login.LoginActivity;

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
        // The app's own start fetches a token: wait for it, lest it lands in the middle of a test's flow.
        waitUntil(() -> !MyApplication.token.isEmpty() && !MyApplication.token.equals(lastToken));
    }

    @After
    public void rememberToken() {
        lastToken = MyApplication.token;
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
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, "abc123");
        click(login, R.id.login_login);
        waitUntil(() -> MyApplication.isLogin && MyApplication.userInfo != null);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
