/*
 * Fills CourseFragment's four view fields, namely the empty-state layout, the list, the
 * swipe-refresh container and the title layout, from a root view by id, and releases them on
 * unbind. unbind can run only once: it clears the stored target before the fields, so a repeat
 * call hits the null check and throws IllegalStateException.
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

public class CourseFragment_ViewBinding implements Unbinder {
  private CourseFragment target;

  @UiThread
  public CourseFragment_ViewBinding(CourseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or the view has another type, so the
    // layout must contain all four views with these types.
    target.mycouresNotdata = Utils.findRequiredViewAsType(source, R.id.mycoures_notdata, "field 'mycouresNotdata'", LinearLayout.class);
    target.mycouresRv = Utils.findRequiredViewAsType(source, R.id.mycoures_rv, "field 'mycouresRv'", RecyclerView.class);
    target.mycouresSr = Utils.findRequiredViewAsType(source, R.id.mycoures_sr, "field 'mycouresSr'", SwipeRefreshLayout.class);
    target.mycouresTitle = Utils.findRequiredViewAsType(source, R.id.mycoures_title, "field 'mycouresTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mycouresNotdata = null;
    target.mycouresRv = null;
    target.mycouresSr = null;
    target.mycouresTitle = null;
  }
}
