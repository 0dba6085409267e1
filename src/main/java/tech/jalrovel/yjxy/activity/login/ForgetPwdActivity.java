/*
 * Runs the first step of a password reset: the user enters a mobile number, requests an SMS code,
 * types it, and moves on to ResetPwdActivity once the server confirms the code. Two text watchers
 * keep the controls in step. The send-code link is enabled only for a number that passes
 * StringUtil.isMobileNO, and the Next button only when that holds and the code has at least four
 * characters. A successful send starts a 60-second countdown on the link, and onDestroy cancels
 * its timer. Both requests use type 2 and the number currently in the phone field.
 */
package tech.jalrovel.yjxy.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.view.ToastView;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.forgetpwd_ed_phone)
    EditText forgetpwdEdPhone;
    @BindView(R.id.forgetpwd_getcode)
    TextView forgetpwdGetcode;
    @BindView(R.id.forgetpwd_ed_code)
    EditText forgetpwdEdCode;
    @BindView(R.id.forgetpwd_next)
    Button forgetpwdNext;
    /**
     * Holds the data returned by a successful send-code request.
     */
    private String code = "";
    /**
     * Kept as a field so onDestroy can stop the countdown before it touches views of a destroyed
     * activity.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true)
                    .barColor(R.color.colorPrimary)
                    .init();
        }
    }

    private void init() {
        forgetpwdEdPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The CharSequence is turned into a String for the check; the link's colour
                // mirrors its enabled state, blue when tappable and grey otherwise.
                if (StringUtil.isMobileNO(s + "")) {
                    forgetpwdGetcode.setEnabled(true);
                    forgetpwdGetcode.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    forgetpwdGetcode.setEnabled(false);
                    forgetpwdGetcode.setTextColor(getResources().getColor(R.color.grey3));
                }
                // Next depends on both fields, so it is re-evaluated on every edit of either one.
                changeButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        forgetpwdEdCode.addTextChangedListener(new TextWatcher() {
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

    /**
     * 获取短信验证码
     */
    private void getSmsCode() {
        String mobile = forgetpwdEdPhone.getText().toString();
        // Only emptiness is checked here; the number's format is already enforced, since the link
        // stays disabled until isMobileNO passes and a disabled view ignores taps.
        if (StringUtil.isEmpty(mobile)) {
            toast("请输入手机号");
        } else {
            ViseHttp.POST("https://api.artschool.example/sms/sendCode")
                    .addForm("type", "2")
                    .addForm("mobile", mobile)
                    .request(new ACallback<JsonRespons<String>>() {
                @Override
                public void onSuccess(JsonRespons<String> data) {
                    if (data.getSuccess() == 1) {
                        code = data.getData();
                        // Ticks every second for 60 s; the label shows whole seconds by integer
                        // division, so 59500 ms left gives 59秒.
                        timer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                forgetpwdGetcode.setEnabled(false);
                                forgetpwdGetcode.setTextColor(getResources().getColor(R.color.grey3));
                                forgetpwdGetcode.setText(millisUntilFinished / 1000 + "秒");
                            }

                            @Override
                            public void onFinish() {
                                // When the countdown ends, the link is re-enabled only if the
                                // field still holds a valid number; otherwise the phone watcher
                                // enables it later. The label changes to 重新发送 either way.
                                if (StringUtil.isMobileNO(forgetpwdEdPhone.getText().toString())) {
                                    forgetpwdGetcode.setEnabled(true);
                                    forgetpwdGetcode.setTextColor(getResources().getColor(R.color.blue));
                                }
                                forgetpwdGetcode.setText("重新发送");
                            }
                        }.start();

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

    }


    private void checkCode() {
        // Sends the typed code with the same type and the current mobile number; a success flag of
        // 1 opens the reset screen, otherwise the server's message is shown.
        ViseHttp.POST("https://api.artschool.example/sms/checkCode")
                .addForm("code", forgetpwdEdCode.getText().toString())
                .addForm("type", "2")
                .addForm("mobile", forgetpwdEdPhone.getText().toString())
                .request(new ACallback<JsonRespons<String>>() {
            @Override
            public void onSuccess(JsonRespons<String> data) {
                if (data.getSuccess() == 1) {
                    startActivity(new Intent(mContext, ResetPwdActivity.class));
                } else {
                    ToastView.show(MyApplication.getInstance(), data.getMsg());
                }
            }
            @Override
            public void onFail(int errCode, String errMsg) {
                closeLoding();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is only set after a successful send, so it can still be null here.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void changeButton() {
        String phone = forgetpwdEdPhone.getText().toString();
        // This local shadows the field and holds the typed code, not the one returned by the
        // server.
        String code = forgetpwdEdCode.getText().toString();
        // Checks run in order, so an invalid number disables Next whatever the code. With a valid
        // number, a 3-character code keeps Next disabled, and 4 or more enables it with the active
        // background.
        if (!StringUtil.isMobileNO(phone)) {
            forgetpwdNext.setEnabled(false);
            forgetpwdNext.setBackgroundResource(R.drawable.ripple_edit_blue);
        } else if (code.length() < 4) {
            forgetpwdNext.setEnabled(false);
            forgetpwdNext.setBackgroundResource(R.drawable.ripple_edit_blue);
        } else {
            forgetpwdNext.setEnabled(true);
            forgetpwdNext.setBackgroundResource(R.drawable.selector_btn_blue_login);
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

    /**
     * Back finishes the screen; the send-code and Next taps start their requests, and they reach
     * here only while those views are enabled.
     */
    @OnClick({R.id.title_back, R.id.forgetpwd_getcode, R.id.forgetpwd_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.forgetpwd_getcode:
                getSmsCode();
                break;
            case R.id.forgetpwd_next:
                checkCode();
                break;
            default:
                break;
        }
    }
}
