/*
 * Checks the old, new and repeated password fields on the device. It then posts the old and new
 * passwords as MD5 hashes to /user/changePwd. On success it saves the plain new password under the
 * current user's phone and closes.
 */
package tech.jalrovel.yjxy.activity.me;

import android.os.Bundle;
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
import tech.jalrovel.yjxy.constant.MyConstant;
import tech.jalrovel.yjxy.utils.MD5Util;
import tech.jalrovel.yjxy.utils.PasswordHelp;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.view.ToastView;

/**
 * 修改密码: old, new and repeated password, sent as MD5. The remembered password follows, so the
 * silent re-login at start keeps working.
 */
public class ChangePswActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.changepsw_old)
    EditText changepswOld;
    @BindView(R.id.changepsw_new)
    EditText changepswNew;
    @BindView(R.id.changepsw_new2)
    EditText changepswNew2;
    @BindView(R.id.changepsw_push)
    Button changepswPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        ButterKnife.bind(this);
        titleTitle.setText("修改密码");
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

    private void changePwd() {
        String old = changepswOld.getText().toString();
        final String pwd = changepswNew.getText().toString();
        String pwd2 = changepswNew2.getText().toString();
        // The checks run in order and only the first failure is shown. For example, an empty old
        // password together with a mismatched repeat shows only "请输入原密码", and nothing is sent.
        if (StringUtil.isEmpty(old)) {
            ToastView.show(mContext, "请输入原密码");
        } else if (!StringUtil.checkPassWord(pwd)) {
            ToastView.show(mContext, "密码格式错误");
        } else if (!pwd.equals(pwd2)) {
            ToastView.show(mContext, "密码输入不一致");
        } else {
            showLoding();
            // The raw JsonRespons is used because only the success flag and the message are read.
            ViseHttp.POST(MyConstant.Host + "/user/changePwd")
                    .addForm("oldPwd", MD5Util.getMD5(old))
                    .addForm("newPwd", MD5Util.getMD5(pwd))
                    .request(new ACallback<JsonRespons>() {
                        @Override
                        public void onSuccess(JsonRespons data) {
                            closeLoding();
                            if (data.getSuccess() == 1) {
                                // The plain pwd is saved here, not its hash, keyed by the phone
                                // from the stored user, with the same trailing true that
                                // ChangePhoneActivity passes.
                                PasswordHelp.savePassword(mContext, MyApplication.getUserInfo().getPhoneNum(), pwd, true);
                                ToastView.show(MyApplication.getInstance(), "修改成功");
                                finish();
                            } else {
                                // On a refusal the server's message is shown and the fields stay
                                // filled, so the user can correct them and resubmit.
                                toast(data.getMsg());
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            // A network failure closes the loading dialog without a message and
                            // keeps the screen open.
                            closeLoding();
                        }
                    });
        }
    }

    @OnClick({R.id.title_back, R.id.changepsw_push})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.changepsw_push:
                changePwd();
                break;
        }
    }
}
