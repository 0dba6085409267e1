/*
 * Sends the trimmed feedback text to /user/feedback and closes the screen once the server accepts
 * it. On a refusal or a network failure the text stays, so the user can send again.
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

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.constant.MyConstant;
import tech.jalrovel.yjxy.utils.StringUtil;

/**
 * 意见反馈: one text sent to /user/feedback.
 */
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.feedback_content)
    EditText feedbackContent;
    @BindView(R.id.feedback_push)
    Button feedbackPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        titleTitle.setText("意见反馈");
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

    private void feedback() {
        // The text is trimmed, so content of only whitespace counts as empty and is never sent.
        String content = feedbackContent.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            toast("请输入内容");
            return;
        }
        // Loading is closed by both callbacks, whatever the outcome.
        showLoding();
        ViseHttp.POST(MyConstant.Host + "/user/feedback")
                .addForm("content", content)
                .request(new ACallback<JsonRespons>() {
                    @Override
                    public void onSuccess(JsonRespons data) {
                        closeLoding();
                        if (data.getSuccess() == 1) {
                            toast("感谢您的反馈");
                            // The screen finishes only on success; a server refusal shows its
                            // message and keeps the text.
                            finish();
                        } else {
                            toast(data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A network failure closes loading without a message, leaving the text in
                        // place for another try.
                        closeLoding();
                    }
                });
    }

    @OnClick({R.id.title_back, R.id.feedback_push})
    public void onViewClicked(View view) {
        // The back button finishes the screen, and the submit button runs feedback's checks and
        // request.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.feedback_push:
                feedback();
                break;
        }
    }
}
