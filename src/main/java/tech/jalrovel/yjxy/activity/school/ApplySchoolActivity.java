/*
 * Screen where a user enters a name and a contact phone number and submits them as an application.
 * onCreate binds the views and sets the title. The click handler sends the back icon to finish and
 * the submit button to applyTeacher. applyTeacher checks both fields locally before posting them
 * as a form. An accepted response sets result code 1001 and closes the screen; a rejected one
 * shows the server's message.
 */
package tech.jalrovel.yjxy.activity.school;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.utils.StringUtil;

public class ApplySchoolActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.edit_school_name)
    EditText editSchoolName;
    @BindView(R.id.edit_school_nunber)
    EditText editSchoolNunber;
    @BindView(R.id.edit_school_push)
    Button editSchoolPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_school);
        // Binding must come before any use of the annotated fields, or they are still null when
        // the title text is set below.
        ButterKnife.bind(this);
        titleTitle.setText("立即报名");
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

    /** 报名学校 */
    private void applyTeacher() {
        // The name is checked before the phone, so one click shows at most one toast and sends
        // nothing until both checks pass.
        if (StringUtil.isEmpty(editSchoolName.getText().toString())) {
            toast("请输入你的真实姓名");
        } else if (!StringUtil.isMobileNO(editSchoolNunber.getText().toString())) {
            toast("请输入正确联系电话");
        } else {
            // Both values are read again from the fields at send time, under the form keys
            // realName and phoneNum.
            ViseHttp.POST("https://api.artacademy.example/user/applyTeacher")
                    .addForm("realName", editSchoolName.getText().toString())
                    .addForm("phoneNum", editSchoolNunber.getText().toString())
                    .request(new ACallback<JsonRespons>() {
                        @Override
                        public void onSuccess(JsonRespons data) {
                            // Only a success value of 1 counts as accepted; any other value shows
                            // the message the server returned and leaves the screen open.
                            if (data.getSuccess() == 1) {
                                toast("报名成功");
                                // Result code 1001 is handed back before finishing, so a caller
                                // that started this screen for a result can tell the application
                                // went through.
                                setResult(1001);
                                finish();
                            } else {
                                toast(data.getMsg());
                            }
                            closeLoding();
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            toast("报名失败");
                            closeLoding();
                        }
                    });
        }
    }

    @OnClick({R.id.title_back, R.id.edit_school_push})
    public void onViewClicked(View view) {
        // Dispatches on view id between the two views registered in the annotation above.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.edit_school_push:
                applyTeacher();
                break;
        }
    }
}
