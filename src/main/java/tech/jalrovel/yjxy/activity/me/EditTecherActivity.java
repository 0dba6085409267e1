/*
 * Collects a teacher application and submits it once every required choice is made. Province and
 * course directions come from picker screens started for a result. onActivityResult tells the two
 * apart by result code, since both are started with request code 1001, and stores the chosen ids
 * in provincialID and courseIds. applyTeacher checks the fields in order and posts the form only
 * when all checks pass.
 */
package tech.jalrovel.yjxy.activity.me;

import android.content.Intent;
import android.net.Uri;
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

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.login.SelectCityActivity;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.constant.MyConstant;
import tech.jalrovel.yjxy.utils.StringUtil;

/**
 * 申请成为老师: real name, phone, province (SelectCityActivity), course directions
 * (SelectCourseActivity), institution and introduction, sent to /user/applyTeacher.
 */
public class EditTecherActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.edittecher_name)
    EditText edittecherName;
    @BindView(R.id.edittecher_phone)
    EditText edittecherPhone;
    @BindView(R.id.edittecher_province)
    TextView edittecherProvince;
    @BindView(R.id.edittecher_course)
    TextView edittecherCourse;
    @BindView(R.id.edittecher_org)
    EditText edittecherOrg;
    @BindView(R.id.edittecher_introduce)
    EditText edittecherIntroduce;
    @BindView(R.id.edittecher_push)
    Button edittecherPush;

    /**
     * Empty until a province is chosen; applyTeacher treats an empty value as not chosen.
     */
    private String provincialID = "";
    /**
     * Holds the joined course ids sent as courseType; empty means no course has been chosen yet.
     */
    private String courseIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_techer);
        ButterKnife.bind(this);
        titleTitle.setText("申请老师");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not looked at, because both pickers share 1001. A cancelled picker
        // returns neither 10001 nor 1002, so the earlier choices stay.
        if (resultCode == 10001) {
            // SelectCityActivity: "data" is the chosen province as JSON text.
            try {
                JSONObject province = new JSONObject(data.getStringExtra("data"));
                // If "provincialID" is missing, getString throws before the assignment, so the
                // earlier id and label both stay.
                provincialID = province.getString("provincialID");
                // optString gives empty text when the name is missing, instead of throwing after
                // the id has already been taken.
                edittecherProvince.setText(province.optString("provincialName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (resultCode == 1002) {
            // SelectCourseActivity: the chosen ids and names, each joined by StringUtil.listToStr.
            courseIds = data.getStringExtra("ids");
            // The label shows the course names, while courseIds keeps the ids that are actually
            // sent.
            edittecherCourse.setText(data.getStringExtra("names"));
        }
    }

    private void applyTeacher() {
        // The name is trimmed, so a name of only spaces counts as empty; the same trimmed value is
        // what gets sent.
        if (StringUtil.isEmpty(edittecherName.getText().toString().trim())) {
            toast("请输入你的真实姓名");
        } else if (!StringUtil.isMobileNO(edittecherPhone.getText().toString())) {
            toast("请输入正确联系电话");
        } else if (StringUtil.isEmpty(provincialID)) {
            toast("请选择省份");
        } else if (StringUtil.isEmpty(courseIds)) {
            toast("请选择课程方向");
        } else {
            showLoding();
            // Institution and introduction are not required. They are trimmed and may be sent as
            // empty strings.
            ViseHttp.POST(MyConstant.Host + "/user/applyTeacher")
                    .addForm("realName", edittecherName.getText().toString().trim())
                    .addForm("phoneNum", edittecherPhone.getText().toString())
                    .addForm("provincialID", provincialID)
                    .addForm("courseType", courseIds)
                    .addForm("workOrg", edittecherOrg.getText().toString().trim())
                    .addForm("introduce", edittecherIntroduce.getText().toString().trim())
                    .request(new ACallback<JsonRespons>() {
                        @Override
                        public void onSuccess(JsonRespons data) {
                            closeLoding();
                            if (data.getSuccess() == 1) {
                                toast("提交成功");
                                // The screen finishes only on success. On a refusal the entered
                                // values stay for another try.
                                finish();
                            } else {
                                toast(data.getMsg());
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            closeLoding();
                        }
                    });
        }
    }

    @OnClick({R.id.title_back, R.id.edittecher_province, R.id.edittecher_course, R.id.edittecher_xy, R.id.edittecher_push})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.edittecher_province:
                // Both pickers use request code 1001; their result codes, 10001 and 1002, are what
                // onActivityResult checks.
                startActivityForResult(new Intent(mContext, SelectCityActivity.class), 1001);
                break;
            case R.id.edittecher_course:
                startActivityForResult(new Intent(mContext, SelectCourseActivity.class), 1001);
                break;
            case R.id.edittecher_xy:
                // Opens MyConstant.REGISTERXY_URL in whichever app handles viewing that URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MyConstant.REGISTERXY_URL)));
                break;
            case R.id.edittecher_push:
                applyTeacher();
                break;
        }
    }
}
