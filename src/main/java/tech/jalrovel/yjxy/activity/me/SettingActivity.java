/*
 * Settings screen that opens the change-password and change-phone screens and logs out. Logout
 * posts to the server and, only when success is 1, clears the saved password, stops the IM service
 * and resets the in-memory and stored login state. It then opens LoginActivity and closes this
 * screen. Back simply finishes the activity.
 */
package tech.jalrovel.yjxy.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beetle.im.IMService;
import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import tech.jalrovel.yjxy.MyApplication;
import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.login.LoginActivity;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.base.UserInfo;
import tech.jalrovel.yjxy.utils.PasswordHelp;
import tech.jalrovel.yjxy.utils.SPUtils;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity {


    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.setting_changepaseword)
    LinearLayout settingChangepaseword;
    @BindView(R.id.setting_changephone)
    LinearLayout settingChangephone;
    @BindView(R.id.setting_outlogin)
    Button settingOutlogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        titleTitle.setText("设置");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar
                    .statusBarDarkFont(true)
                    .barColor(R.color.colorPrimary)
                    .init();
        }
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

    @OnClick({R.id.title_back, R.id.setting_changepaseword, R.id.setting_changephone, R.id.setting_outlogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_changepaseword: //修改密码
                startActivity(new Intent(mContext, ChangePswActivity.class));
                break;
            case R.id.setting_changephone: //修改电话
                startActivity(new Intent(mContext, ChangePhoneActivity.class));
                break;
            case R.id.setting_outlogin: //退出登陆
                // The logout request carries no form fields; its reply is parsed into JsonRespons
                // before onSuccess runs.
                ViseHttp.POST("https://api.edu-app.example/user/logout")
                        .request(new ACallback<JsonRespons>() {
                            @Override
                            public void onSuccess(JsonRespons data) {
                                // Local login state is reset only when success is 1. Any other
                                // value, or a failed request, leaves everything unchanged and
                                // keeps the user on this screen, with a toast.
                                if(data.getSuccess() == 1){
                                    //初始化登录相关
                                    PasswordHelp.savePassword(mContext, "", "", true);
                                    toast("已注销账号");
                                    // The IM connection is stopped before the login flag and user
                                    // data are cleared.
                                    IMService.getInstance().stop();
                                    MyApplication.isLogin = false;
                                    // The in-memory user and the stored "userInfo" entry are both
                                    // replaced by a fresh UserInfo, so neither keeps the previous
                                    // user's data.
                                    MyApplication.userInfo = new UserInfo();
                                    SPUtils.put(mContext, "userInfo", new UserInfo());
                                    startActivity(new Intent(mContext,
                                            LoginActivity.class));
                                    // Finishing removes this screen, so going back from
                                    // LoginActivity does not return to settings.
                                    finish();
                                } else {
                                    toast(data.getMsg());
                                }
                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                                // A failed request only shows a toast; the login state, stored
                                // data and IM connection are left as they were.
                                toast("注销失败");
                            }
                        });
                break;

            case R.id.title_back:
                finish();
                break;
        }
    }
}
