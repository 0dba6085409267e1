/*
 * Fills CouresOtherFragment's RecyclerView field from the inflated view when constructed, and
 * nulls it again on unbind.
 */
package tech.jalrovel.yjxy.fragment.couresdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tech.jalrovel.yjxy.R;

public class CouresOtherFragment_ViewBinding implements Unbinder {
  private CouresOtherFragment target;

  @UiThread
  public CouresOtherFragment_ViewBinding(CouresOtherFragment target, View source) {
    this.target = target;

    // Fails with an error naming the field if no view has this id or the view is not a
    // RecyclerView.
    target.couresdetail_other_rv = Utils.findRequiredViewAsType(source, R.id.couresdetail_other_rv, "field 'couresdetail_other_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouresOtherFragment target = this.target;
    // The target is cleared on the first unbind, so any later call throws instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couresdetail_other_rv = null;
  }
}
