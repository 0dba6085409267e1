/*
 * Plays one lesson at a time. In onCreate, init reads the extras and hooks up the seek bar, initRv
 * builds the lesson list and may pick videoId, and initPlayer creates the player and attaches the
 * surface. If a lesson is chosen, getPlayAuth asks for its play credentials and prepares the
 * player; onPrepared then calls start, which begins the once-a-second progress loop on handler.
 * pause, showPaused, dragging the seek bar and onDestroy stop that loop. videoId and videoName are
 * shared state: a tap on another bought lesson changes them before a new getPlayAuth, and
 * showShare reads them.
 */
package tech.jalrovel.yjxy.activity.me.couresdetail;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.aliyun.vodplayer.media.AliyunVidSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.adapter.VideoListAdapter2;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.bean.GoodCourseItem;
import tech.jalrovel.yjxy.utils.Formatter;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.utils.Utils;

/**
 * The lesson video player. Opened from the course page ("videoinfoTitle", "videoUrl" = the course
 * cover, "id", "data") or from a bought lesson in the catalog ("videoId" = its aliyun_media_id,
 * "data"); "data" is the course's sectionList as JSON text. Plays the lesson through getPlayAuth
 * and the Aliyun player, lists the lessons, and switches to another bought one on a tap. Leaving
 * returns 1001, so the course page reloads.
 */
public class CourseDetailActivit extends BaseActivity {

    @BindView(R.id.videodetail_surface)
    SurfaceView surfaceView;
    @BindView(R.id.video_back)
    ImageView videoBack;
    @BindView(R.id.video_share)
    ImageView videoShare;
    @BindView(R.id.videodetail_img_play)
    ImageView play;
    @BindView(R.id.video_play)
    ImageView videoPlay;
    @BindView(R.id.video_seek)
    SeekBar videoSeek;
    @BindView(R.id.video_tiem)
    TextView videoTiem;
    @BindView(R.id.video_quanpin)
    ImageView videoQuanpin;
    @BindView(R.id.videodetail_setting_layout)
    FrameLayout videodetailSettingLayout;
    @BindView(R.id.videodetail_list)
    RecyclerView videodetailList;
    @BindView(R.id.videodetail_frame)
    FrameLayout videodetailFrame;

    /**
     * Created in initPlayer and released in onDestroy. The controls, the seek bar and the progress
     * loop all call into it, so initPlayer has to run before any of them.
     */
    private AliyunVodPlayer aliyunVodPlayer;
    /**
     * Section rows (type 1) each followed by their lesson rows (type 2), as in CouresListFragment.
     */
    private List<GoodCourseItem> detailData = new ArrayList<>();
    private VideoListAdapter2 videoListAdapter2;
    /**
     * aliyun_media_id and name of the lesson being played. Empty when no lesson is bought.
     */
    private String videoId = "";
    /**
     * Name of the lesson whose aliyun_media_id equals videoId. showShare uses it as the title when
     * no course title came in.
     */
    private String videoName = "";
    /**
     * Course title from the extras; when it is empty, showShare falls back to videoName.
     */
    private String title = "";
    /**
     * Cover image URL passed to the share sheet as its image.
     */
    private String videoUrl = "";
    /**
     * Changed only by setFullScreen. onBackPressed reads it so that back leaves full screen before
     * it leaves the screen.
     */
    private boolean isFullScreen = false;
    /**
     * Portrait height of the player frame, read in init so setFullScreen can restore it after
     * switching to MATCH_PARENT.
     */
    private int frameHeight;

    /**
     * Main-thread handler that runs the progress loop; removeCallbacks on it is the only thing
     * that stops the loop.
     */
    private Handler handler = new Handler();
    /**
     * Refreshes the seek bar and the elapsed/total time once a second while playing.
     */
    private Runnable progress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts itself, so start removes any pending copy before posting; otherwise two
            // loops would run side by side.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        ButterKnife.bind(this);
        // Every way out returns 1001: CourseInfoActivity then reloads the course.
        setResult(1001);
        // The order matters: initRv may fill videoId from the first bought lesson, so the check
        // below has to come after it, and initPlayer has to come before getPlayAuth uses the
        // player.
        init();
        initRv();
        initPlayer();
        if (StringUtil.isEmpty(videoId)) {
            toast("请先购买该课程");
        } else {
            // Playback starts asynchronously: getPlayAuth prepares the player, and onPrepared
            // calls start.
            getPlayAuth();
        }
    }

    private void init() {
        title = getIntent().getStringExtra("videoinfoTitle");
        videoUrl = getIntent().getStringExtra("videoUrl");
        // Only the catalog sends videoId; from the course page it stays empty so that initRv can
        // fill it.
        if (getIntent().getStringExtra("videoId") != null) {
            videoId = getIntent().getStringExtra("videoId");
        }
        // Read here, before any full-screen switch has changed it.
        frameHeight = videodetailFrame.getLayoutParams().height;
        // Both times show zero until the first updateProgress.
        videoTiem.setText(Formatter.formatTime(0) + "/" + Formatter.formatTime(0));
        videoSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
                // Only drags by the user rewrite the time here, because updateProgress sets the
                // text itself when it moves the bar.
                if (fromUser) {
                    videoTiem.setText(Formatter.formatTime(position) + "/" + Formatter.formatTime(seekBar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the loop while the thumb is dragged, so the once-a-second update can't
                // pull it back to the play position.
                handler.removeCallbacks(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar's max is the duration and its progress is the position, both taken
                // from the player in updateProgress, so the thumb's value can be passed to seekTo
                // as it is.
                aliyunVodPlayer.seekTo(seekBar.getProgress());
                updateProgress();
                // The loop restarts only while playing; when paused it stays off, as showPaused
                // left it.
                if (aliyunVodPlayer.isPlaying()) {
                    handler.postDelayed(progress, 1000);
                }
            }
        });
    }

    private void initRv() {
        try {
            // data is the sectionList JSON text. A missing or malformed extra lands in the catch,
            // leaving only the rows added before the error, and videoId unchanged if it wasn't set
            // yet.
            List<JSONObject> data = Utils.jsonGetList(new JSONArray(getIntent().getStringExtra("data")));
            for (int i = 0; i < data.size(); i++) {
                detailData.add(new GoodCourseItem(1, 4, data.get(i)));
                JSONArray videoList = data.get(i).getJSONArray("videoList");
                for (int j = 0; j < videoList.length(); j++) {
                    JSONObject video = videoList.getJSONObject(j);
                    detailData.add(new GoodCourseItem(2, 4, video));
                    // From the course page no lesson is named: the first bought one plays.
                    if (StringUtil.isEmpty(videoId) && !StringUtil.isEmpty(video.optString("aliyun_media_id"))) {
                        videoId = video.getString("aliyun_media_id");
                    }
                    // Runs for every lesson. If several lessons share the id, the last one's name
                    // wins; when videoId was set just above, this picks up that same lesson's
                    // name.
                    if (video.optString("aliyun_media_id").equals(videoId)) {
                        videoName = video.optString("name");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Four columns. getSpanSize below lets each item say how many of them it takes.
        videodetailList.setLayoutManager(new GridLayoutManager(mContext, 4));
        videoListAdapter2 = new VideoListAdapter2(detailData);
        videoListAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on section rows do nothing.
                if (detailData.get(position).getItemType() != 2) {
                    return;
                }
                JSONObject video = detailData.get(position).getData();
                String mediaId = video.optString("aliyun_media_id");
                // A lesson without aliyun_media_id has not been bought.
                if (StringUtil.isEmpty(mediaId)) {
                    toast("请先购买该课程");
                } else if (!mediaId.equals(videoId)) {
                    videoId = mediaId;
                    videoName = video.optString("name");
                    // Stops the old lesson and shows the paused state before the new auth request,
                    // so nothing plays while the new lesson loads.
                    aliyunVodPlayer.stop();
                    showPaused();
                    getPlayAuth();
                }
            }
        });
        videoListAdapter2.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Each item carries its own span out of the four columns.
                return detailData.get(position).getSpanSize();
            }
        });
        videodetailList.setAdapter(videoListAdapter2);
    }

    /**
     * 播放器初始化
     */
    private void initPlayer() {
        aliyunVodPlayer = new AliyunVodPlayer(mContext);
        aliyunVodPlayer.setMaxBufferDuration(3000);
        aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Autoplay: every prepareAsync that finishes goes straight to start.
                start();
            }
        });
        aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // One last update, so the bar and time show the end position before showPaused
                // stops the loop.
                updateProgress();
                showPaused();
            }
        });
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface is attached only once it exists, here rather than in initPlayer.
                aliyunVodPlayer.setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                aliyunVodPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
    }

    /**
     * 获取播放权限: the same request and fields as the home page's recommended video.
     */
    private void getPlayAuth() {
        showLoding(true);
        // mediaID is the current videoId. A lesson switch sets videoId first, so each call fetches
        // the credentials for the lesson just chosen.
        ViseHttp.POST("https://api.app.example/getPlayAuth")
                .addForm("mediaID", videoId)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            // If any field is missing, a JSONException is thrown and the player is
                            // not prepared; the loading dialog still closes below.
                            JSONObject videoData = new JSONObject(json).getJSONObject("data");
                            AliyunVidSource mVidSource = new AliyunVidSource();
                            mVidSource.setVid(videoData.getString("vid"));
                            mVidSource.setAuthInfo(videoData.getString("authInfo"));
                            mVidSource.setStsToken(videoData.getString("token"));
                            mVidSource.setAcId(videoData.getString("acid"));
                            mVidSource.setDomain(videoData.getString("domain"));
                            mVidSource.setAcKey(videoData.getString("acKey"));
                            mVidSource.setDomainRegion(videoData.getString("domainRegion"));
                            // Prepares asynchronously; onPrepared then calls start.
                            aliyunVodPlayer.prepareAsync(mVidSource);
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

    private void start() {
        play.setVisibility(View.GONE);
        videoPlay.setImageResource(android.R.drawable.ic_media_pause);
        aliyunVodPlayer.start();
        // A finished lesson starts again from the beginning.
        if (aliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Completed) {
            aliyunVodPlayer.replay();
        }
        // Removing before posting keeps a single loop, even when start runs both from a button and
        // from onPrepared.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    private void pause() {
        // The player is paused only if it is playing, but the controls switch to the paused look
        // either way.
        if (aliyunVodPlayer.isPlaying()) {
            aliyunVodPlayer.pause();
        }
        showPaused();
    }

    private void showPaused() {
        handler.removeCallbacks(progress);
        play.setVisibility(View.VISIBLE);
        videoPlay.setImageResource(android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        int position = (int) aliyunVodPlayer.getCurrentPosition();
        int duration = (int) aliyunVodPlayer.getDuration();
        // Max is set before progress so that the position is measured against the current
        // duration.
        videoSeek.setMax(duration);
        videoSeek.setProgress(position);
        videoTiem.setText(Formatter.formatTime(position) + "/" + Formatter.formatTime(duration));
    }

    /**
     * Full screen turns the player to landscape over the whole window and hides the lesson list.
     */
    private void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        // Switches between fixed landscape and fixed portrait; the screen does not follow the
        // sensor.
        setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        videodetailList.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        ViewGroup.LayoutParams params = videodetailFrame.getLayoutParams();
        // MATCH_PARENT in full screen; otherwise the height saved in init.
        params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : frameHeight;
        videodetailFrame.setLayoutParams(params);
    }

    @OnClick({R.id.videodetail_surface, R.id.video_back, R.id.video_share, R.id.videodetail_img_play, R.id.video_play, R.id.video_quanpin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.videodetail_surface:
                // A tap on the video only pauses; resuming needs one of the play buttons.
                if (aliyunVodPlayer.isPlaying()) {
                    pause();
                }
                break;
            case R.id.video_back:
                onBackPressed();
                break;
            case R.id.video_share:
                showShare();
                break;
            case R.id.videodetail_img_play:
            case R.id.video_play:
                if (aliyunVodPlayer.isPlaying()) {
                    pause();
                } else if (StringUtil.isEmpty(videoId)) {
                    toast("请先购买该课程");
                } else {
                    start();
                }
                break;
            case R.id.video_quanpin:
                // The same button enters and leaves full screen.
                setFullScreen(!isFullScreen);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back leaves full screen; the next one leaves the screen, still returning 1001.
        if (isFullScreen) {
            setFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    private void showShare() {
        // Uses the course title when there is one; from the catalog, where none comes in, the
        // lesson name is used.
        String shareTitle = StringUtil.isEmpty(title) ? videoName : title;
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(shareTitle);
        oks.setTitleUrl("https://www.artacademy.example");
        oks.setText("艺家学院课程:" + shareTitle);
        oks.setImageUrl(videoUrl);
        oks.setUrl("https://www.artacademy.example");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("https://www.artacademy.example");
        oks.show(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground pauses playback and stops the loop.
        pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loop is removed first, so it can't call updateProgress on a released player.
        handler.removeCallbacks(progress);
        aliyunVodPlayer.stop();
        aliyunVodPlayer.release();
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
    protected void processClick(View view) {

    }
}
