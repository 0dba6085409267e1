/*
 * Connects CourseFragment4's two view fields to the views with ids meinfo_rv and mycoures_notdata
 * under a root view, and clears them again. The constructor fills the fields. unbind drops the
 * stored target, sets the fields to null, and throws IllegalStateException if it is called a
 * second time.
 */
package tech.jalrovel.yjxy.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tech.jalrovel.yjxy.R;

public class CourseFragment4_ViewBinding implements Unbinder {
  private CourseFragment4 target;

  @UiThread
  public CourseFragment4_ViewBinding(CourseFragment4 target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.meinfo_rv, "field 'recyclerView'", RecyclerView.class);
    target.meinfoNotdata = Utils.findRequiredViewAsType(source, R.id.mycoures_notdata, "field 'meinfoNotdata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseFragment4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.meinfoNotdata = null;
  }
}
