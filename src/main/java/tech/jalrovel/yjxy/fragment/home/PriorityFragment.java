/*
 * Builds a home tab with a banner carousel, a recommended video with an inline player, and six
 * recommendation grids, all filled from one recommend-content request. initView sets up the grids,
 * pull-to-refresh and the video surface, then sends the request. Its success handler sets the
 * video text and cover, refills the lists each adapter already holds, and asks for play info when
 * the user is logged in. The player is built once the TextureView has a texture, is prepared from
 * the play-info response, and starts on its own after preparing if the play button is hidden.
 * Views are bound in onCreateView and unbound in onDestroyView, so network callbacks check a bound
 * view before touching the layout.
 */
package tech.jalrovel.yjxy.fragment.home;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aliyun.vodplayer.media.AliyunVidSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.MyApplication;
import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.login.LoginActivity;
import tech.jalrovel.yjxy.activity.me.UserInfoActivity;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.activity.school.SchoolDetailActivity;
import tech.jalrovel.yjxy.activity.search.FiltrateActivity;
import tech.jalrovel.yjxy.adapter.BJJXAdapter;
import tech.jalrovel.yjxy.adapter.JGTJAdapter;
import tech.jalrovel.yjxy.adapter.JXHKAdapter;
import tech.jalrovel.yjxy.adapter.MFHKAdapter;
import tech.jalrovel.yjxy.adapter.MSHZAdapter;
import tech.jalrovel.yjxy.adapter.MSTJAdapter;
import tech.jalrovel.yjxy.adapter.MainBannerAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.bean.Banner;
import tech.jalrovel.yjxy.utils.IntentUtil;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.utils.Utils;

public class PriorityFragment extends BaseFragment {


    /**
     * Stays null until the video TextureView reports its first texture, because
     * onSurfaceTextureAvailable creates it. Every later texture reuses this one instance until
     * onDestroy stops and releases it.
     */
    private AliyunVodPlayer aliyunVodPlayer;
    @BindView(R.id.priority_home_banner)
    ConvenientBanner banner;
    @BindView(R.id.priority_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.priority_bt_play)
    ImageView priorityBtPlay;
    @BindView(R.id.priority_vedio_title)
    TextView priorityVedioTitle;
    @BindView(R.id.priority_vedio_content)
    TextView priorityVedioContent;
    @BindView(R.id.priority_rv_mfhk)
    RecyclerView priorityRvMfhk;
    @BindView(R.id.priority_rv_jxhk)
    RecyclerView priorityRvJxhk;
    @BindView(R.id.priority_rv_mstj)
    RecyclerView priorityRvMstj;
    @BindView(R.id.priority_rv_jgtj)
    RecyclerView priorityRvJgtj;
    @BindView(R.id.priority_rv_mshz)
    RecyclerView priorityRvMshz;
    Unbinder unbinder;
    @BindView(R.id.priority_surfaceview)
    TextureView surfaceView;
    @BindView(R.id.priority_video_layout)
    FrameLayout priorityVideoLayout;
    @BindView(R.id.priority_img)
    ImageView priority_img;
    @BindView(R.id.priority_tv_mfhk_more)
    TextView priorityTvMfhkMore;
    @BindView(R.id.priority_tv_jxhk_more)
    TextView priorityTvJxhkMore;
    @BindView(R.id.priority_tv_mstj_more)
    TextView priorityTvMstjMore;
    @BindView(R.id.priority_tv_jgtj_more)
    TextView priorityTvJgtjMore;
    @BindView(R.id.priority_tv_mshz_more)
    TextView priorityTvMshzMore;
    @BindView(R.id.priority_couresmore)
    LinearLayout priorityCouresmore;
    @BindView(R.id.priority_rv_bjjx)
    RecyclerView priorityRvBjjx;
    @BindView(R.id.priority_look_course)
    LinearLayout priorityLookCourse;

    private MFHKAdapter mfhkAdapter;
    /**
     * Each adapter is built around one of these exact list instances. A refresh must clear and
     * refill the same object, which is what jsonGetList does; a new list assigned here would leave
     * the grid showing the old rows.
     */
    private List<JSONObject> mfhkData = new ArrayList<>();

    private JXHKAdapter jxhkAdapter;
    private List<JSONObject> mjxhkData = new ArrayList<>();

    private MSTJAdapter mstjAdapter;
    private List<JSONObject> mstjData = new ArrayList<>();

    private JGTJAdapter jgtjAdapter;
    private List<JSONObject> jgtjData = new ArrayList<>();

    private MSHZAdapter mshzAdapter;
    private List<JSONObject> mshzData = new ArrayList<>();

    private BJJXAdapter bjjxAdapter;
    private List<JSONObject> bjjxData = new ArrayList<>();

    /**
     * Wraps the TextureView's current SurfaceTexture. A new Surface is made each time a texture
     * becomes available and is handed to the player.
     */
    private Surface videoSurface;
    /**
     * -1 marks these five sizes as not yet measured. The first global layout fills them once and
     * never again.
     */
    private int maxSurfaceWith = -1;
    private int maxSurfaceHeight = -1;
    private int minSurfaceWith = -1;
    private int minSurfaceHeight = -1;
    private int minSurfaceMagin = -1;

    /**
     * The image URLs are built from the banners in the same order, so a carousel page index maps
     * to the banner at that index.
     */
    private List<Banner> banners = new ArrayList<>();
    private List<String> images = new ArrayList<>();
    /**
     * Both are set from the recommended video. mediaID is posted with the play-info request and
     * teacherID opens the teacher page; both stay empty until content loads.
     */
    private String mediaID = "";
    private String teacherID = "";


    /**
     * 获得Fragment的LayoutId
     *
     * @return the layout id
     */
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_priority;
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapters must exist before getRecommendContent, because its asynchronous success
        // handler calls notifyDataSetChanged on all six. The surface listeners are also attached
        // before any content arrives.
        initMfhkRv();
        initJxhkRv();
        initMstjRv();
        initJgtjRv();
        initMshzRv();
        initBjjxRv();
        initSwipeRefresh();

        setEventListener();
        getRecommendContent();
        initBanner();
    }

    /**
     * The host registers here to receive a tab index when a "more" link should switch tabs instead
     * of opening a screen.
     */
    public void setTabClick(tabClick tabClick) {
        this.tabClick = tabClick;
    }


    /**
     * 事件监听
     */
    private void setEventListener() {
        //为SurfaceView设置监听，监听大小的变化
        surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs on every layout pass but records sizes only while the sentinel is
                // still -1. For example, a 1080x608 view gives a minimum of 270x152 and a margin
                // of 72.
                if (maxSurfaceWith < 0) {
                    maxSurfaceWith = surfaceView.getWidth();
                    maxSurfaceHeight = surfaceView.getHeight();
                    minSurfaceWith = maxSurfaceWith / 4;
                    minSurfaceHeight = maxSurfaceHeight / 4;
                    minSurfaceMagin = maxSurfaceWith / 15;
                }
            }
        });
        //为SurfaceView设置SurfaceTexture的回调
        surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A texture becomes available again after the old one is destroyed, so the surface
                // is rebuilt and re-attached to the player each time.
                videoSurface = new Surface(surface);
                // The player is created on the first texture. Later textures only swap the output
                // surface on the existing player.
                if (aliyunVodPlayer == null) {
                    initLivePlayer();
                    aliyunVodPlayer.setSurface(videoSurface);
                } else {
                    //设置显示
                    aliyunVodPlayer.setSurface(videoSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                //通知SDK做surfaceChanged的处理
                aliyunVodPlayer.surfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself once it is
                // destroyed.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }


    /**
     * 播放器初始化
     */
    private void initLivePlayer() {
        // 1 创建播放器
        aliyunVodPlayer = new AliyunVodPlayer(getContext());
        aliyunVodPlayer.enableNativeLog();
        aliyunVodPlayer.setMaxBufferDuration(3000);
        // onPause and a tap on the surface make the play button visible, so a prepare that
        // finishes after either of those does not start playback.
        aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // A play tapped before the player was prepared (the play button is hidden) starts now.
                if (priorityBtPlay != null && priorityBtPlay.getVisibility() == View.GONE) start();
            }
        });
    }


    public void addbaner(List<Banner> banners) {
        // The old list is cleared before the field takes the caller's list. The URL list is then
        // rebuilt with one entry per banner, and an empty list gives a carousel with no pages.
        this.banners.clear();
        this.banners = banners;
        images.clear();
        for (int i = 0; i < banners.size(); i++) {
            images.add(banners.get(i).getImageUrl());
        }
        banner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new MainBannerAdapter();
                    }
                }, images).setPageIndicator(new int[]{R.drawable.banner_unselected_radius,
                R.drawable.banner_selected_radius})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Here "banners" is the method parameter, not the field, so a click indexes the
                // list passed to this call.
                Banner banner = banners.get(position);
                Utils.bannerForward(getContext(), banner);
            }
        });

    }

    private void initBanner() {

    }


    /**
     * Both callbacks end with the loading indicator closed and the refresh spinner stopped. That
     * includes a response with a failure flag or JSON that does not parse.
     */
    private void getRecommendContent() {
        ViseHttp.POST("https://api.app.example/home/getRecommendContent").request(new ACallback<String>() {
            @Override
            public void onSuccess(String json) {
                if (mSwipeRefresh == null) return; // the view is gone (unbound in onDestroyView)
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only a success value of 1 updates the screen. Any other value keeps the
                    // previous content but still stops the spinner.
                    if (jsonObject.getInt("success") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // All six arrays and the video object are read before any list changes. A
                        // missing key throws here and leaves every grid as it was.
                        JSONArray payFourCourses = data.getJSONArray("payFourCourse");
                        JSONArray GoodOrgs = data.getJSONArray("goodOrg");
                        JSONArray GoodPaintings = data.getJSONArray("goodPainting");
                        JSONArray goodTeachers = data.getJSONArray("goodTeachers");
                        JSONArray featuredCourses = data.getJSONArray("featuredCourse");
                        JSONArray freeFourCourses = data.getJSONArray("freeFourCourse");
                        JSONObject recommendVideo = data.getJSONObject("recommendVideo");
                        // This runs before the grids refill. A missing video title, description or
                        // cover throws out of this block and leaves all six lists unchanged.
                        setVedioData(recommendVideo);
                        // jsonGetList clears and refills the same list object each adapter was
                        // built with, so the notify calls below show the new rows. Some list
                        // names differ from their keys: mjxhkData is filled from "payFourCourse"
                        // and bjjxData from "featuredCourse".
                        mfhkData = jsonGetList(mfhkData, freeFourCourses);
                        mjxhkData = jsonGetList(mjxhkData, payFourCourses);
                        mstjData = jsonGetList(mstjData, goodTeachers);
                        jgtjData = jsonGetList(jgtjData, GoodOrgs);
                        mshzData = jsonGetList(mshzData, GoodPaintings);
                        bjjxData = jsonGetList(bjjxData, featuredCourses);

                        // The notifications come only after all six lists are refilled, so no grid
                        // redraws while another is half updated.
                        mfhkAdapter.notifyDataSetChanged();
                        jxhkAdapter.notifyDataSetChanged();
                        mstjAdapter.notifyDataSetChanged();
                        jgtjAdapter.notifyDataSetChanged();
                        mshzAdapter.notifyDataSetChanged();
                        bjjxAdapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This sits after the try/catch, so a JSONException still clears the loading
                // state.
                closeLoding();
                mSwipeRefresh.setRefreshing(false);

            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (mSwipeRefresh == null) return; // the view is gone (unbound in onDestroyView)
                closeLoding();
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    private void setVedioData(JSONObject jsonObject) throws JSONException {
        // The block is posted so it runs after layout, when the container has a real width to
        // derive the height from.
        priorityVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                // Gives a 16:9 box using integer division. For example, a width of 1080 gives
                // 1080*9/16 = 607.
                int gao = priorityVideoLayout.getWidth() * 9 / 16;
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) priorityVideoLayout.getLayoutParams();
                linearParams.height = gao;
                priorityVideoLayout.setLayoutParams(linearParams);
                priority_img.setVisibility(View.VISIBLE);
            }
        });
        // getString throws if video_name, video_desc or video_cover_url is absent, which ends the
        // success handler early.
        priorityVedioTitle.setText(StringUtil.judgeString(jsonObject.getString("video_name")));
        priorityVedioContent.setText(StringUtil.judgeString(jsonObject.getString("video_desc")));
        // optString yields an empty string for an absent key, so a video without a media id or
        // teacher id does not abort loading.
        mediaID = StringUtil.judgeString(jsonObject.optString("aliyun_media_id"));
        teacherID = StringUtil.judgeString(jsonObject.optString("teacher_id"));
        String videoCoverUrl = StringUtil.judgeString(jsonObject.getString("video_cover_url"));
        // The cover shows until start() hides it. The post above makes it visible again on every
        // reload.
        Glide.with(getActivity())
                .load(videoCoverUrl)
                .into(priority_img);
        // Play info is requested here only if the user is logged in when the content loads.
        // Otherwise the play button asks for it.
        if (MyApplication.isLogin) {
            getPlayAuth();

        }
    }

    private List<JSONObject> jsonGetList(List<JSONObject> datas, JSONArray jsonArray) throws JSONException {
        // The caller's list is cleared and refilled in place, and the same instance is returned.
        // An empty array leaves it empty. A non-object element throws partway through and leaves
        // the list partly filled.
        datas.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            datas.add(jsonArray.getJSONObject(i));
        }
        return datas;
    }

    private void initSwipeRefresh() {
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // onRefresh runs on the main thread, so this Handler posts back to it. The reload
                // starts 500 ms later and the spinner stays on until the request's callback stops
                // it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRecommendContent();
                    }
                }, 500);
            }
        });
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void initMfhkRv() {
        // Nested scrolling is turned off so the grid scrolls with the outer page. The grid shows
        // two columns.
        priorityRvMfhk.setHasFixedSize(true);
        priorityRvMfhk.setNestedScrollingEnabled(false);
        priorityRvMfhk.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mfhkAdapter = new MFHKAdapter(mfhkData);
        mfhkAdapter.openLoadAnimation();
        mfhkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // The position indexes mfhkData, the same list the adapter shows. A row with
                    // no "id" throws, is logged, and opens nothing.
                    startActivity(new Intent(getActivity(), CourseInfoActivity.class).putExtra("id", mfhkData.get(position).getString("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        priorityRvMfhk.setAdapter(mfhkAdapter);
    }

    private void initJxhkRv() {
        priorityRvJxhk.setHasFixedSize(true);
        priorityRvJxhk.setNestedScrollingEnabled(false);
        priorityRvJxhk.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        jxhkAdapter = new JXHKAdapter(mjxhkData);
        jxhkAdapter.openLoadAnimation();
        jxhkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    startActivity(new Intent(getActivity(), CourseInfoActivity.class).putExtra("id", mjxhkData.get(position).getString("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        priorityRvJxhk.setAdapter(jxhkAdapter);
    }

    private void initMstjRv() {
        priorityRvMstj.setHasFixedSize(true);
        priorityRvMstj.setNestedScrollingEnabled(false);
        priorityRvMstj.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mstjAdapter = new MSTJAdapter(mstjData);
        mstjAdapter.openLoadAnimation();
        mstjAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // optString passes an empty id when "userId" is missing, so the profile screen
                // still opens.
                startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("id", mstjData.get(position).optString("userId")));
            }
        });
        priorityRvMstj.setAdapter(mstjAdapter);
    }


    private void initJgtjRv() {
        priorityRvJgtj.setHasFixedSize(true);
        priorityRvJgtj.setNestedScrollingEnabled(false);
        // This grid uses a single column, unlike the two-column grids.
        priorityRvJgtj.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        jgtjAdapter = new JGTJAdapter(jgtjData);
        jgtjAdapter.openLoadAnimation();
        jgtjAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The school screen is opened for a result, which comes back under request code
                // 0x3e9.
                startActivityForResult(new Intent(getActivity(), SchoolDetailActivity.class).putExtra("id", jgtjData.get(position).optString("id")), 0x3e9);
            }
        });
        priorityRvJgtj.setAdapter(jgtjAdapter);
    }

    private void initMshzRv() {
        priorityRvMshz.setHasFixedSize(true);
        priorityRvMshz.setNestedScrollingEnabled(false);
        priorityRvMshz.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mshzAdapter = new MSHZAdapter(mshzData);
        mshzAdapter.openLoadAnimation();
        mshzAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // A row with no "id" is logged and no image viewer is opened.
                    IntentUtil.intentImgView(getActivity(), mshzData.get(position).getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        priorityRvMshz.setAdapter(mshzAdapter);
    }

    private void initBjjxRv() {
        priorityRvBjjx.setHasFixedSize(true);
        priorityRvBjjx.setNestedScrollingEnabled(false);
        priorityRvBjjx.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        bjjxAdapter = new BJJXAdapter(bjjxData);
        bjjxAdapter.openLoadAnimation();
        bjjxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    startActivity(new Intent(getActivity(), CourseInfoActivity.class).putExtra("id", bjjxData.get(position).getString("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        priorityRvBjjx.setAdapter(bjjxAdapter);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The button is shown even when nothing is playing. That stops onPrepared from starting
        // playback while the fragment is paused.
        priorityBtPlay.setVisibility(View.VISIBLE);
        if (aliyunVodPlayer != null && aliyunVodPlayer.isPlaying()){
            aliyunVodPlayer.pause();
        }
    }

    @OnClick({R.id.priority_bt_play, R.id.priority_surfaceview, R.id.priority_tv_mfhk_more, R.id.priority_tv_jxhk_more, R.id.priority_tv_mstj_more, R.id.priority_tv_jgtj_more, R.id.priority_tv_mshz_more, R.id.priority_couresmore, R.id.priority_look_course})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.priority_couresmore:
                // The "more" links for the course, teacher, institution and painting sections map
                // to indexes 1 to 4 in the host callback. Nothing happens if no callback is
                // registered.
                if (tabClick != null)
                    tabClick.callBack(1);
                break;
            case R.id.priority_surfaceview:
                priorityBtPlay.setVisibility(View.VISIBLE);
                // A tap on the video pauses it and shows the play button. A later tap on the
                // button resumes through start().
                if (aliyunVodPlayer.isPlaying()) {
                    aliyunVodPlayer.pause();
                }
                break;
            case R.id.priority_bt_play:
                // If no play info was requested while content loaded, the player is still Idle, so
                // getPlayAuth prepares it now. start() then hides the button, and onPrepared calls
                // start() again once preparation ends.
                if (MyApplication.isLogin) {
                    // Logged in after the content loaded: the play info is asked for now.
                    if (aliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Idle) getPlayAuth();
                    start();
                } else {
                    toast("请先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.priority_look_course:
                if (MyApplication.isLogin) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("id", teacherID));
                } else {
                    toast("请先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.priority_tv_mfhk_more:
                // The free-course link opens the filter screen with priceLevel 0, and the
                // featured-course link passes type 2.
                startActivity(new Intent(getActivity(), FiltrateActivity.class).putExtra("priceLevel", 0));
                break;
            case R.id.priority_tv_jxhk_more:
                startActivity(new Intent(getActivity(), FiltrateActivity.class).putExtra("type", 2));
                break;
            case R.id.priority_tv_mstj_more:
                if (tabClick != null)
                    tabClick.callBack(2);
                break;
            case R.id.priority_tv_jgtj_more:
                if (tabClick != null)
                    tabClick.callBack(3);
                break;
            case R.id.priority_tv_mshz_more:
                if (tabClick != null)
                    tabClick.callBack(4);
                break;
        }
    }

    private void start() {
        // The cover and button are hidden first. The hidden button is what onPrepared checks to
        // decide whether to auto-start.
        priority_img.setVisibility(View.GONE);
        priorityBtPlay.setVisibility(View.GONE);
        aliyunVodPlayer.start();
        // A finished video is not restarted by start(), so a Completed state is played again with
        // replay().
        if (aliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Completed) {
            aliyunVodPlayer.replay();
        }
    }

    private void setPlaySource(JSONObject videoData) {
        // A null object does nothing and the player stays unprepared.
        if (videoData != null) {
            try {
                // All seven fields are required. A missing one throws before prepareAsync, so the
                // player is never prepared from this response.
                String mVid = videoData.getString("vid");
                AliyunVidSource mVidSource = new AliyunVidSource();
                String authInfo = videoData.getString("authInfo");
                String token = videoData.getString("token");
                String acid = videoData.getString("acid");
                String domain = videoData.getString("domain");
                String acKey = videoData.getString("acKey");
                String domainRegion = videoData.getString("domainRegion");
                mVidSource.setVid(mVid);
                mVidSource.setAuthInfo(authInfo);
                mVidSource.setStsToken(token);
                mVidSource.setAcId(acid);
                mVidSource.setDomain(domain);
                mVidSource.setAcKey(acKey);
                mVidSource.setDomainRegion(domainRegion);
                // Preparation is asynchronous. The OnPreparedListener set in initLivePlayer
                // decides whether playback starts when it finishes.
                aliyunVodPlayer.prepareAsync(mVidSource);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 初始化阿里播放器播放权限
     */
    private void getPlayAuth() {
        // mediaID is empty until the recommended video has loaded.
        ViseHttp.POST("https://api.app.example/getPlayAuth")
                .addForm("mediaID", mediaID)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            // The response's success flag is not checked here. Only a missing or
                            // non-object "data" throws, and that is caught and logged.
                            JSONObject data = new JSONObject(json).getJSONObject("data");
                            setPlaySource(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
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
     * 回调接口
     */
    public interface tabClick {
        /**
         * Receives the tab index chosen in onViewClicked, from 1 to 4.
         */
        public void callBack(int index);
    }

    /**
     * Null until setTabClick is called, which is why every callBack use is guarded.
     */
    private tabClick tabClick;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here fills every @BindView field and attaches the @OnClick handlers. The
        // returned unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootview);
        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields. A network callback that arrives afterwards finds
        // mSwipeRefresh null and returns.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player ends with the fragment.
        if (aliyunVodPlayer != null) {
            // Playback is stopped before the native player is released.
            aliyunVodPlayer.stop();
            aliyunVodPlayer.release();
        }
    }


    @OnClick(R.id.priority_look_course)
    public void onViewClicked() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The carousel advances every 5000 ms only between onStart and onStop.
        banner.startTurning(5000);
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopTurning();

    }
}
