/*
 * Binds a PriorityFragment to its layout. The constructor fetches twenty-one required views by id
 * under source, type-checks them and stores them in the fragment's fields. Nine of those views get
 * debounced click listeners that call back into the fragment. unbind() then nulls all twenty-one
 * fields and detaches the nine listeners through references kept here. The video surface is the
 * only view whose click reaches two fragment methods.
 */
package tech.jalrovel.yjxy.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;

import tech.jalrovel.yjxy.R;

/**
 * Holds the fragment plus one plain View reference per clicked view. The twelve display-only views
 * are not stored here.
 */
public class PriorityFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind(); null means the binding is spent and
   * cannot be unbound again.
   */
  private PriorityFragment target;

  private View priorityBtPlayView;

  private View priorityLookCourseView;

  private View priorityTvMfhkMoreView;

  private View priorityTvJxhkMoreView;

  private View priorityTvMstjMoreView;

  private View priorityTvJgtjMoreView;

  private View priorityTvMshzMoreView;

  /**
   * Refers to the TextureView bound under priority_surfaceview, which the fragment stores as
   * surfaceView.
   */
  private View priorityVideoSurfaceView;

  private View priorityCouresmoreView;

  @UiThread
  public PriorityFragment_ViewBinding(final PriorityFragment target, View source) {
    this.target = target;

    View view;
    // Typed as ConvenientBanner, so the layout must declare that widget class for the cast inside
    // findRequiredViewAsType to succeed.
    target.banner = Utils.findRequiredViewAsType(source, R.id.priority_home_banner, "field 'banner'", ConvenientBanner.class);
    view = Utils.findRequiredView(source, R.id.priority_bt_play, "field 'priorityBtPlay' and method 'onViewClicked'");
    target.priorityBtPlay = Utils.castView(view, R.id.priority_bt_play, "field 'priorityBtPlay'", ImageView.class);
    priorityBtPlayView = view;
    // Each tap on the play icon calls target.onViewClicked with this ImageView. The fragment must
    // branch on the view's id, as it must for the other clicked views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.priority_look_course, "field 'priorityLookCourse' and method 'onViewClicked'");
    target.priorityLookCourse = Utils.castView(view, R.id.priority_look_course, "field 'priorityLookCourse'", LinearLayout.class);
    priorityLookCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // priority_img and the RecyclerViews get no listener; taps on list items are not wired by this
    // binding.
    target.priority_img = Utils.findRequiredViewAsType(source, R.id.priority_img, "field 'priority_img'", ImageView.class);
    target.priorityRvMfhk = Utils.findRequiredViewAsType(source, R.id.priority_rv_mfhk, "field 'priorityRvMfhk'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.priority_tv_mfhk_more, "field 'priorityTvMfhkMore' and method 'onViewClicked'");
    target.priorityTvMfhkMore = Utils.castView(view, R.id.priority_tv_mfhk_more, "field 'priorityTvMfhkMore'", TextView.class);
    priorityTvMfhkMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.priorityRvJxhk = Utils.findRequiredViewAsType(source, R.id.priority_rv_jxhk, "field 'priorityRvJxhk'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.priority_tv_jxhk_more, "field 'priorityTvJxhkMore' and method 'onViewClicked'");
    target.priorityTvJxhkMore = Utils.castView(view, R.id.priority_tv_jxhk_more, "field 'priorityTvJxhkMore'", TextView.class);
    priorityTvJxhkMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Lookup order only decides which missing view is reported first. Each field is assigned
    // independently, so a label may be bound before or after its list.
    view = Utils.findRequiredView(source, R.id.priority_tv_mstj_more, "field 'priorityTvMstjMore' and method 'onViewClicked'");
    target.priorityTvMstjMore = Utils.castView(view, R.id.priority_tv_mstj_more, "field 'priorityTvMstjMore'", TextView.class);
    priorityTvMstjMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.priorityRvMstj = Utils.findRequiredViewAsType(source, R.id.priority_rv_mstj, "field 'priorityRvMstj'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.priority_tv_jgtj_more, "field 'priorityTvJgtjMore' and method 'onViewClicked'");
    target.priorityTvJgtjMore = Utils.castView(view, R.id.priority_tv_jgtj_more, "field 'priorityTvJgtjMore'", TextView.class);
    priorityTvJgtjMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.priorityRvJgtj = Utils.findRequiredViewAsType(source, R.id.priority_rv_jgtj, "field 'priorityRvJgtj'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.priority_tv_mshz_more, "field 'priorityTvMshzMore' and method 'onViewClicked'");
    target.priorityTvMshzMore = Utils.castView(view, R.id.priority_tv_mshz_more, "field 'priorityTvMshzMore'", TextView.class);
    priorityTvMshzMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.priorityRvMshz = Utils.findRequiredViewAsType(source, R.id.priority_rv_mshz, "field 'priorityRvMshz'", RecyclerView.class);
    // Only stored; no refresh listener is attached to the SwipeRefreshLayout here.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.priority_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    // The description names onViewClicked twice because two overloads are bound to this single
    // view.
    view = Utils.findRequiredView(source, R.id.priority_surfaceview, "field 'surfaceView', method 'onViewClicked', and method 'onViewClicked'");
    // Cast to TextureView, so priority_surfaceview in the layout must be a TextureView or binding
    // throws.
    target.surfaceView = Utils.castView(view, R.id.priority_surfaceview, "field 'surfaceView'", TextureView.class);
    priorityVideoSurfaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One debounced tap runs both overloads in order: first the one taking the view, then the
        // no-argument one. If the first throws, the second does not run.
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
    target.priorityVedioTitle = Utils.findRequiredViewAsType(source, R.id.priority_vedio_title, "field 'priorityVedioTitle'", TextView.class);
    target.priorityVedioContent = Utils.findRequiredViewAsType(source, R.id.priority_vedio_content, "field 'priorityVedioContent'", TextView.class);
    target.priorityRvBjjx = Utils.findRequiredViewAsType(source, R.id.priority_rv_bjjx, "field 'priorityRvBjjx'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.priority_couresmore, "field 'priorityCouresmore' and method 'onViewClicked'");
    // Last clicked view bound; it goes through the same onViewClicked(View) dispatch as the
    // others.
    target.priorityCouresmore = Utils.castView(view, R.id.priority_couresmore, "field 'priorityCouresmore'", LinearLayout.class);
    priorityCouresmoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound last, so if the layout lacks this FrameLayout the exception comes only after every
    // other field has been assigned.
    target.priorityVideoLayout = Utils.findRequiredViewAsType(source, R.id.priority_video_layout, "field 'priorityVideoLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriorityFragment target = this.target;
    // Rejects a repeated unbind() with an exception instead of silently ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so this binding stops pinning the fragment and a retry after a partial failure
    // also hits the guard.
    this.target = null;

    target.banner = null;
    target.priorityBtPlay = null;
    target.priorityLookCourse = null;
    target.priority_img = null;
    target.priorityRvMfhk = null;
    target.priorityTvMfhkMore = null;
    target.priorityRvJxhk = null;
    target.priorityTvJxhkMore = null;
    target.priorityTvMstjMore = null;
    target.priorityRvMstj = null;
    target.priorityTvJgtjMore = null;
    target.priorityRvJgtj = null;
    target.priorityTvMshzMore = null;
    target.priorityRvMshz = null;
    target.mSwipeRefresh = null;
    target.surfaceView = null;
    target.priorityVedioTitle = null;
    target.priorityVedioContent = null;
    target.priorityRvBjjx = null;
    target.priorityCouresmore = null;
    target.priorityVideoLayout = null;

    // Passing null drops the anonymous listener that captured target. For the surface view further
    // down, this also stops both onViewClicked overloads from firing on later taps.
    priorityBtPlayView.setOnClickListener(null);
    priorityBtPlayView = null;
    priorityLookCourseView.setOnClickListener(null);
    priorityLookCourseView = null;
    priorityTvMfhkMoreView.setOnClickListener(null);
    priorityTvMfhkMoreView = null;
    priorityTvJxhkMoreView.setOnClickListener(null);
    priorityTvJxhkMoreView = null;
    priorityTvMstjMoreView.setOnClickListener(null);
    priorityTvMstjMoreView = null;
    priorityTvJgtjMoreView.setOnClickListener(null);
    priorityTvJgtjMoreView = null;
    priorityTvMshzMoreView.setOnClickListener(null);
    priorityTvMshzMoreView = null;
    priorityVideoSurfaceView.setOnClickListener(null);
    priorityVideoSurfaceView = null;
    priorityCouresmoreView.setOnClickListener(null);
    priorityCouresmoreView = null;
  }
}
