/*
 * Connects a CourseDetailActivit instance to the views of its layout and later releases them. The
 * constructor looks up each view by id under a root view and stores it in a field of the target.
 * For the six clickable views it also attaches a click listener that forwards the clicked view to
 * target.onViewClicked. References to those six views are kept here so that unbind can later
 * detach their listeners and clear every field it set on the target. Binding needs the layout to
 * be in place already, and unbind may be called only once.
 */
package tech.jalrovel.yjxy.activity.me.couresdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tech.jalrovel.yjxy.R;

public class CourseDetailActivit_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
     */
    private CourseDetailActivit target;

    /**
     * The six views given click listeners, kept only so unbind can remove those listeners.
     */
    private View viewVideodetailSurface;
    private View viewVideoBack;
    private View viewVideoShare;
    private View viewVideodetailImgPlay;
    private View viewVideoPlay;
    private View viewVideoQuanpin;

    @UiThread
    public CourseDetailActivit_ViewBinding(CourseDetailActivit target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseDetailActivit_ViewBinding(final CourseDetailActivit target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception that quotes the description string if the id is
        // absent, so a missing view stops binding here instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.videodetail_surface, "field 'surfaceView' and method 'onViewClicked'");
        target.surfaceView = Utils.castView(view, R.id.videodetail_surface, "field 'surfaceView'", SurfaceView.class);
        viewVideodetailSurface = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled. All six listeners call the same onViewClicked, which is given the clicked
        // view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_back, "field 'videoBack' and method 'onViewClicked'");
        target.videoBack = Utils.castView(view, R.id.video_back, "field 'videoBack'", ImageView.class);
        viewVideoBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_share, "field 'videoShare' and method 'onViewClicked'");
        target.videoShare = Utils.castView(view, R.id.video_share, "field 'videoShare'", ImageView.class);
        viewVideoShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.videodetail_img_play, "field 'play' and method 'onViewClicked'");
        target.play = Utils.castView(view, R.id.videodetail_img_play, "field 'play'", ImageView.class);
        viewVideodetailImgPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_play, "field 'videoPlay' and method 'onViewClicked'");
        target.videoPlay = Utils.castView(view, R.id.video_play, "field 'videoPlay'", ImageView.class);
        viewVideoPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The seek bar and time text get no listener, so each is found and cast in one step and is
        // not kept for unbind.
        target.videoSeek = Utils.findRequiredViewAsType(source, R.id.video_seek, "field 'videoSeek'", SeekBar.class);
        target.videoTiem = Utils.findRequiredViewAsType(source, R.id.video_tiem, "field 'videoTiem'", TextView.class);
        view = Utils.findRequiredView(source, R.id.video_quanpin, "field 'videoQuanpin' and method 'onViewClicked'");
        target.videoQuanpin = Utils.castView(view, R.id.video_quanpin, "field 'videoQuanpin'", ImageView.class);
        viewVideoQuanpin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.videodetailSettingLayout = Utils.findRequiredViewAsType(source, R.id.videodetail_setting_layout, "field 'videodetailSettingLayout'", FrameLayout.class);
        target.videodetailList = Utils.findRequiredViewAsType(source, R.id.videodetail_list, "field 'videodetailList'", RecyclerView.class);
        target.videodetailFrame = Utils.findRequiredViewAsType(source, R.id.videodetail_frame, "field 'videodetailFrame'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseDetailActivit target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields stops the activity from holding views after unbinding.
        target.surfaceView = null;
        target.videoBack = null;
        target.videoShare = null;
        target.play = null;
        target.videoPlay = null;
        target.videoSeek = null;
        target.videoTiem = null;
        target.videoQuanpin = null;
        target.videodetailSettingLayout = null;
        target.videodetailList = null;
        target.videodetailFrame = null;

        // Each listener captures target, so detaching the listeners removes the views' references
        // back to it.
        viewVideodetailSurface.setOnClickListener(null);
        viewVideodetailSurface = null;
        viewVideoBack.setOnClickListener(null);
        viewVideoBack = null;
        viewVideoShare.setOnClickListener(null);
        viewVideoShare = null;
        viewVideodetailImgPlay.setOnClickListener(null);
        viewVideodetailImgPlay = null;
        viewVideoPlay.setOnClickListener(null);
        viewVideoPlay = null;
        viewVideoQuanpin.setOnClickListener(null);
        viewVideoQuanpin = null;
    }
}
