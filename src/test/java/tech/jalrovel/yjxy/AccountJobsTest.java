package tech.jalrovel.yjxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;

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
    private static final String PWD = "pass123";
    private static final Random RANDOM = new Random();
    @Test
    public void j04_anUnknownTokenFetchesANewOneAndLogsInAgain() {
        MyApplication.token = "expired";
        MyApplication.headers.put("token", MyApplication.token);
        start(MyOrderRecordListActivity.class);
        // Remembered after the screen's request has left, so that only its 401 answer can log in with it.
        PasswordHelp.savePassword(RuntimeEnvironment.getApplication(), "13900000001", "abc123", true);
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
        waitUntil(() -> !MyApplication.token.equals(old));
        lastStarted();
        start(MyOrderRecordListActivity.class);
        waitUntil(() -> "请先登录".equals(lastToast()));
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertFalse(MyApplication.isLogin);
        assertEquals("", ((UserInfo) SPUtils.get(app, "userInfo", new UserInfo())).getPhoneNum());
    }

    @Test
    public void j07_logInWithPhoneAndPasswordOpensTheMainScreen() {
        LoginActivity login = loginWith("13900000001", "abc123");
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertTrue(MyApplication.isLogin);
        assertEquals("13900000001", MyApplication.getUserInfo().getPhoneNum());
    }

    @Test
    public void j07_loginRefusesAWrongPhoneAnEmptyPasswordAndAWrongPassword() {
        LoginActivity login = loginWith("12345678901", "abc123");
        assertEquals("请输入正确手机号", lastToast());
        type(login, R.id.login_phone, "13900000001");
        type(login, R.id.login_password, "");
        assertFalse(login.findViewById(R.id.login_login).isEnabled());
        type(login, R.id.login_password, "wrong1");
        press(login, R.id.login_login);
        waitUntil(() -> "手机号或密码错误".equals(lastToast()));
        assertFalse(MyApplication.isLogin);
        assertFalse(login.isFinishing());
    }

    @Test
    public void j08_registerWithAnSmsCodeLogsTheNewUserIn() {
        LoginActivity login = start(LoginActivity.class);
        press(login, R.id.login_register);
        assertEquals(RegisterActivity.class.getName(), lastStarted().getComponent().getClassName());
        String phone = register(PWD);
        assertEquals("注册成功", lastToast());
        assertEquals(MainActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertTrue(MyApplication.isLogin);
        assertEquals(phone, MyApplication.getUserInfo().getPhoneNum());
    }

    @Test
    public void j08_registerRefusesABadPasswordAndAWrongCode() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_ed_phone, freshPhone());
        type(register, R.id.register_ed_code, "0000");
        type(register, R.id.register_ed_pwd, "abc");
        assertFalse(register.findViewById(R.id.register_next).isEnabled());
        type(register, R.id.register_ed_pwd, PWD);
        press(register, R.id.register_next);
        waitUntil(() -> "验证码错误".equals(lastToast()));
        assertFalse(MyApplication.isLogin);
    }

    @Test
    public void j09_forgotPasswordVerifiesBySmsSetsANewOneThatLogsIn() {
        String phone = register(PWD);
        LoginActivity login = start(LoginActivity.class);
        press(login, R.id.login_getpassword);
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, lastStarted());
        type(forget, R.id.forgetpwd_ed_phone, phone);
        type(forget, R.id.forgetpwd_ed_code, smsCode(forget, R.id.forgetpwd_getcode, phone));
        press(forget, R.id.forgetpwd_next);
        waitUntil(() -> shadowOf(forget).peekNextStartedActivity() != null);
        ResetPwdActivity reset = start(ResetPwdActivity.class, lastStarted());
        type(reset, R.id.resetpwd_password, "new456");
        type(reset, R.id.resetpwd_password2, "new457");
        press(reset, R.id.resetpwd_next);
        assertEquals("密码输入不一致", lastToast());
        type(reset, R.id.resetpwd_password2, "new456");
        press(reset, R.id.resetpwd_next);
        waitUntil(() -> "修改成功".equals(lastToast()));
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());
        waitUntil(loginWith(phone, "new456")::isFinishing);
    }

    @Test
    public void j10_logOutFromSettingsOpensLoginAndForgetsTheUser() {
        login("13900000001");
        SettingActivity settings = start(SettingActivity.class);
        lastStarted();
        press(settings, R.id.setting_outlogin);
        waitUntil(settings::isFinishing);
        assertEquals("已注销账号", lastToast());
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertFalse(MyApplication.isLogin);
        assertEquals("", PasswordHelp.readPassword(settings)[1]);
    }

    @Test
    public void j11_changePasswordFromSettingsThenLogInWithTheNewOne() {
        String phone = register(PWD);
        ChangePswActivity change = start(ChangePswActivity.class, fromSettings(R.id.setting_changepaseword));
        type(change, R.id.changepsw_old, PWD);
        type(change, R.id.changepsw_new, "new456");
        type(change, R.id.changepsw_new2, "new456");
        press(change, R.id.changepsw_push);
        waitUntil(change::isFinishing);
        assertEquals("修改成功", lastToast());
        waitUntil(loginWith(phone, "new456")::isFinishing);
    }

    @Test
    public void j11_mismatchedNewPasswordsAreRefused() {
        ChangePswActivity change = start(ChangePswActivity.class);
        type(change, R.id.changepsw_old, "abc123");
        type(change, R.id.changepsw_new, "new456");
        type(change, R.id.changepsw_new2, "new457");
        press(change, R.id.changepsw_push);
        assertEquals("密码输入不一致", lastToast());
        assertFalse(change.isFinishing());
    }

    @Test
    public void j12_changeTheBoundPhoneFromSettingsThenLogInWithIt() {
        register(PWD);
        String phone = freshPhone();
        ChangePhoneActivity change = start(ChangePhoneActivity.class, fromSettings(R.id.setting_changephone));
        type(change, R.id.changephone_phone, phone);
        type(change, R.id.changephone_code, smsCode(change, R.id.changephone_getcode, phone));
        press(change, R.id.changephone_push);
        waitUntil(change::isFinishing);
        assertEquals(phone, MyApplication.getUserInfo().getPhoneNum());
        waitUntil(loginWith(phone, PWD)::isFinishing);
    }

    /** Clicks, then runs the looper: ButterKnife takes no second click until it has. */
    private static void press(Activity activity, int id) {
        click(activity, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for an SMS code with this button; once its countdown shows that the server sent one, gives the code. */
    private static String smsCode(Activity activity, int button, String phone) {
        press(activity, button);
        TextView view = activity.findViewById(button);
        waitUntil(() -> view.getText().toString().endsWith("秒"));
        return server.lastSmsCode(phone);
    }

    /** A phone number no account has yet. */
    private static String freshPhone() {
        return String.format("137%08d", RANDOM.nextInt(100000000));
    }

    /** Registers a new account through the register screen (left logged in) and gives its phone. */
    private static String register(String password) {
        String phone = freshPhone();
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_ed_phone, phone);
        type(register, R.id.register_ed_code, smsCode(register, R.id.register_getcode, phone));
        type(register, R.id.register_ed_pwd, password);
        press(register, R.id.register_next);
        waitUntil(register::isFinishing);
        return phone;
    }

    private static LoginActivity loginWith(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        press(login, R.id.login_login);
        return login;
    }

    /** The intent of the screen that a settings row opens. */
    private static Intent fromSettings(int row) {
        Activity settings = start(SettingActivity.class);
        lastStarted();
        press(settings, row);
        return lastStarted();
    }

    /** The latest screen the app opened; earlier ones are passed over. */
    private static Intent lastStarted() {
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }
}
