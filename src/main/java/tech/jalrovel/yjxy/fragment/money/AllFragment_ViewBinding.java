/*
 * Looks up the R.id.msg_rv view under the given root, stores it in AllFragment.msgRv, and sets
 * that field back to null on unbind.
 */
package tech.jalrovel.yjxy.fragment.money;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tech.jalrovel.yjxy.R;

public class AllFragment_ViewBinding implements Unbinder {
  private AllFragment target;

  @UiThread
  public AllFragment_ViewBinding(AllFragment target, View source) {
    this.target = target;

    target.msgRv = Utils.findRequiredViewAsType(source, R.id.msg_rv, "field 'msgRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFragment target = this.target;
    // Because target is nulled first, a second unbind call throws here instead of clearing the
    // field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgRv = null;
  }
}
