/*
 * Detail screen for one organization, whose id arrives as the intent extra "id". onCreate first
 * sets up the scroll-faded title, then sends the detail request, then builds the two lists over
 * classData and teacherData. setData fills banners, labels and those same lists from the response
 * and notifies the adapters, so the response must arrive after both lists are built. Is_follow
 * decides whether the follow button calls follow or unfollow, and each call writes the new state
 * back to it. The sign-up button shows a dialog with phoneNum and dials through
 * getCallPhonePermission and, once permission is granted, onRequestPermissionsResult.
 */
package tech.jalrovel.yjxy.activity.school;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.adapter.HSKCAdapter;
import tech.jalrovel.yjxy.adapter.MainBannerAdapter;
import tech.jalrovel.yjxy.adapter.YXSZAdapter;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.bean.School;
import tech.jalrovel.yjxy.bean.Teacher;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.Utils;
import tech.jalrovel.yjxy.view.ToastView;

public class SchoolDetailActivity extends BaseActivity {
    @BindView(R.id.shcdetail_hsrv)
    RecyclerView shcdetailHsrv;
    /**
     * Adapter for the single-column class list; setData appends to classData and then refreshes
     * it.
     */
    private HSKCAdapter hskcAdapter;

    @BindView(R.id.shcdetail_yxszrv)
    RecyclerView shcdetailYxszrv;
    /**
     * Adapter for the two-column teacher grid; setData appends to teacherData and then refreshes
     * it.
     */
    private YXSZAdapter yxszAdapter;

    @BindView(R.id.shcdetail_title)
    LinearLayout shcdetailTitle;
    @BindView(R.id.shcdetail_back)
    ImageView shcdetailBack;
    @BindView(R.id.shcdetail_share)
    ImageView shcdetailShare;

    @BindView(R.id.priority_banner)
    ConvenientBanner priorityBanner;
    @BindView(R.id.shcdetail_scrolview)
    NestedScrollView shcdetailScrolview;
    @BindView(R.id.shcdetail_name)
    TextView shcdetailName;
    @BindView(R.id.shcdetail_good)
    TextView shcdetailGood;
    @BindView(R.id.shcdetail_content)
    TextView shcdetailContent;
    @BindView(R.id.shcdetail_phone)
    TextView shcdetailPhone;
    @BindView(R.id.shcdetail_address)
    TextView shcdetailAddress;
    @BindView(R.id.shcdetail_yximg)
    ConvenientBanner shcdetailYximg;
    @BindView(R.id.shcdetail_item1)
    TextView shcdetailItem1;
    @BindView(R.id.shcdetail_item2)
    TextView shcdetailItem2;
    @BindView(R.id.shcdetail_item3)
    TextView shcdetailItem3;
    @BindView(R.id.shcdetail_item4)
    TextView shcdetailItem4;
    @BindView(R.id.shcdetail_item5)
    TextView shcdetailItem5;
    @BindView(R.id.shcdetail_addressimg)
    ImageView shcdetailAddressimg;
    @BindView(R.id.shcdetail_bm)
    LinearLayout shcdetailBm;
    @BindView(R.id.shcdetail_guanzhu)
    TextView shcdetailGuanzhu;
    @BindView(R.id.shcdetail_zx)
    LinearLayout shcdetailZx;

    /**
     * Rows shared with hskcAdapter; they are appended in place rather than replaced, so the
     * adapter keeps the same list object.
     */
    private List<JSONObject> classData = new ArrayList<>();
    /**
     * Rows shared with yxszAdapter, filled the same way as classData.
     */
    private List<JSONObject> teacherData = new ArrayList<>();
    /**
     * Image URLs for the top banner, filled by setData before initBanner runs.
     */
    private List<String> pathData = new ArrayList<>();
    /**
     * Image URLs for the second banner, filled by setData before initgoodImgBanner runs.
     */
    private List<String> goodImgData = new ArrayList<>();

    /**
     * Banner height in pixels, measured once after the first layout; it stays 0 until then and
     * sets where the title fade ends.
     */
    private int height = 0;
    /**
     * 0 means not followed, any other value means followed; set from the detail response and then
     * by each successful follow or unfollow.
     */
    private int Is_follow = 0;
    /**
     * Organization phone from the detail response; it stays empty until that arrives, so an early
     * dial uses "tel:" with no number.
     */
    private String phoneNum = "";
    /**
     * id is the organization id used by every request here; imgUrl is the first banner image URL,
     * used when sharing.
     */
    private String id = "", imgUrl = "";

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail);
        ButterKnife.bind(this);
        // The id must be read here before getOrgDetailById sends it.
        init();
        // The response is handled asynchronously, and setData refreshes the adapters that the two
        // calls below create.
        getOrgDetailById();
        inithstjRv();
        initYxszRv();
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons are asked for only where the device supports them.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true).init();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void init() {
        // Read with no default, so a missing extra sends a null id to every request.
        id = getIntent().getStringExtra("id");
        //动态计算出Banner的高度 用于滚动渐变
        ViewTreeObserver vto = priorityBanner.getViewTreeObserver();
        // The banner has no height until it is laid out, so the height is read from the first
        // global layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the height is measured a single time and not on every later
                // layout.
                priorityBanner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = priorityBanner.getHeight();
            }
        });
        // View.setOnScrollChangeListener exists only from API 23, which is why this method and
        // onCreate carry the API M requirement.
        shcdetailScrolview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int y, int oldScrollX, int oldScrollY) {
                // Past the banner height the title is fully opaque. Until the layout callback runs,
                // height is 0: only y = 0 passes, 0f/0 is NaN, and the int cast makes the alpha 0.
                if (y <= height) {
                    //设置标题的背景颜色 渐变
                    float scale = (float) y / height;
                    // For example, with height 400 and y 100 the scale is 0.25 and the alpha is
                    // 63.75, which the cast below turns into 63.
                    float alpha = (255 * scale);
                    shcdetailTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    shcdetailTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        });
    }

    public void initBanner() {
        // Must run after pathData is filled, so setData calls it once the image array is parsed;
        // item clicks do nothing.
        priorityBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new MainBannerAdapter();
                    }
                },
                pathData)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                    }
                });
    }

    public void initgoodImgBanner() {
        // Same setup as the top banner, but over goodImgData.
        shcdetailYximg.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new MainBannerAdapter();
                    }
                },
                goodImgData)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                    }
                });
    }

    private void inithstjRv() {
        shcdetailHsrv.setHasFixedSize(true);
        // Nested scrolling is turned off so the list moves with the outer NestedScrollView instead
        // of scrolling on its own.
        shcdetailHsrv.setNestedScrollingEnabled(false);
        // A span count of 1 makes the grid a single vertical column.
        shcdetailHsrv.setLayoutManager(new GridLayoutManager(mContext, 1));
        hskcAdapter = new HSKCAdapter(classData);
        hskcAdapter.openLoadAnimation();
        hskcAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        shcdetailHsrv.setAdapter(hskcAdapter);
    }

    private void initYxszRv() {
        shcdetailYxszrv.setHasFixedSize(true);
        shcdetailYxszrv.setNestedScrollingEnabled(false);
        // A span count of 2 lays the teacher cards out two per row.
        shcdetailYxszrv.setLayoutManager(new GridLayoutManager(mContext, 2));
        yxszAdapter = new YXSZAdapter(teacherData);
        yxszAdapter.openLoadAnimation();
        yxszAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        shcdetailYxszrv.setAdapter(yxszAdapter);
    }

    /** 关注 */
    private void follow(String objId, String objType) {
        // The loading indicator is closed in both the success and the failure callback.
        showLoding(true);
        ViseHttp.POST("https://api.artacademy.example/mine/follow")
                .addForm("objId", objId)
                .addForm("objType", objType)
                .request(new ACallback<JsonRespons<Teacher<Map<String, Object>>>>() {
                    @Override
                    public void onSuccess(JsonRespons<Teacher<Map<String, Object>>> data) {
                        // Only a success value of 1 changes the button and Is_follow; otherwise
                        // the server message is shown and the state stays as it was.
                        if (data.getSuccess() == 1) {
                            shcdetailGuanzhu.setText("已关注");
                            shcdetailGuanzhu.setTextColor(getResources().getColor(R.color.grey2));
                            toast("关注成功");
                            Is_follow = 1;
                        } else {
                            ToastView.show(mContext, data.getMsg());
                        }
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A failed request shows no message and leaves the follow state unchanged.
                        closeLoding();
                    }
                });
    }

    /** 取消关注 */
    private void unfollow(String objId, String objType) {
        showLoding(true);
        ViseHttp.POST("https://api.artacademy.example/mine/unfollow")
                .addForm("objId", objId)
                .addForm("objType", objType)
                .request(new ACallback<JsonRespons<Teacher<Map<String, Object>>>>() {
                    @Override
                    public void onSuccess(JsonRespons<Teacher<Map<String, Object>>> data) {
                        // Mirrors follow: on success the button goes back to "+ 关注" in blue and
                        // Is_follow returns to 0.
                        if (data.getSuccess() == 1) {
                            shcdetailGuanzhu.setText("+ 关注");
                            shcdetailGuanzhu.setTextColor(getResources().getColor(R.color.blue));
                            toast("已取消关注");
                            Is_follow = 0;
                        } else {
                            ToastView.show(mContext, data.getMsg());
                        }
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                    }
                });
    }

    /** 获取详情 */
    private void getOrgDetailById() {
        ViseHttp.POST("https://api.artacademy.example/org/getOrgDetailById")
                .addForm("id", id)
                .request(new ACallback<JsonRespons<School>>() {
                    @Override
                    public void onSuccess(JsonRespons<School> data) {
                        // A response with any success value other than 1 leaves the screen empty
                        // but open.
                        if (data.getSuccess() == 1) {
                            setData(data.getData());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A network failure closes the screen, because there is nothing to show
                        // without the detail.
                        closeLoding();
                        finish();
                    }
                });
    }

    @OnClick({R.id.shcdetail_back, R.id.shcdetail_share, R.id.shcdetail_bm, R.id.shcdetail_guanzhu, R.id.shcdetail_zx, R.id.shcdetail_phone, R.id.shcdetail_item4, R.id.shcdetail_item5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shcdetail_guanzhu:
                // Is_follow chooses the request, and "1" is sent as the object type for an
                // organization in both directions.
                if (Is_follow == 0)
                    follow(id, "1");
                else
                    unfollow(id, "1");
                break;
            case R.id.shcdetail_back:
                finish();
                break;
            case R.id.shcdetail_zx:
                // Opened with startActivity, so the 1001 result that ApplySchoolActivity sets is
                // not delivered back here.
                startActivity(new Intent(mContext, ApplySchoolActivity.class));
                break;
            case R.id.shcdetail_share:
                showShare();
                break;
            case R.id.shcdetail_bm:
                // The dialog takes its title from the name text, which is whatever the layout
                // holds until the detail response has filled it.
                new MaterialDialog.Builder(mContext)
                        .title(shcdetailName.getText().toString())
                        .content("报名电话:" + phoneNum)
                        .positiveText("拨打")
                        .negativeText("取消")
                        .titleColor(mContext.getResources().getColor(R.color.black))
                        .contentColor(mContext.getResources().getColor(R.color.black))
                        .backgroundColor(mContext.getResources().getColor(R.color.white))
                        .positiveColor(mContext.getResources().getColor(R.color.blue))
                        .negativeColor(mContext.getResources().getColor(R.color.gray))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                // The dial goes through the permission check rather than calling
                                // callPhone directly.
                                getCallPhonePermission(phoneNum);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                            }
                        }).show();
                break;
                default:
                    break;
        }
    }

    /** 填充数据 */
    private void setData(School school) {
        try {
            // Every backslash is removed before parsing; for example [{\"image\":\"a\"}] becomes
            // [{"image":"a"}]. Backslashes inside the values are stripped too.
            String org_imgs = school.getOrg_imgs().replaceAll("\\\\", "");
            JSONArray imgs = new JSONArray(org_imgs);
            for (int i = 0; i < imgs.length(); i++) {
                // Index 0 is read on each pass, so imgUrl ends up as the first image's URL; an
                // empty array leaves it unchanged.
                imgUrl = imgs.getJSONObject(0).getString("image");
                pathData.add(imgs.getJSONObject(i).getString("image"));
            }

            String good_paintings = school.getGood_paintings().replaceAll("\\\\", "");
            JSONArray goodimg = new JSONArray(good_paintings);
            for (int i = 0; i < goodimg.length(); i++) {
                goodImgData.add(goodimg.getJSONObject(i).getString("image"));
            }

            // Both banners are set up only here, after their lists are filled; a JSONException
            // above skips them along with every later step.
            initBanner();
            initgoodImgBanner();

            // org_mode 0 shows 封闭式 and every other value shows 开放式.
            if (school.getOrg_mode() == 0)
                shcdetailItem1.setText("封闭式");
            else
                shcdetailItem1.setText("开放式");

            if (school.getHostel_type() == 0)
                shcdetailItem2.setText("独卫");
            else
                shcdetailItem2.setText("公共");

            // room_type 0 to 3 map to two-, four-, six- and eight-person rooms; any other value
            // leaves the layout's text as it was.
            if (school.getRoom_type() == 0)
                shcdetailItem3.setText("两人间");
            else if (school.getRoom_type() == 1)
                shcdetailItem3.setText("四人间");
            else if (school.getRoom_type() == 2)
                shcdetailItem3.setText("6人间");
            else if (school.getRoom_type() == 3)
                shcdetailItem3.setText("8人间");

            if (school.getClass_type() == 0)
                shcdetailItem4.setText("小班制");
            else
                shcdetailItem4.setText("大班制");

            // course_type 0 to 2 each pick a label; any other value leaves the layout's text as it
            // was.
            if (school.getCourse_type() == 0)
                shcdetailItem5.setText("联考班");
            else if (school.getCourse_type() == 1)
                shcdetailItem5.setText("美院班");
            else if (school.getCourse_type() == 2)
                shcdetailItem5.setText("清华央美班");

            // The button text must match this flag, because the next tap on the button uses it to
            // choose between follow and unfollow.
            Is_follow = school.getIs_follow_org();
            if (school.getIs_follow_org() == 0) {
                shcdetailGuanzhu.setText("+ 关注");
                shcdetailGuanzhu.setTextColor(getResources().getColor(R.color.blue));
            } else {
                shcdetailGuanzhu.setText("已关注");
            }

            GlideUtils.LoadImage(mContext, school.getAddress_url(), shcdetailAddressimg);
            shcdetailPhone.setText(school.getIm_phone());

            // With 12 followers and 3 sign-ups, for example, this shows "12人关注 . 3人报名".
            shcdetailGood.setText(school.getStar_num() + "人关注 . " + school.getSign_up_num() + "人报名");
            shcdetailName.setText(school.getOrg_name());
            shcdetailContent.setText(school.getOrg_desc());
            // Kept for the sign-up dialog and for onRequestPermissionsResult, which both dial this
            // number.
            phoneNum = school.getOrg_phone();
            shcdetailPhone.setText("联系人: " + school.getOrg_phone());
            shcdetailAddress.setText(school.getOrg_address());

            // Parsed the same way as the image arrays; Utils.jsonGetList turns the array into the
            // JSONObject rows that the adapter shows.
            String good_classes = school.getGood_classes().replaceAll("\\\\", "");
            classData.addAll(Utils.jsonGetList(new JSONArray(good_classes)));
            // The adapter holds classData itself, so a change notice is enough to show the
            // appended rows.
            hskcAdapter.notifyDataSetChanged();

            String good_teachers = school.getGood_teachers().replaceAll("\\\\", "");
            teacherData.addAll(Utils.jsonGetList(new JSONArray(good_teachers)));
            yxszAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showShare() {
        // The share uses the name text as title and message and the site address as link.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("" + shcdetailName.getText().toString());
        oks.setTitleUrl("https://www.artacademy.example");
        oks.setText("艺家学院:" + shcdetailName.getText().toString());
        // The guard keeps get(0) from throwing when no banner image was parsed.
        if (!pathData.isEmpty()) {
            oks.setImageUrl(pathData.get(0));
        }
        oks.setUrl("https://www.artacademy.example");
        oks.setImageUrl(imgUrl);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("https://www.artacademy.example");
        oks.show(this);
    }

    @Override
    public void onStart() {
        // Both banners turn pages every 5000 ms only while the screen is visible; onStop halts
        // them.
        super.onStart();
        //开始自动翻页
        priorityBanner.startTurning(5000);
        shcdetailYximg.startTurning(5000);
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止自动滚动
        priorityBanner.stopTurning();
        shcdetailYximg.stopTurning();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the code passed in getCallPhonePermission.
        switch (requestCode) {
            case 1:
                // Only the first result is checked; it belongs to CALL_PHONE because that
                // permission comes first in the array requested in getCallPhonePermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(phoneNum);
                }
                break;
            default:
                break;
        }
    }

    /** 拨打电话权限申请 */
    private void getCallPhonePermission(String phoneNum) {
        // Below API 23 permissions are granted at install time, so the number is dialed at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查是否有拨打电话权限
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                //拨打电话权限
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                //已授权
                callPhone(phoneNum);
            }
        } else {
            callPhone(phoneNum);
        }
    }

    public void callPhone(String phoneNum) {
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE must be granted first.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    /**
     * The four base hooks below are left empty; this screen does all its setup from onCreate.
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
    protected void processClick(View v) {

    }
}
