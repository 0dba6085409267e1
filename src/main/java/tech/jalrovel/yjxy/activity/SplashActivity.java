/*
 * Shows a full-screen splash whose root layout fades from 30% to full opacity, then after about
 * two seconds hands over to MainActivity from a worker thread and finishes itself. A separate
 * login path posts a mobile number and the password after MD5Util.getMD5. Depending on the reply
 * it opens MainActivity or LoginActivity, and on success caches the returned user in preferences
 * and in MyApplication. setIsShow stores a set of login display flags in the "login" preferences
 * file.
 */
package tech.jalrovel.yjxy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;

import tech.jalrovel.yjxy.MainActivity;
import tech.jalrovel.yjxy.MyApplication;
import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.login.LoginActivity;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.base.UserInfo;
import tech.jalrovel.yjxy.utils.IMUtil;
import tech.jalrovel.yjxy.utils.MD5Util;
import tech.jalrovel.yjxy.utils.SPUtils;
import tech.jalrovel.yjxy.view.ToastView;

public class SplashActivity extends BaseActivity {

    private FrameLayout rootLayout;
    /**
     * Only written by the failed-login callback, which resets it to false.
     */
    private boolean isLogin = false;
    /**
     * Total splash wait in milliseconds; the fade lasts 1500 ms, so the fully opaque layout stays
     * visible for about half a second before the switch.
     */
    private static final int sleepTime = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置该activity全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The full-screen flag is set before the content view is inflated, so the layout is drawn
        // without the status bar.
        setContentView(R.layout.activity_splash);
        super.onCreate(savedInstanceState);

        rootLayout = this.findViewById(R.id.splash_root);
        // Fades from 0.3 alpha to fully opaque over 1.5 s.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(1500);//设置动画持续时间
        rootLayout.startAnimation(alphaAnimation);

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The wait runs on a worker thread so the main thread stays free to draw the fade; each
        // onStart launches a new thread, so the isFinishing check below is what stops a second
        // hand-over.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // costTime is read right after start, so it is about 0 and the sleep is
                // effectively the whole 2000 ms (2000 − 0 > 0).
                long costTime = System.currentTimeMillis() - start;
                //等待sleepTime时长
                if (sleepTime - costTime > 0) {
                    try {
                        Thread.sleep(sleepTime - costTime);
                    } catch (InterruptedException e) {
                        // If interrupted, the thread does not resume the wait and falls through to
                        // the hand-over early.
                        e.printStackTrace();
                    }
                }

                if (isFinishing()) { // left with back, or handed over by an earlier start's thread
                    return;
                }
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }
        }).start();
    }

    private void isOneLogin() {

    }

    private void setIsShow(boolean isShow, int isOneLogin, int showType, String msg) {
        // commit writes synchronously and returns only once the values are stored, unlike apply.
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isShow", isShow);
        editor.putInt("isOneLogin", isOneLogin);
        editor.putInt("showType", showType);
        editor.putString("msg", msg);
        editor.commit();
    }


    private void login(String num, String pwd) {
        // The form carries loginType 0 and an empty autoLoginKey, along with the push token held
        // in MyApplication, the mobile number and the hashed password.
        PostRequest postRequest = ViseHttp.POST("https://api.artschool.example/user/login")
                .addForm("loginType", "0")
                .addForm("autoLoginKey", "");
        postRequest
                .addForm("android_token", MyApplication.miPushToken).addForm("mobile", num)
                .addForm("password", MD5Util.getMD5(pwd))
                .request(new ACallback<JsonRespons<UserInfo>>() {
                    @Override
                    public void onSuccess(JsonRespons<UserInfo> data) {
                        // A success value of 1 means the server accepted the credentials; the user
                        // data is both stored under "userInfo" and kept in MyApplication.userInfo.
                        if (data.getSuccess() == 1) {
                            SPUtils.put(mContext, "userInfo", data.getData());
                            MyApplication.userInfo = data.getData();
                            startActivity(new Intent(mContext, MainActivity.class));
                            finish();
                            ToastView.show(MyApplication.getInstance(), "登录成功");
                            // The IM session is started with the application-wide token and the
                            // mobile number used for this login.
                            IMUtil.getInstance().startWithUser(getApplicationContext(), MyApplication.token, num);
                            MyApplication.isLogin = true;

                        } else {
                            ToastView.show(MyApplication.getInstance(), "登录失败");
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                            ToastView.show(mContext, data.getMsg());
                        }
                        // Both branches close the loading indicator after the next screen has been
                        // requested.
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A network or transport failure sends the user to LoginActivity just like
                        // a rejected login, but without a server message.
                        isLogin = false;
                        ToastView.show(MyApplication.getInstance(), "登录失败");
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                        closeLoding();
                    }
                });
    }

}
