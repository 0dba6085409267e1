/*
 * Shows one course's detail screen: it reads a course id from the launching intent, builds three
 * pager pages (detail, catalogue, related courses) with a matching tab strip, then posts the id to
 * the course-detail endpoint. On a success flag of 1, the response's data object is split up.
 * Course detail and teacher go to the detail page, the section list to the catalogue page and
 * related courses to the third page. The header title, cover and purchase-button state are set
 * here through setData. The teacher fields feed the consult button, and the stored section list
 * feeds the entry button, which opens CourseDetailActivit for a result. A failed request closes
 * the activity.
 */
package tech.jalrovel.yjxy.activity.me.couresdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

import tech.jalrovel.yjxy.MyApplication;
import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.msg.ChatMsgActivity;
import tech.jalrovel.yjxy.adapter.FragAdapter;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.bean.GoodCourseItem;
import tech.jalrovel.yjxy.fragment.couresdetail.CouresDetailFragment;
import tech.jalrovel.yjxy.fragment.couresdetail.CouresListFragment;
import tech.jalrovel.yjxy.fragment.couresdetail.CouresOtherFragment;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.IntentUtil;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.utils.Utils;

public class CourseInfoActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.videoinfo_title)
    TextView videoinfoTitle;
    @BindView(R.id.videoinfo_in)
    TextView videoinfoIn;
    @BindView(R.id.videoinfo_mt)
    MagicIndicator magicIndicator;
    @BindView(R.id.videoinfo_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.videoinfo_bg)
    ImageView videoinfoBg;
    @BindView(R.id.coures_detail_zx)
    LinearLayout couresDetailZx;
    @BindView(R.id.coures_tv_gm)
    TextView couresTvGm;
    @BindView(R.id.coures_detail_gm)
    LinearLayout couresDetailGm;
    @BindView(R.id.coures_detail_line)
    View couresDetailLine;
    @BindView(R.id.coures_detail_bottomlayout)
    LinearLayout couresDetailBottomlayout;


    private List<Fragment> fragments;
    /**
     * Tab titles; their order must match the order of fragments added in initFragment, because the
     * indicator and the pager are tied together only by index.
     */
    private final static String[] CHANNELS = new String[]{"详情", "目录", "相关课程"};
    private List<String> mDataList = Arrays.asList(CHANNELS);

    /**
     * Starts as the intent's "id" extra, or null if it is absent, and is sent as the form field;
     * setData overwrites it with the id returned in courseDetail.
     */
    public String id = "";
    private CouresDetailFragment couresDetailFragment;
    private CouresListFragment couresListFragment;
    private CouresOtherFragment otherFragment;

    /**
     * Filled from the response's teacher im_phone and real_name, with techerIcon taken from the
     * course cover url; all stay null until a successful response, which the consult click checks
     * for.
     */
    public String teachderNum, teachderName, techerIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
        // Binding must come before init and the indicator setup, since both touch bound views.
        ButterKnife.bind(this);
        init();
        initFragment();
        initMagicIndicator4();
        // The request goes last because its callback writes into the three fragments that
        // initFragment creates.
        getCourseDetailById();
    }

    private void init() {
        this.id = getIntent().getStringExtra("id");
        titleTitle.setText("课程详情");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The dark status-bar font and colour are applied only where ImmersionBar reports support;
        // elsewhere only the base class setup runs.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar
                    .statusBarDarkFont(true)
                    .barColor(R.color.colorPrimary)
                    .init();
        }
    }

    /**
     * 初始化页面 Fragment
     */
    private void initFragment() {
        fragments = new ArrayList<Fragment>();
        // With three pages, a limit of 3 keeps all of them attached rather than destroying pages
        // more than one step away from the current one.
        mViewPager.setOffscreenPageLimit(3);
        couresDetailFragment = new CouresDetailFragment();
        couresListFragment = new CouresListFragment();
        otherFragment = new CouresOtherFragment();
        // The add order gives page indices 0, 1 and 2, matching CHANNELS; onActivityResult relies
        // on index 1 being the catalogue.
        fragments.add(couresDetailFragment);
        fragments.add(couresListFragment);
        fragments.add(otherFragment);

        mViewPager.setAdapter(new FragAdapter(getSupportFragmentManager(), fragments));
    }

    private void initMagicIndicator4() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator navigatorFix = new CommonNavigator(mContext);
        // Adjust mode spreads the three titles evenly across the strip's width instead of letting
        // it scroll.
        navigatorFix.setAdjustMode(true);
        navigatorFix.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The colour-transition title blends between the normal and selected colours as
                // the pager is swiped.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.home_textcolor3));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.blue));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so tapping the second title moves the pager
                        // to page 1.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline width follows the selected title's text width.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.blue));
                return indicator;
            }
        });

        magicIndicator.setNavigator(navigatorFix);
        // Forwards the pager's scroll and selection events to the indicator, so the tabs follow
        // swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    private void getCourseDetailById() {
        // Paired with closeLoding in both callbacks, so the loading state ends on success, parse
        // error and failure alike.
        showLoding();
        ViseHttp.POST("https://api.courses.example/course/getCourseDetailById")
                .addForm("id", id)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Any other flag value leaves the screen unfilled apart from the
                            // default title, and only closes the loading state.
                            if (jsonObject.getInt("success") == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");

                                // getString and getJSONObject throw JSONException when a key is
                                // missing, which skips every later step in this block.
                                teachderNum = data.getJSONObject("teacher").getString("im_phone");
                                teachderName = data.getJSONObject("teacher").getString("real_name");

                                sectionList = data.getJSONArray("sectionList");
                                JSONArray courseList = data.getJSONArray("courseList");
                                JSONObject teacher = data.getJSONObject("teacher");
                                JSONObject courseDetail = data.getJSONObject("courseDetail");
                                // The pages receive their data only here, after the response
                                // arrives, not when they are created.
                                couresDetailFragment.setData(courseDetail, teacher);
                                couresListFragment.setData(sectionList, courseDetail);

                                otherFragment.setData(courseList);

                                videoinfoTitle.setText(courseDetail.getString("courseTitle"));
                                videoUrl = courseDetail.getString("coverUrl");
                                GlideUtils.LoadImageForGaos(mContext, courseDetail.getString("coverUrl")
                                        , videoinfoBg);
                                techerIcon = courseDetail.getString("coverUrl");
                                // Reads the price flags and rebuilds the purchase label from the
                                // same sectionList and courseDetail.
                                setData(sectionList, courseDetail);
                                // When the logged-in user is this course's teacher, the consult
                                // and buy bar and its divider are hidden.
                                if (MyApplication.getUserInfo().getUserId().equals(teacher.getString("user_id"))) {
                                    couresDetailLine.setVisibility(View.GONE);
                                    couresDetailBottomlayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error aborts the remaining steps, but the loading state is
                            // still closed below.
                            e.printStackTrace();
                        }
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Any request failure leaves the screen, so it is never shown without
                        // data.
                        closeLoding();
                        finish();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1001 reloads the whole detail and switches to the catalogue page at
        // index 1.
        if (resultCode == 1001) {
            getCourseDetailById();
            mViewPager.setCurrentItem(1);
        }
    }

    @OnClick({R.id.title_back, R.id.videoinfo_in, R.id.coures_detail_zx, R.id.coures_detail_gm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.videoinfo_in:
                // Does nothing until a detail response has arrived, because sectionList is
                // assigned only in its callback.
                if (sectionList == null) break;
                // Passes the shown title, the cover url as videoUrl, the course id and the section
                // list serialised as a JSON string; the request code is 1001.
                startActivityForResult(new Intent(mContext, CourseDetailActivit.class)
                        .putExtra("videoinfoTitle", videoinfoTitle.getText().toString())
                        .putExtra("videoUrl", videoUrl)
                        .putExtra("id", id)
                        .putExtra("data", sectionList.toString()), 1001);
                break;
            case R.id.coures_detail_zx:         //在线咨询
                Intent msgIntent = new Intent(mContext, ChatMsgActivity.class);
                msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Both user ids must be numeric strings for Long.parseLong. A logged-out user (no
                // phone number) is asked to log in; until a successful detail response has set
                // the teacher's number, the tap does nothing.
                if (StringUtil.isEmpty(MyApplication.getUserInfo().getPhoneNum())) {
                    IntentUtil.intentIsLogin(this);
                    break;
                }
                // The teacher number must be all digits so Long.parseLong below accepts it;
                // otherwise the tap is ignored.
                if (TextUtils.isEmpty(teachderNum) || !TextUtils.isDigitsOnly(teachderNum)) break;
                msgIntent.putExtra("peer_uid", Long.parseLong(teachderNum));
                // Falls back to a generic teacher label when the response gave no name.
                if (TextUtils.isEmpty(teachderName))
                    msgIntent.putExtra("peer_name", "老师");
                else
                    msgIntent.putExtra("peer_name", teachderName);
                // The sender icon is the course cover url stored as techerIcon.
                msgIntent.putExtra("senderIcon", techerIcon);
                msgIntent.putExtra("current_uid", Long.parseLong(MyApplication.getInstance().getUserInfo().getPhoneNum()));

                startActivity(msgIntent);
                break;
            case R.id.coures_detail_gm:         //购买
                // Buying is handled by the catalogue page.
                couresListFragment.shop();
                break;
        }
    }

    /**
     * These base-class hooks are left empty; all setup happens in onCreate.
     */
    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent() {

    }

    /**
     * Holds the course cover url from the response and is passed on as videoUrl.
     */
    private String videoUrl = "";
    private List<GoodCourseItem> mData = new ArrayList<>();
    private List<GoodCourseItem> detailData = new ArrayList<>();
    private JSONArray sectionList;
    /**
     * Read from courseDetail in setData.
     */
    private int singleVideoPrice, currentPrice;
    private boolean isFree = false;
    private int videoNum;

    /**
     * Reads the price fields, then flattens sectionList into detailData: one type-1 item per
     * section with isSelect false, followed by one type-2 item per video with isSelect true. For
     * example, two sections with 3 and 0 videos give header, three videos, header: five items. If
     * every type-2 item has a non-empty aliyun_media_id, the purchase label becomes the join text.
     */
    public void setData(JSONArray sectionList, JSONObject courseDetail) {
        try {
            id = courseDetail.getString("id");
            int isFreeFlag = courseDetail.getInt("isFree");
            // 0 means paid; any other value marks the course free and switches the label to the
            // join text at once.
            if (isFreeFlag == 0)
                isFree = false;
            else {
                isFree = true;
                couresTvGm.setText("加入学习");
            }
            singleVideoPrice = courseDetail.getInt("singleVideoPrice");
            currentPrice = courseDetail.getInt("currentPrice");
            videoNum = courseDetail.getInt("videoNum");

            this.sectionList = sectionList;
            List<JSONObject> data = Utils.jsonGetList(sectionList);
            for (int i = 0; i < data.size(); i++) {
                // JSONObject.put returns the same object, so the flag is added and the object is
                // wrapped in one step.
                detailData.add(
                        new GoodCourseItem(1, 4, data.get(i).put("isSelect", false)));
                // A section without a videoList array throws JSONException, skipping the media-id
                // check below.
                JSONArray jsonArray = data.get(i).getJSONArray("videoList");
                for (int j = 0; j < jsonArray.length(); j++)
                    detailData.add(new GoodCourseItem(2, 4,
                            jsonArray.getJSONObject(j).put("isSelect", true)));
            }
            // 所有视频都有媒体 id 时视为可直接加入学习
            boolean allHaveMediaId = true;
            for (int i = 0; i < detailData.size(); i++) {
                if (detailData.get(i).getItemType() == 2) {
                    // getString throws if a video has no aliyun_media_id key, which also ends
                    // setData through the catch.
                    String videoId = detailData.get(i).getData().getString("aliyun_media_id");
                    if (StringUtil.isEmpty(videoId) && detailData.get(i).getItemType() == 2)
                        allHaveMediaId = false;
                }
            }
            // With no videos at all, allHaveMediaId stays true and the course is treated as joinable.
            // Neither path ever sets the label back to its paid text.
            if (allHaveMediaId) {
                isFree = true;
                couresTvGm.setText("加入学习");
            }
        } catch (JSONException e) {
            // A parse failure leaves the fields set so far in place and any items already added in
            // detailData.
            e.printStackTrace();
        }
    }
}
