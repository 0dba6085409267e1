/*
 * Shows a teacher's profile page. On creation it reads the teacher's user id from the launching
 * intent and sets up the toolbar. It then builds four tab fragments in a ViewPager with a matching
 * tab strip, and posts the id to the server so the reply can fill the header and each fragment.
 * The follow button sends a follow or unfollow request using the profile id and the Is_follow flag
 * that setData sets and each successful request flips. The share actions use the name and avatar
 * URL that setData stored, and a loading dialog is opened before each request and closed in its
 * callbacks.
 */
package tech.jalrovel.yjxy.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.adapter.FragAdapter;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.bean.Teacher;
import tech.jalrovel.yjxy.fragment.user.MeInfoFragment;
import tech.jalrovel.yjxy.fragment.user.UserImgFragment;
import tech.jalrovel.yjxy.fragment.user.UserMsgFragment;
import tech.jalrovel.yjxy.fragment.user.UserSchoolFragment;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.utils.Utils;
import tech.jalrovel.yjxy.view.ToastView;

/**
 * Extends BaseActivity but leaves its four template hooks empty and does all setup in onCreate; it
 * also overrides the base toast and loading-dialog methods.
 */
public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.userinfo_back)
    ImageView userinfoBack;
    @BindView(R.id.userinfo_share)
    ImageView userinfoShare;
    @BindView(R.id.userinfo_bg)
    ImageView userinfoBg;
    @BindView(R.id.userinfo_icon)
    ImageView userinfoIcon;
    @BindView(R.id.userinfo_name)
    TextView userinfoName;
    @BindView(R.id.userinfo_info)
    TextView userinfoInfo;
    @BindView(R.id.userinfo_title)
    LinearLayout userinfoTitle;
    @BindView(R.id.userinfo_tv_guanzhu)
    TextView userinfoTvGuanzhu;
    @BindView(R.id.userinfo_bt_guanzhu)
    TextView userinfoBtGuanzhu;
    @BindView(R.id.userinfo_detail)
    TextView userinfoDetail;
    @BindView(R.id.userinfo_banner)
    MagicIndicator magicIndicator;
    @BindView(R.id.userinfo_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.userinfo_coorllayout)
    CoordinatorLayout userinfoCoorllayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Set to this in onCreate before any request, so the HTTP callbacks and Glide loads use the
     * activity as their context.
     */
    private Context mContext;

    /**
     * Teacher user id read from the intent extra under ID; it is sent as user_id in the profile
     * request and returned by getTeacherUserId, and becomes null if the extra is absent.
     */
    private String user_id = "";

    /**
     * Background image height in pixels, recorded once after the first layout pass.
     */
    private int height;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Tab titles; their order must match the order in which initFragment adds fragments, because
     * tapping tab i selects ViewPager page i.
     */
    private final static String[] CHANNELS = new String[]{"课程", "作品", "动态", "机构"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    /**
     * Course items appended from the profile reply; this same list object is handed to the first
     * fragment.
     */
    public List<JSONObject> couresData = new ArrayList<JSONObject>();
    public List<JSONObject> imgData = new ArrayList<JSONObject>();
    public List<JSONObject> msgData = new ArrayList<JSONObject>();
    public List<JSONObject> schoolData = new ArrayList<JSONObject>();
    /**
     * Loading dialog most recently shown; each showLoding call replaces this reference, and
     * closeLoding dismisses whichever dialog it holds.
     */
    public Dialog dialog;
    private String iconUrl = "";
    private String userName = "";
    public String phoneNumber = "";
    /**
     * 1 when the viewer follows this teacher, 0 otherwise; it decides whether the follow button
     * sends follow or unfollow.
     */
    private int Is_follow = 0;
    /**
     * Profile id taken from the server reply, separate from user_id; it stays empty until setData
     * runs, which keeps the follow button inactive before the profile loads.
     */
    private String id = "";
    /**
     * Intent extra key under which callers pass the teacher's user id.
     */
    public static final String ID = "id";
    protected ImmersionBar mImmersionBar;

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
     * Order matters here. ButterKnife must bind the views before init, initFragment and
     * initMagicIndicator4 touch them. initFragment must also fill the fragments list before the
     * profile reply reaches setData, which reads that list by index.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        // Dark status-bar icons are requested only where the device supports them; otherwise
        // ImmersionBar is not initialised here.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true).init();
        }
        mContext = this;
        init();
        initFragment();
        initMagicIndicator4();
        getOrgDetailById();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void init() {
        user_id = getIntent().getStringExtra(ID);
        ViewTreeObserver vto = userinfoBg.getViewTreeObserver();
        // 布局完成后记录背景图高度
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call so the height is read once, after
                // layout has given the image a real size; getHeight read before layout returns 0.
                userinfoBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = userinfoBg.getHeight();
            }
        });
        CollapsingToolbarLayout collapse_toolbar = findViewById(R.id.collapse_toolbar);
        // The collapsing layout's title is disabled and the action bar title is a single space, so
        // the toolbar shows no title text while the up arrow stays visible.
        collapse_toolbar.setTitleEnabled(false);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(" ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //导航栏
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action_search item opens the share sheet; the event is still passed on to the base
        // class, and its result is returned.
        switch (item.getItemId()) {
            case R.id.action_search:
                showShare();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initFragment() {
        // With four pages, a limit of 4 keeps every page in memory once created instead of
        // destroying it when it is swiped away.
        mViewPager.setOffscreenPageLimit(4);
        MeInfoFragment meInfoFragment = new MeInfoFragment();
        UserImgFragment userimgFragment = new UserImgFragment();
        UserMsgFragment userMsgFragment = new UserMsgFragment();
        UserSchoolFragment userSchoolFragment = new UserSchoolFragment();
        // The add order fixes page indices 0 to 3, which the casts in setData and the CHANNELS
        // titles rely on.
        fragments.add(meInfoFragment);
        fragments.add(userimgFragment);
        fragments.add(userMsgFragment);
        fragments.add(userSchoolFragment);
        FragAdapter mTabPageAdapter = new FragAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mTabPageAdapter);
    }

    /**
     * 网络请求个人详情
     */
    private void getOrgDetailById() {
        // Shows a cancelable loading dialog. A success code of 1 passes the payload to setData,
        // any other code shows the server's message, and a network failure closes the activity.
        showLoding(true);
        ViseHttp.POST("https://api.artacademy.example/teacher/getOrgDetailById")
                .addForm("user_id", user_id)
                .request(new ACallback<JsonRespons<Teacher<Map<String, Object>>>>() {
                    @Override
                    public void onSuccess(JsonRespons<Teacher<Map<String, Object>>> data) {
                        if (data.getSuccess() == 1) {
                            setData(data.getData());
                        } else {
                            ToastView.show(mContext, data.getMsg());
                        }
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                        finish();
                    }
                });
    }

    /**
     * 关注老师
     */
    private void follow(String objId, String objType) {
        // On success code 1, the button text, its colour and Is_follow switch to the followed
        // state, so the next tap unfollows. The only caller passes "0" as objType.
        showLoding(true);
        ViseHttp.POST("https://api.artacademy.example/mine/follow")
                .addForm("objId", objId)
                .addForm("objType", objType)//关注老师  传入0
                .request(new ACallback<JsonRespons<Teacher<Map<String, Object>>>>() {
                    @Override
                    public void onSuccess(JsonRespons<Teacher<Map<String, Object>>> data) {
                        if (data.getSuccess() == 1) {
                            userinfoBtGuanzhu.setText("已关注");
                            userinfoBtGuanzhu.setTextColor(getResources().getColor(R.color.grey2));
                            toast("关注成功");
                            Is_follow = 1;
                        } else {
                            ToastView.show(mContext, data.getMsg());
                        }
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // After a network failure the button and Is_follow keep their previous
                        // state.
                        closeLoding();
                    }
                });
    }

    /**
     * 取消关注
     */
    private void unfollow(String objId, String objType) {
        // Mirror of follow: on success code 1 the button returns to "+ 关注" in blue and Is_follow
        // becomes 0, so the next tap follows again.
        showLoding(true);
        ViseHttp.POST("https://api.artacademy.example/mine/unfollow")
                .addForm("objId", objId)
                .addForm("objType", objType)
                .request(new ACallback<JsonRespons<Teacher<Map<String, Object>>>>() {
                    @Override
                    public void onSuccess(JsonRespons<Teacher<Map<String, Object>>> data) {
                        if (data.getSuccess() == 1) {
                            userinfoBtGuanzhu.setText("+ 关注");
                            userinfoBtGuanzhu.setTextColor(getResources().getColor(R.color.blue));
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

    /**
     * 设置数据
     */
    private void setData(Teacher teacher) {
        //赋值
        //个人头像
        if (StringUtil.isEmpty(teacher.getAvatar_url())) {
            // A missing avatar URL falls back to the bundled me_icon image; the URL from the reply
            // is still stored in iconUrl for sharing.
            GlideUtils.LoadCircleImage(mContext, R.mipmap.me_icon, userinfoIcon);
        } else {
            GlideUtils.LoadCircleImage(mContext, teacher.getAvatar_url(), userinfoIcon);
        }
        iconUrl = teacher.getAvatar_url();
        phoneNumber = teacher.getPhone_num();
        userName = teacher.getReal_name();
        userinfoName.setText(teacher.getReal_name());
        userinfoInfo.setText(teacher.getWork_org());
        id = teacher.getId();
        // Builds the stats line from the star, course and purchase counts; for example, 12, 3 and
        // 40 give "12人关注了TA/3门课程/40购买了课程".
        userinfoTvGuanzhu.setText(teacher.getStar_num() + "人关注了TA/" + teacher.getCourse_num() + "门课程/" + teacher.getPay_num() + "购买了课程");
        userinfoDetail.setText(teacher.getIntroduce());
        // Is_follow and the button label are both taken from the server's is_follow_teacher value,
        // so they agree from the start.
        Is_follow = teacher.getIs_follow_teacher();
        if (teacher.getIs_follow_teacher() == 1) {//已关注
            userinfoBtGuanzhu.setText("已关注");
            userinfoBtGuanzhu.setTextColor(getResources().getColor(R.color.grey2));
        } else {//未关注
            userinfoBtGuanzhu.setText("+ 关注");
            userinfoBtGuanzhu.setTextColor(getResources().getColor(R.color.blue));
        }
        //  课程
        try {
            // Each nested section is re-serialised with Gson and reparsed as org.json, then read
            // as an object holding a "list" array and a "lastPage" flag. A JSONException, such as
            // a missing key, skips every later section because they all sit in this one try block.
            MeInfoFragment mFragment0 = (MeInfoFragment) fragments.get(0);
            String coursejson = new Gson().toJson(teacher.getCourseList());
            JSONObject json = new JSONObject(coursejson);
            JSONArray jsonArray = json.getJSONArray("list");
            // Items are appended to couresData rather than replacing it, and that list goes to the
            // course fragment.
            couresData.addAll(Utils.jsonGetList(jsonArray));
            mFragment0.setData(couresData, json.getBoolean("lastPage"));
            //作品
            UserImgFragment mFragment1 = (UserImgFragment) fragments.get(1);
            String imgjson = new Gson().toJson(teacher.getPaintingList());
            JSONObject json1 = new JSONObject(imgjson);
            JSONArray jsonArray1 = json1.getJSONArray("list");
            mFragment1.setData(jsonArray1, json1.getBoolean("lastPage"));
            //动态
            UserMsgFragment mFragment2 = (UserMsgFragment) fragments.get(2);
            String msgjson = new Gson().toJson(teacher.getMomentsList());
            JSONObject json2 = new JSONObject(msgjson);
            JSONArray jsonArray2 = json2.getJSONArray("list");
            mFragment2.setData(jsonArray2, json2.getBoolean("lastPage"));
            //机构
            UserSchoolFragment mFragment3 = (UserSchoolFragment) fragments.get(3);
            // The organisation section is read as a single object rather than a paged list, so the
            // whole object goes to the last fragment.
            String schooljson = new Gson().toJson(teacher.getWorkOrg());
            JSONObject school = new JSONObject(schooljson);
            mFragment3.setData(school);

        } catch (JSONException e) {
            // Parse errors are only logged; the header fields set above stay on screen.
            e.printStackTrace();
        }
    }

    //tab
    private void initMagicIndicator4() {
        // Adjust mode spreads the tabs across the full width. Each title fades between the normal
        // colour and blue as pages scroll, and tapping a title selects the matching page.
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows mDataList, so it equals the four CHANNELS entries.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.home_textcolor3));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.blue));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.blue));

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the tab highlight
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void toast(Object obj) {
        // A null or empty message shows the fallback text "数据异常". A non-empty message is skipped
        // once the activity is finishing, which can happen after the profile request fails and
        // calls finish.
        if (obj == null || StringUtil.isEmpty(obj.toString())) {
            ToastView.show(this, "数据异常");
        } else {
            if (!this.isFinishing())
                ToastView.show(this, obj.toString());
        }
    }

    @Override
    public void showLoding() {
        // The two overloads differ only in the fourth argument to DialogUIUtils.showLoading: false
        // here, and the caller's cancleabl in the other.
        dialog = DialogUIUtils.showLoading(mContext, "请稍等...", true, false, false, true).show();
    }

    @Override
    public void showLoding(boolean cancleabl) {
        dialog = DialogUIUtils.showLoading(mContext, "请稍等...", true, cancleabl, false, true).show();
    }

    @Override
    public void closeLoding() {
        // The null check covers a call made before any dialog has been shown.
        if (dialog != null)
            DialogUIUtils.dismiss(dialog);
    }

    /**
     * 向外提供用户id
     */
    public String getTeacherUserId() {
        // Returns the id taken from the intent, not the profile id from the reply, so it is
        // available before the profile loads.
        return user_id;
    }

    /**
     * 点击事件处理
     */
    @OnClick({R.id.userinfo_back, R.id.userinfo_share, R.id.userinfo_bt_guanzhu})
    public void onViewClicked(View view) {
        // Reached through the click listeners set up in UserInfoActivity_ViewBinding. The follow
        // button does nothing until setData has filled id. After that, an Is_follow of 0 sends
        // follow and any other value sends unfollow, both with object type "0".
        switch (view.getId()) {
            case R.id.userinfo_back:
                finish();
                break;
            case R.id.userinfo_share:
                showShare();
                break;
            case R.id.userinfo_bt_guanzhu:
                if (!StringUtil.isEmpty(id)) {
                    if (Is_follow == 0) {
                        follow(id, "0");
                    } else {
                        unfollow(id, "0");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void showShare() {
        // Uses userName and iconUrl as setData stored them; if the profile has not loaded yet,
        // they still hold their initial values.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("艺家学院名师:" + userName);
        // titleUrl跳转链接
        oks.setTitleUrl("https://www.artacademy.example");
        // text是分享文本
        oks.setText("艺家学院老师:" + userName);
        oks.setImageUrl(iconUrl);

        // url链接
        oks.setUrl("https://www.artacademy.example");

        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("https://www.artacademy.example");

        // 启动分享GUI
        oks.show(this);
    }
}
