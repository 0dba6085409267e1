/*
 * Phone-and-password login screen. init hooks both fields into setEditClick, so each keystroke
 * re-checks whether the login button should be enabled. Tapping the button runs two POSTs in a
 * chain: getToken validates the input, shows the loading indicator and stores the returned token,
 * and only its success branch calls login. On a successful login the credentials are saved through
 * PasswordHelp, the IM session is started with the token, and the user record is cached in
 * MyApplication and SPUtils before the screen closes.
 */
package tech.jalrovel.yjxy.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import tech.jalrovel.yjxy.base.ActivityManager;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.base.UserInfo;
import tech.jalrovel.yjxy.utils.IMUtil;
import tech.jalrovel.yjxy.utils.MD5Util;
import tech.jalrovel.yjxy.utils.PasswordHelp;
import tech.jalrovel.yjxy.utils.SPUtils;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.view.ToastView;

public class LoginActivity extends BaseActivity {
    /**
     * Every view field is injected by ButterKnife.bind in onCreate and is null until then.
     */
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.login_getpassword)
    TextView loginGetpassword;
    @BindView(R.id.login_ed_delete)
    ImageView loginEdDelete;
    @BindView(R.id.login_phone)
    EditText loginPhone;
    @BindView(R.id.login_ed_delete2)
    ImageView loginEdDelete2;
    @BindView(R.id.login_password)
    EditText loginPassword;
    @BindView(R.id.login_login)
    Button loginLogin;
    @BindView(R.id.login_register)
    TextView loginRegister;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // bind has to run after setContentView and before init, because init reads the bound views
        // at once.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons and the primary bar colour are applied only on devices that
        // support a dark status-bar font; other devices keep the base class setup.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true).barColor(R.color.colorPrimary).init();
        }
    }

    /**
     * The BaseActivity hooks are left empty; this screen does its setup in init, called from
     * onCreate.
     */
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

    protected void init() {
        // The title is blanked and the back arrow is replaced with a close icon, which still
        // routes to goBack.
        titleTitle.setText("");
        titleBack.setImageResource(R.mipmap.login_delete);
        // The same rule is repeated in both field listeners, because a change in either field can
        // flip the result. The button is enabled only when the phone has exactly 11 characters
        // starting with 1 and the password has 6 or more characters. Example: 13800000000 with
        // abcdef enables it, while a 5-character password disables it.
        setEditClick(loginPhone, loginEdDelete, new editTextChangeListener() {
            @Override
            public void change() {
                String pwd = loginPassword.getText().toString();
                String phone = loginPhone.getText().toString();
                // Because && short-circuits, substring(0,1) runs only after the length check, so
                // it cannot throw on an empty field.
                if (!phone.isEmpty() && phone.length() == 11 && "1".equals(phone.substring(0,1)) && pwd.length()>5){
                    loginLogin.setBackgroundResource(R.drawable.selector_btn_blue_login);
                    loginLogin.setEnabled(true);
                }
                else {
                    loginLogin.setBackgroundResource(R.drawable.ripple_edit_blue);
                    loginLogin.setEnabled(false);
                }
            }
        });
        // The password field applies the identical rule, so typing here also updates the button
        // state.
        setEditClick(loginPassword, loginEdDelete2, new editTextChangeListener() {
            @Override
            public void change() {
                String pwd = loginPassword.getText().toString();
                String phone = loginPhone.getText().toString();
                if (!phone.isEmpty() && phone.length() == 11 && "1".equals(phone.substring(0,1)) && pwd.length()>5){
                    loginLogin.setBackgroundResource(R.drawable.selector_btn_blue_login);
                    loginLogin.setEnabled(true);
                }
                else {
                    loginLogin.setBackgroundResource(R.drawable.ripple_edit_blue);
                    loginLogin.setEnabled(false);
                }
            }
        });
    }

    /**
     * This validation uses StringUtil.isMobileNO and isEmpty, which is separate from the enable
     * rule in init. The loading indicator opened here is closed by this method's failure paths or,
     * on success, by login's callbacks.
     */
    private  void getToken(){
        if (!StringUtil.isMobileNO(loginPhone.getText().toString())){
            toast("请输入正确手机号");
        }else if (StringUtil.isEmpty(loginPassword.getText().toString())){
            toast("请输入密码");
        }else {
            showLoding(true);
            ViseHttp.POST("https://api.service.example/getToken")
                    .addForm("ctype", "2")
                    .request(new ACallback<JsonRespons<String>>() {
                        @Override
                        public void onSuccess(JsonRespons<String> data) {
                            // The token is stored before login() runs, because login passes
                            // MyApplication.token to the IM session.
                            if (data.getSuccess() ==1 ){
                                MyApplication.token=data.getData();
                                // Clearing first leaves the new token as the only header entry.
                                MyApplication.headers.clear();
                                MyApplication.headers.put("token",MyApplication.token);
                                login();
                            }else{
                                // A token response without success shows a busy message and stops
                                // the chain before login.
                                toast("服务器繁忙,请稍后再试");
                                closeLoding();
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            // A network failure only hides the loading indicator and shows no
                            // message.
                            closeLoding();
                        }
                    });
        }

    }
    private  void login(){
        // The form carries the phone, an MD5Util digest of the password and MyApplication's
        // miPushToken.
        ViseHttp.POST("https://api.service.example/user/login")
                .addForm("loginType", "0")
                .addForm("autoLoginKey", "")
                .addForm("android_token", MyApplication.getInstance().miPushToken)
                .addForm("mobile", loginPhone.getText().toString())
                .addForm("password", MD5Util.getMD5(loginPassword.getText().toString()))
                .request(new ACallback<JsonRespons<UserInfo>>() {
                    @Override
                    public void onSuccess(JsonRespons<UserInfo> data) {
                        // PasswordHelp stores the phone and the plain password with the flag true,
                        // then reads them back.
                        if (data.getSuccess() == 1){
                            PasswordHelp.savePassword(mContext,loginPhone.getText().toString(),loginPassword.getText().toString(),true);
                            PasswordHelp.readPassword(mContext);
                            IMUtil.getInstance().startWithUser(getApplicationContext(), MyApplication.token,loginPhone.getText().toString());
                            MyApplication.isLogin=true;
                            // A full restart into MainActivity happens when no user is cached, the
                            // cached user has an empty id, or the account type differs from the
                            // one returned. Otherwise the cached record is replaced and this
                            // screen closes to whatever lies beneath it. Example: a cached type 1
                            // user who logs in as type 2 takes the restart branch.
                            if(MyApplication.userInfo==null || StringUtil.isEmpty(MyApplication.userInfo.getUserId()) || MyApplication.getUserInfo().getType()!=data.getData().getType()){
                                MyApplication.userInfo=data.getData();
                                SPUtils.put(mContext,"userInfo",data.getData());
                                // finishAllActivity is passed this activity's own class.
                                // MainActivity then starts fresh and this screen finishes itself.
                                // The return skips the toast and the closeLoding call at the end
                                // of the method.
                                ActivityManager.finishAllActivity(mContext.getClass());
                                PasswordHelp.savePassword(mContext,loginPhone.getText().toString(),loginPassword.getText().toString(),true);
                                startActivity(new Intent(mContext, MainActivity.class));
                                finish();
                                return;
                            }else{
                                MyApplication.userInfo=data.getData();
                                SPUtils.put(mContext,"userInfo",data.getData());
                                finish();
                            }

                        }else{
                            // On a rejected login an empty UserInfo is stored under userInfo and
                            // isLogin is cleared, then the server's message is shown.
                            SPUtils.put(mContext,"userInfo",new UserInfo());
                            MyApplication.isLogin=false;
                        }
                        ToastView.show(MyApplication.getInstance(),data.getMsg());
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                    }
                });
    }

    /**
     * One handler serves every clickable view, dispatched by view id. The login button only starts
     * getToken; login itself follows from getToken's success callback.
     */
    @OnClick({R.id.login_ed_delete, R.id.login_ed_delete2, R.id.login_login, R.id.login_register, R.id.login_getpassword, R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                goBack();
                break;
            // setText("") fires the TextWatcher, which hides the clear icon and re-checks the
            // login button.
            case R.id.login_ed_delete:
                loginPhone.setText("");
                break;
            case R.id.login_ed_delete2:
                loginPassword.setText("");
                break;
            case R.id.login_getpassword:
                startActivity(new Intent(mContext, ForgetPwdActivity.class));
                break;
            case R.id.login_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.login_login:
                getToken();
                break;
        }
    }

    private void goBack() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through goBack and returns false; every other key goes to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            goBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * setEditClick takes this callback, and RegisterActivity also implements it, so changing its
     * signature affects both screens.
     */
    public interface editTextChangeListener{
        public void change();
    }

    /**
     * Links a field to its clear icon. On a focus change, the icon shows only if the field has
     * focus and is not empty. On a text change, it shows whenever the text is not empty, whatever
     * the focus, and then the callback runs.
     */
    private void setEditClick(EditText mEditText, ImageView delete, editTextChangeListener editTextChangeListener) {
        //根据焦点和内容显示或隐藏清除按钮
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!mEditText.getText().toString().equals("") && hasFocus) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // "" + s turns the CharSequence into a String so the empty check can use equals.
                if (!"".equals("" + s)) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
                editTextChangeListener.change();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
