/*
 * Fills CourseFragment2's MagicIndicator and ViewPager fields from its inflated view when
 * constructed, and nulls both on unbind. The target reference is cleared on the first unbind, so a
 * second call throws IllegalStateException.
 */
package tech.jalrovel.yjxy.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.jalrovel.yjxy.R;

public class CourseFragment2_ViewBinding implements Unbinder {
  private CourseFragment2 target;

  @UiThread
  public CourseFragment2_ViewBinding(CourseFragment2 target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has a
    // different type.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.main_top_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mycourse_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    // Both fields are nulled, so the fragment must not touch them after its view is unbound.
    target.mViewPager = null;
  }
}
