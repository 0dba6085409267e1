/*
 * Sign-up screen for a phone number, an SMS code and a password. Each text change runs
 * changeButton, which enables the next button only when all three pass their checks. The get-code
 * link asks the server for a code and, on success, starts a 60-second CountDownTimer. During the
 * countdown codeIsRedy is false and the link stays disabled. The next button chains checkCode and
 * then register; after a successful register the credentials and user record are saved,
 * MainActivity opens and the IM session starts. Field callbacks reuse
 * LoginActivity.editTextChangeListener.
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

import tech.jalrovel.yjxy.MainActivity;
import tech.jalrovel.yjxy.MyApplication;
import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.base.UserInfo;
import tech.jalrovel.yjxy.utils.IMUtil;
import tech.jalrovel.yjxy.utils.MD5Util;
import tech.jalrovel.yjxy.utils.PasswordHelp;
import tech.jalrovel.yjxy.utils.SPUtils;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.view.ToastView;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.register_ed_phone)
    EditText registerEdPhone;
    @BindView(R.id.register_getcode)
    TextView registerGetcode;
    @BindView(R.id.register_ed_code)
    EditText registerEdCode;
    @BindView(R.id.register_ed_pwd)
    EditText registerEdPwd;
    @BindView(R.id.register_next)
    Button registerNext;
    private String code="";
    /**
     * True while a code may be requested. The countdown sets it false on each tick and back to
     * true in onFinish, and the phone listener reads it before enabling the get-code link.
     */
    private boolean codeIsRedy =true;
    /**
     * Kept so that onDestroy can cancel a running countdown; each successful send assigns a new
     * timer.
     */
    private CountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // The title is set after bind because titleTitle is null until ButterKnife injects it.
        titleTitle.setText("注册");
        init();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Same status-bar handling as the login screen: dark icons and the primary colour only
        // where a dark status-bar font is supported.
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
        // The phone listener also drives the get-code link. The link is enabled only when no
        // countdown is running and isMobileNO accepts the number, so editing the phone during a
        // countdown leaves it disabled.
        setEditClick(registerEdPhone, new LoginActivity.editTextChangeListener() {
            @Override
            public void change() {
                changeButton();
                if (codeIsRedy && StringUtil.isMobileNO(registerEdPhone.getText().toString())) {
                    registerGetcode.setEnabled(true);
                    registerGetcode.setTextColor(getResources().getColor(R.color.blue));
                }else{
                    registerGetcode.setEnabled(false);
                    registerGetcode.setTextColor(getResources().getColor(R.color.grey3));
                }
            }
        });
        // A change to the code or the password only needs the next button re-checked.
        setEditClick(registerEdCode, new LoginActivity.editTextChangeListener() {
            @Override
            public void change() {
                changeButton();
            }
        });
        setEditClick(registerEdPwd, new LoginActivity.editTextChangeListener() {
            @Override
            public void change() {
                changeButton();
            }
        });
    }

    /**
     * Asks for an SMS code for the current phone with type 0. The countdown starts only when the
     * server reports success; otherwise the server's message is shown and the link keeps its
     * state.
     */
    private void getSmsCode() {
        String mobile = registerEdPhone.getText().toString();
        ViseHttp.POST("https://api.service.example/sms/sendCode")
                .addForm("type", "0")
                .addForm("mobile", mobile)
                .request(new ACallback<JsonRespons<String>>() {
                    @Override
                    public void onSuccess(JsonRespons<String> data) {
                        if (data.getSuccess() == 1) {
                            // The timer runs 60 * 1000 ms with 1000 ms ticks. Each tick shows the
                            // whole seconds left; for example, 42500 ms left shows 42 because the
                            // integer division drops the fraction.
                            timer = new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    registerGetcode.setEnabled(false);
                                    registerGetcode.setTextColor(getResources().getColor(R.color.grey3));
                                    registerGetcode.setText(millisUntilFinished / 1000 + "秒");
                                    codeIsRedy =false;
                                }

                                @Override
                                public void onFinish() {
                                    // onFinish re-enables the link only if the current phone still
                                    // passes isMobileNO, but it switches the text to the resend
                                    // label in either case.
                                    codeIsRedy =true;
                                    if (StringUtil.isMobileNO(registerEdPhone.getText().toString())) {
                                        registerGetcode.setEnabled(true);
                                        registerGetcode.setTextColor(getResources().getColor(R.color.blue));
                                    }
                                    registerGetcode.setText("重新发送");
                                }
                            }.start();
                        } else {
                            ToastView.show(MyApplication.getInstance(), data.getMsg());
                        }
                        // Both the success and the error response hide the loading indicator here.
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                    }
                });
    }


    private void checkCode() {
        // Checks the entered code for the phone with type 0, the same type used when sending. Only
        // a successful check goes on to register; a rejection shows the server's message.
        ViseHttp.POST("https://api.service.example/sms/checkCode")
                .addForm("code", registerEdCode.getText().toString())
                .addForm("type", "0")
                .addForm("mobile", registerEdPhone.getText().toString())
                .request(new ACallback<JsonRespons<String>>() {
                    @Override
                    public void onSuccess(JsonRespons<String> data) {
                        if (data.getSuccess() == 1) {
                            register();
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

    private void register() {
        // The password is sent as an MD5Util digest, while PasswordHelp receives the plain text
        // after success.
        ViseHttp.POST("https://api.service.example/user/register")
                .addForm("phoneNum", registerEdPhone.getText().toString())
                .addForm("userPwd", MD5Util.getMD5(registerEdPwd.getText().toString()))
                .request(new ACallback<JsonRespons<UserInfo>>() {
                    @Override
                    public void onSuccess(JsonRespons<UserInfo> data) {
                        if (data.getSuccess() == 1) {
                            PasswordHelp.savePassword(mContext,registerEdPhone.getText().toString(),registerEdPwd.getText().toString(),true);
                            ToastView.show(MyApplication.getInstance(), "注册成功");
                            // The new user is stored in SPUtils and MyApplication before
                            // MainActivity starts. Unlike the login flow, no other activities are
                            // finished; only this screen closes.
                            SPUtils.put(mContext, "userInfo", data.getData());
                            MyApplication.userInfo = data.getData();
                            startActivity(new Intent(mContext, MainActivity.class));
                            IMUtil.getInstance().startWithUser(getApplicationContext(), MyApplication.token,registerEdPhone.getText().toString());
                            MyApplication.isLogin = true;
                            finish();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its callbacks from updating views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Checks run in order: phone, then code, then password. The first failure disables the button
     * and sets the inactive background. Example: a valid phone with a 3-character code stops at
     * the code check, whatever the password. The code needs at least 4 characters, and the
     * password must pass StringUtil.checkPassWord.
     */
    private void changeButton() {
        String phone = registerEdPhone.getText().toString();
        String code = registerEdCode.getText().toString();
        String pwd = registerEdPwd.getText().toString();
        if (!StringUtil.isMobileNO(phone)) {
            registerNext.setEnabled(false);
            registerNext.setBackgroundResource(R.drawable.ripple_edit_blue);
        }
        else if (code.length() < 4 ) {
            registerNext.setEnabled(false);
            registerNext.setBackgroundResource(R.drawable.ripple_edit_blue);
        } else if (!StringUtil.checkPassWord(pwd)) {
            registerNext.setEnabled(false);
            registerNext.setBackgroundResource(R.drawable.ripple_edit_blue);
        } else {
            registerNext.setEnabled(true);
            registerNext.setBackgroundResource(R.drawable.selector_btn_blue_login);
        }
    }

    @OnClick({R.id.register_getcode, R.id.register_next, R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.register_getcode:
                getSmsCode();
                break;
            case R.id.register_next:
                // This empty-code check runs on the click itself, before any request is sent.
                if (registerEdCode.getText().toString().equals("")) {
                    ToastView.show(mContext, "请输入验证码");
                } else {
                    checkCode();
                }
                break;
        }
    }

    /**
     * A simpler variant of LoginActivity's helper with no clear icon or focus handling; every text
     * change just runs the callback.
     */
    private void setEditClick(EditText mEditText, LoginActivity.editTextChangeListener editTextChangeListener) {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextChangeListener.change();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
