/*
 * Robolectric tests for the app's start. One calls the application's onCreate again after a
 * password is saved and waits for the login. One follows the splash screen to the main screen
 * showing its home page. One checks that a tab sends a signed-out user to login and that a
 * teacher's service tab shows the teacher course page. The shown helper decides which page is on
 * screen.
 */
package tech.jalrovel.yjxy;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import tech.jalrovel.yjxy.activity.SplashActivity;
import tech.jalrovel.yjxy.activity.login.LoginActivity;
import tech.jalrovel.yjxy.fragment.HomeFragment;
import tech.jalrovel.yjxy.fragment.home.CourseFragment2;
import tech.jalrovel.yjxy.utils.PasswordHelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01 to J03: the app's start, the splash and the main tabs. */
public class StartJobsTest extends ServerTestBase {

    @Test
    public void j01_startFetchesTokenAndLogsInAgainWithTheSavedPassword() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The password is saved first, so the onCreate called next finds it and logs in with it.
        // The wait ends when the static login flag turns true.
        PasswordHelp.savePassword(app, "13900000001", "abc123", true);
        app.onCreate();
        waitUntil(() -> MyApplication.isLogin);
        assertEquals("13900000001", MyApplication.getUserInfo().getPhoneNum());
    }

    @Test
    public void j02_splashHandsOverToTheMainScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowActivity splash = shadowOf(start(SplashActivity.class, launch));
        // The splash starts its next screen later, so the test waits until that activity is queued
        // before following it.
        waitUntil(() -> splash.peekNextStartedActivity() != null);
        MainActivity main = followTo(MainActivity.class);
        assertTrue(shown(main, HomeFragment.class));
    }

    @Test
    public void j03_messageAndCourseTabsAskForLoginThenATeacherGetsTheTeacherCourseTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_category);
        // Signed out, the category tab has to start LoginActivity, and started() is the check.
        started(LoginActivity.class);

        login("13800000001");
        MainActivity teacherMain = start(MainActivity.class);
        // After a teacher account logs in, a new main screen's service tab must show
        // CourseFragment2.
        click(teacherMain, R.id.ll_service);
        waitUntil(() -> shown(teacherMain, CourseFragment2.class));
    }

    private static boolean shown(MainActivity main, Class<?> type) {
        // Tab pages stay in the fragment manager while hidden, so a page counts as shown only if
        // it is visible as well as of the right type.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
