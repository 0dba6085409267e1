/*
 * New-password screen with two fields, the password and its confirmation. changeButton recolours
 * the next button after each edit in either field. Tapping next validates the pair and calls
 * findPwd, which posts the MD5 digest of the new password. On success it starts LoginActivity,
 * calls ActivityManager.finishAllActivity with LoginActivity's class and shows a confirmation
 * toast.
 */
package tech.jalrovel.yjxy.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import tech.jalrovel.yjxy.MyApplication;
import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.ActivityManager;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.base.UserInfo;
import tech.jalrovel.yjxy.utils.MD5Util;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.view.ToastView;

public class ResetPwdActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.resetpwd_password)
    EditText resetpwdPassword;
    @BindView(R.id.resetpwd_password2)
    EditText resetpwdPassword2;
    @BindView(R.id.resetpwd_next)
    Button resetpwdNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons and the primary colour are applied only where a dark status-bar
        // font is supported.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true).barColor(R.color.colorPrimary).init();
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

    private void init() {
        // Both fields trigger changeButton, because whether they match depends on both values.
        resetpwdPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        resetpwdPassword2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    //重置密码
    private void findPwd() {
        // The form holds only the hashed password. The UserInfo payload is not read; only the
        // success flag and the message are used.
        ViseHttp.POST("https://api.service.example/user/forgetPwd")
                .addForm("password", MD5Util.getMD5(resetpwdPassword.getText().toString()))
                .request(new ACallback<JsonRespons<UserInfo>>() {
                    @Override
                    public void onSuccess(JsonRespons<UserInfo> data) {
                        if (data.getSuccess() == 1) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                            // LoginActivity is started first, then finishAllActivity is called
                            // with its class.
                            ActivityManager.finishAllActivity(LoginActivity.class);
                            ToastView.show(MyApplication.getInstance(), "修改成功");
                        } else {
                            ToastView.show(MyApplication.getInstance(), data.getMsg());
                        }
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                    }
                });
    }

    /**
     * Only the background changes here and the button stays clickable, so onViewClicked runs its
     * own checks before sending. Example: abc123 in both fields gets the active background only if
     * checkPassWord accepts it, while abc123 against abc124 stays inactive.
     */
    private void changeButton() {
        String pwd = resetpwdPassword.getText().toString();
        String pwd2 = resetpwdPassword2.getText().toString();
        if (StringUtil.checkPassWord(pwd) && StringUtil.checkPassWord(pwd2) && pwd .equals(pwd2))
            resetpwdNext.setBackgroundResource(R.drawable.selector_btn_blue_login);
        else
            resetpwdNext.setBackgroundResource(R.drawable.ripple_edit_blue);
    }

    @OnClick({R.id.resetpwd_next, R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.resetpwd_next:
                String pwd = resetpwdPassword.getText().toString();
                String pwd2 = resetpwdPassword2.getText().toString();
                // The format message shows when the first password fails checkPassWord, or when
                // the second fails it and the two differ. Two valid but different passwords fall
                // through to the mismatch branch, and only a valid matching pair reaches findPwd.
                if (StringUtil.checkPassWord(pwd) == false  || (StringUtil.checkPassWord(pwd2) == false && pwd .equals(pwd2) == false)) {
                    ToastView.show(mContext, "密码格式错误");
                }else if (pwd .equals(pwd2)== false) {
                    ToastView.show(mContext, "密码输入不一致");
                }else{
                    findPwd();
                }
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }
}
