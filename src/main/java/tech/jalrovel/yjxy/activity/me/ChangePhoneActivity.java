/*
 * Changes the account's phone number through three server calls driven by two buttons. The code
 * button checks the number, asks /sms/sendCode for a type "3" code and then locks itself for a 60
 * second countdown. The submit button checks the number and code and sends them to /sms/checkCode;
 * only if that succeeds does changePhone post the number to /user/changePhone. The loading dialog
 * opened in checkCode stays up through changePhone and is closed by whichever callback ends the
 * chain.
 */
package tech.jalrovel.yjxy.activity.me;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import tech.jalrovel.yjxy.base.UserInfo;
import tech.jalrovel.yjxy.constant.MyConstant;
import tech.jalrovel.yjxy.utils.IMUtil;
import tech.jalrovel.yjxy.utils.PasswordHelp;
import tech.jalrovel.yjxy.utils.SPUtils;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.view.ToastView;

/**
 * 修改手机号: a new phone confirmed by an SMS code (type "3"). The phone is the login id and the IM
 * uid, so the stored user, the remembered credentials and the IM session follow it.
 */
public class ChangePhoneActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.changephone_phone)
    EditText changephonePhone;
    @BindView(R.id.changephone_getcode)
    TextView changephoneGetcode;
    @BindView(R.id.changephone_code)
    EditText changephoneCode;
    @BindView(R.id.changephone_push)
    Button changephonePush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        titleTitle.setText("修改手机号");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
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
    protected void processClick(View v) {

    }

    private void getSmsCode() {
        // The number is read once into a final local, so the request sends the number as it was at
        // the moment of the tap.
        final String mobile = changephonePhone.getText().toString();
        // A number that fails StringUtil.isMobileNO stops here, before any request is made.
        if (!StringUtil.isMobileNO(mobile)) {
            toast("请输入正确手机号");
            return;
        }
        ViseHttp.POST(MyConstant.Host + "/sms/sendCode")
                .addForm("type", "3")
                .addForm("mobile", mobile)
                .request(new ACallback<JsonRespons<String>>() {
                    @Override
                    public void onSuccess(JsonRespons<String> data) {
                        if (data.getSuccess() == 1) {
                            // The button is disabled so no second code can be requested while the
                            // countdown runs.
                            changephoneGetcode.setEnabled(false);
                            changephoneGetcode.setTextColor(getResources().getColor(R.color.grey3));
                            // Counts down 60000 ms in 1000 ms ticks. The label shows whole seconds
                            // left, so 45300 ms left shows "45秒" because the division drops the
                            // remainder.
                            new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    changephoneGetcode.setText(millisUntilFinished / 1000 + "秒");
                                }

                                @Override
                                public void onFinish() {
                                    // When the countdown ends, the button is enabled again, turns
                                    // blue and is relabelled as resend.
                                    changephoneGetcode.setEnabled(true);
                                    changephoneGetcode.setTextColor(getResources().getColor(R.color.blue));
                                    changephoneGetcode.setText("重新发送");
                                }
                            }.start();
                        } else {
                            // If the server refuses, its message is shown and the button stays
                            // enabled, so the user can try again at once.
                            ToastView.show(MyApplication.getInstance(), data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                    }
                });
    }

    private void checkCode() {
        final String mobile = changephonePhone.getText().toString();
        if (!StringUtil.isMobileNO(mobile)) {
            toast("请输入正确手机号");
            return;
        }
        // The code is checked only for being empty; whether it is correct is left to the server.
        if (StringUtil.isEmpty(changephoneCode.getText().toString())) {
            toast("请输入验证码");
            return;
        }
        // No closeLoding on the success path here, because changePhone continues the chain and
        // closes the dialog itself.
        showLoding();
        // The type must be the same "3" used in getSmsCode. The number goes with the code, so the
        // server checks the code against this number.
        ViseHttp.POST(MyConstant.Host + "/sms/checkCode")
                .addForm("code", changephoneCode.getText().toString())
                .addForm("type", "3")
                .addForm("mobile", mobile)
                .request(new ACallback<JsonRespons<String>>() {
                    @Override
                    public void onSuccess(JsonRespons<String> data) {
                        if (data.getSuccess() == 1) {
                            // The loading dialog is still open at this point; changePhone's
                            // callbacks close it.
                            changePhone(mobile);
                        } else {
                            // The chain ends here, so the dialog is closed before the server's
                            // message is shown.
                            closeLoding();
                            ToastView.show(MyApplication.getInstance(), data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                    }
                });
    }

    private void changePhone(final String mobile) {
        // Runs only after checkCode succeeds and relies on its open loading dialog.
        ViseHttp.POST(MyConstant.Host + "/user/changePhone")
                .addForm("phoneNum", mobile)
                .request(new ACallback<JsonRespons<UserInfo>>() {
                    @Override
                    public void onSuccess(JsonRespons<UserInfo> data) {
                        closeLoding();
                        if (data.getSuccess() == 1) {
                            // The server's updated user replaces both the in-memory copy and the
                            // stored copy, so readers of either see the new phone.
                            MyApplication.userInfo = data.getData();
                            SPUtils.put(mContext, "userInfo", data.getData());
                            // The remembered password stays, now under the new phone.
                            PasswordHelp.savePassword(mContext, mobile, PasswordHelp.readPassword(mContext)[1], true);
                            // The IM uid is the phone number.
                            IMUtil.getInstance().startWithUser(getApplicationContext(), MyApplication.token, mobile);
                            ToastView.show(MyApplication.getInstance(), "修改成功");
                            // The screen finishes only on success. On a refusal it stays open with
                            // the fields kept for another try.
                            finish();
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

    @OnClick({R.id.title_back, R.id.changephone_getcode, R.id.changephone_push})
    public void onViewClicked(View view) {
        // Routes the three bound views: back finishes, the code button sends an SMS, and the
        // submit button starts the check-then-change chain.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.changephone_getcode:
                getSmsCode();
                break;
            case R.id.changephone_push:
                checkCode();
                break;
        }
    }
}
