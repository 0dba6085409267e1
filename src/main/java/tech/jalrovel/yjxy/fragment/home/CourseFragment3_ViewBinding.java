/*
 * Fills CourseFragment3's four view fields (placeholder, list, refresh layout and title) from its
 * inflated view when constructed, and nulls all four on unbind. Unbinding can happen once only,
 * because the first call clears the stored target.
 */
package tech.jalrovel.yjxy.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tech.jalrovel.yjxy.R;

public class CourseFragment3_ViewBinding implements Unbinder {
  private CourseFragment3 target;

  @UiThread
  public CourseFragment3_ViewBinding(CourseFragment3 target, View source) {
    this.target = target;

    // Each lookup fails at bind time with an error naming the field if its id is missing from the
    // layout or the view has a different type.
    target.mycouresNotdata = Utils.findRequiredViewAsType(source, R.id.mycoures_notdata, "field 'mycouresNotdata'", LinearLayout.class);
    target.mycouresRv = Utils.findRequiredViewAsType(source, R.id.mycoures_rv, "field 'mycouresRv'", RecyclerView.class);
    target.mycouresSr = Utils.findRequiredViewAsType(source, R.id.mycoures_sr, "field 'mycouresSr'", SwipeRefreshLayout.class);
    target.mycouresTitle = Utils.findRequiredViewAsType(source, R.id.mycoures_title, "field 'mycouresTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseFragment3 target = this.target;
    // A second unbind throws here, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field is null. The fragment's network callbacks check mycouresSr to
    // detect that state.
    target.mycouresNotdata = null;
    target.mycouresRv = null;
    target.mycouresSr = null;
    target.mycouresTitle = null;
  }
}
