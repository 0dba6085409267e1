/*
 * Binds CourseInfoActivity's annotated fields by looking each view up in a root view, checking its
 * type, and assigning it to the activity. Four views (back, entry, consult, buy) get debounced
 * click listeners that all call onViewClicked. The four clickable views are also kept here so that
 * unbind can later detach their listeners and clear every bound field.
 */
package tech.jalrovel.yjxy.activity.me.couresdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.jalrovel.yjxy.R;

public class CourseInfoActivity_ViewBinding implements Unbinder {
  private CourseInfoActivity target;

  private View titleBackView;
  private View videoinfoInView;
  private View couresDetailZxView;
  private View couresDetailGmView;

  @UiThread
  public CourseInfoActivity_ViewBinding(CourseInfoActivity target) {
    // Uses the activity window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseInfoActivity_ViewBinding(final CourseInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description text when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    // castView checks that the view is an ImageView before assigning it to the activity.
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    // Kept so that unbind can remove the listener from this exact view.
    titleBackView = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", TextView.class);
    target.videoinfoTitle = Utils.findRequiredViewAsType(source, R.id.videoinfo_title, "field 'videoinfoTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.videoinfo_in, "field 'videoinfoIn' and method 'onViewClicked'");
    target.videoinfoIn = Utils.castView(view, R.id.videoinfo_in, "field 'videoinfoIn'", TextView.class);
    videoinfoInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.videoinfo_mt, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.videoinfo_viewpager, "field 'mViewPager'", ViewPager.class);
    target.videoinfoBg = Utils.findRequiredViewAsType(source, R.id.videoinfo_bg, "field 'videoinfoBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.coures_detail_zx, "field 'couresDetailZx' and method 'onViewClicked'");
    target.couresDetailZx = Utils.castView(view, R.id.coures_detail_zx, "field 'couresDetailZx'", LinearLayout.class);
    couresDetailZxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.couresTvGm = Utils.findRequiredViewAsType(source, R.id.coures_tv_gm, "field 'couresTvGm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.coures_detail_gm, "field 'couresDetailGm' and method 'onViewClicked'");
    target.couresDetailGm = Utils.castView(view, R.id.coures_detail_gm, "field 'couresDetailGm'", LinearLayout.class);
    couresDetailGmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The divider is bound as a plain View, so no type cast is needed.
    target.couresDetailLine = Utils.findRequiredView(source, R.id.coures_detail_line, "field 'couresDetailLine'");
    target.couresDetailBottomlayout = Utils.findRequiredViewAsType(source, R.id.coures_detail_bottomlayout, "field 'couresDetailBottomlayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseInfoActivity target = this.target;
    // Calling unbind a second time throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the binder itself no longer holds the activity.
    this.target = null;

    target.titleBack = null;
    target.titleTitle = null;
    target.titleEdit = null;
    target.videoinfoTitle = null;
    target.videoinfoIn = null;
    target.magicIndicator = null;
    target.mViewPager = null;
    target.videoinfoBg = null;
    target.couresDetailZx = null;
    target.couresTvGm = null;
    target.couresDetailGm = null;
    target.couresDetailLine = null;
    target.couresDetailBottomlayout = null;

    // Listeners are detached before the views are released, so later clicks no longer reach the
    // activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    videoinfoInView.setOnClickListener(null);
    videoinfoInView = null;
    couresDetailZxView.setOnClickListener(null);
    couresDetailZxView = null;
    couresDetailGmView.setOnClickListener(null);
    couresDetailGmView = null;
  }
}
