/*
 * Drives the account screens against the test server through ServerTestBase helpers: each test
 * starts a screen, types into fields by view id, taps, then waits on a toast, a finishing screen
 * or static state in MyApplication (token, headers, isLogin, the user) before asserting. Checks
 * the app makes before sending anything (phone format, empty or mismatched passwords) are asserted
 * at once; those that need the server's answer are waited for. Tests that change a password or
 * phone first register a fresh number with PWD, so the shared numbers keep their passwords.
 */
package tech.jalrovel.yjxy;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tech.jalrovel.yjxy.activity.login.ForgetPwdActivity;
import tech.jalrovel.yjxy.activity.login.LoginActivity;
import tech.jalrovel.yjxy.activity.login.RegisterActivity;
import tech.jalrovel.yjxy.activity.login.ResetPwdActivity;
import tech.jalrovel.yjxy.activity.me.ChangePhoneActivity;
import tech.jalrovel.yjxy.activity.me.ChangePswActivity;
import tech.jalrovel.yjxy.activity.me.MyOrderRecordListActivity;
import tech.jalrovel.yjxy.activity.me.SettingActivity;
import tech.jalrovel.yjxy.base.UserInfo;
import tech.jalrovel.yjxy.utils.PasswordHelp;
import tech.jalrovel.yjxy.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04 and J07 to J12: session expiry, log in, register, forgot password, log out, change password and phone. */
public class AccountJobsTest extends ServerTestBase {
    /**
     * Long enough for registration, unlike the "abc" that j08 shows disabling the button.
     */
    private static final String PWD = "pass123";

    @Test
    public void j04_anUnknownTokenFetchesANewOneAndLogsInAgain() {
        // Both the static token and the header are set, so the very next request carries the
        // unknown value.
        MyApplication.token = "expired";
        MyApplication.headers.put("token", MyApplication.token);
        start(MyOrderRecordListActivity.class);
        // Remembered after the screen's request has left, so that only its 401 answer can log in with it.
        PasswordHelp.savePassword(RuntimeEnvironment.getApplication(), "13900000001", "abc123", true);
        // Becoming logged in here can only come from the 401 handler using the remembered phone
        // and password.
        waitUntil(() -> MyApplication.isLogin);
        assertNotEquals("expired", MyApplication.headers.get("token"));
        assertEquals("13900000001", MyApplication.getUserInfo().getPhoneNum());
    }

    @Test
    public void j04_aScreenNeedingAUserWhileLoggedOutOpensLoginAndClearsTheUser() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        login("13900000001");
        // The app starts again with the user stored but no password remembered: its new token has no user.
        PasswordHelp.savePassword(app, "", "", false);
        String old = MyApplication.token;
        app.onCreate();
        // onCreate fetches a token in the background; the test goes on only once the new one has
        // replaced the old.
        waitUntil(() -> !MyApplication.token.equals(old));
        // Takes what the steps so far started, so the started() check below sees only what the
        // order screen opens.
        lastStarted();
        start(MyOrderRecordListActivity.class);
        waitUntil(() -> "请先登录".equals(lastToast()));
        started(LoginActivity.class);
        assertFalse(MyApplication.isLogin);
        // Reads the stored user with an empty UserInfo as default; an empty phone means the stored
        // one was removed.
        assertEquals("", ((UserInfo) SPUtils.get(app, "userInfo", new UserInfo())).getPhoneNum());
    }

    @Test
    public void j07_logInWithPhoneAndPasswordOpensTheMainScreen() {
        LoginActivity login = loginWith("13900000001", "abc123");
        // The login screen finishing is the sign that the login succeeded.
        waitUntil(login::isFinishing);
        started(MainActivity.class);
        assertTrue(MyApplication.isLogin);
        assertEquals("13900000001", MyApplication.getUserInfo().getPhoneNum());
    }

    @Test
    public void j07_loginRefusesAWrongPhoneAnEmptyPasswordAndAWrongPassword() {
        LoginActivity login = loginWith("12345678901", "abc123");
        // The malformed phone is refused locally, so the toast is already there without waiting.
        assertEquals("请输入正确手机号", lastToast());
        type(login, R.id.login_phone, "13900000001");
        type(login, R.id.login_password, "");
        // With an empty password the button is disabled rather than showing a message.
        assertFalse(login.findViewById(R.id.login_login).isEnabled());
        type(login, R.id.login_password, "wrong1");
        clickAndIdle(login, R.id.login_login);
        waitUntil(() -> "手机号或密码错误".equals(lastToast()));
        assertFalse(MyApplication.isLogin);
        assertFalse(login.isFinishing());
    }

    @Test
    public void j08_registerWithAnSmsCodeLogsTheNewUserIn() {
        LoginActivity login = start(LoginActivity.class);
        clickAndIdle(login, R.id.login_register);
        started(RegisterActivity.class);
        // register gives the phone number it used.
        String phone = register(PWD);
        assertEquals("注册成功", lastToast());
        started(MainActivity.class);
        assertTrue(MyApplication.isLogin);
        assertEquals(phone, MyApplication.getUserInfo().getPhoneNum());
    }

    @Test
    public void j08_registerRefusesABadPasswordAndAWrongCode() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_ed_phone, freshPhone());
        // "0000" is the wrong code; the short password alone already disables the button.
        type(register, R.id.register_ed_code, "0000");
        type(register, R.id.register_ed_pwd, "abc");
        assertFalse(register.findViewById(R.id.register_next).isEnabled());
        type(register, R.id.register_ed_pwd, PWD);
        clickAndIdle(register, R.id.register_next);
        waitUntil(() -> "验证码错误".equals(lastToast()));
        assertFalse(MyApplication.isLogin);
    }

    @Test
    public void j09_forgotPasswordVerifiesBySmsSetsANewOneThatLogsIn() {
        String phone = register(PWD);
        ForgetPwdActivity forget = open(start(LoginActivity.class), R.id.login_getpassword, ForgetPwdActivity.class);
        type(forget, R.id.forgetpwd_ed_phone, phone);
        // Asks for a code for this phone by tapping the screen's code button and types what comes
        // back.
        type(forget, R.id.forgetpwd_ed_code, smsCode(forget, R.id.forgetpwd_getcode, phone));
        clickAndIdle(forget, R.id.forgetpwd_next);
        // Verification needs the server's answer before the reset screen is started.
        waitUntil(() -> shadowOf(forget).peekNextStartedActivity() != null);
        ResetPwdActivity reset = followTo(ResetPwdActivity.class);
        type(reset, R.id.resetpwd_password, "new456");
        type(reset, R.id.resetpwd_password2, "new457");
        clickAndIdle(reset, R.id.resetpwd_next);
        // The mismatch is caught before any request, so the toast is checked without waiting.
        assertEquals("密码输入不一致", lastToast());
        type(reset, R.id.resetpwd_password2, "new456");
        clickAndIdle(reset, R.id.resetpwd_next);
        waitUntil(() -> "修改成功".equals(lastToast()));
        started(LoginActivity.class);
        // The new password must work in a real login.
        waitUntil(loginWith(phone, "new456")::isFinishing);
    }

    @Test
    public void j10_logOutFromSettingsOpensLoginAndForgetsTheUser() {
        login("13900000001");
        SettingActivity settings = start(SettingActivity.class);
        // Takes what the settings screen started on opening, so started() below sees only the
        // logout's screen.
        lastStarted();
        clickAndIdle(settings, R.id.setting_outlogin);
        waitUntil(settings::isFinishing);
        assertEquals("已注销账号", lastToast());
        started(LoginActivity.class);
        assertFalse(MyApplication.isLogin);
        // Logging out empties element 1 of what readPassword gives.
        assertEquals("", PasswordHelp.readPassword(settings)[1]);
    }

    @Test
    public void j11_changePasswordFromSettingsThenLogInWithTheNewOne() {
        String phone = register(PWD);
        ChangePswActivity change = fromSettings(R.id.setting_changepaseword, ChangePswActivity.class);
        type(change, R.id.changepsw_old, PWD);
        type(change, R.id.changepsw_new, "new456");
        type(change, R.id.changepsw_new2, "new456");
        clickAndIdle(change, R.id.changepsw_push);
        waitUntil(change::isFinishing);
        assertEquals("修改成功", lastToast());
        waitUntil(loginWith(phone, "new456")::isFinishing);
    }

    @Test
    public void j11_mismatchedNewPasswordsAreRefused() {
        // Needs no login: the mismatch is refused before anything is sent.
        ChangePswActivity change = start(ChangePswActivity.class);
        type(change, R.id.changepsw_old, "abc123");
        type(change, R.id.changepsw_new, "new456");
        type(change, R.id.changepsw_new2, "new457");
        clickAndIdle(change, R.id.changepsw_push);
        assertEquals("密码输入不一致", lastToast());
        assertFalse(change.isFinishing());
    }

    @Test
    public void j12_changeTheBoundPhoneFromSettingsThenLogInWithIt() {
        register(PWD);
        String phone = freshPhone();
        ChangePhoneActivity change = fromSettings(R.id.setting_changephone, ChangePhoneActivity.class);
        type(change, R.id.changephone_phone, phone);
        type(change, R.id.changephone_code, smsCode(change, R.id.changephone_getcode, phone));
        clickAndIdle(change, R.id.changephone_push);
        waitUntil(change::isFinishing);
        assertEquals(phone, MyApplication.getUserInfo().getPhoneNum());
        // The old password still works with the newly bound phone.
        waitUntil(loginWith(phone, PWD)::isFinishing);
    }

    /** The screen that a settings row opens. */
    private static <T extends Activity> T fromSettings(int row, Class<T> type) {
        // Started directly, then lastStarted() takes what it started on opening before the row is
        // tapped.
        Activity settings = start(SettingActivity.class);
        lastStarted();
        return open(settings, row, type);
    }
}
