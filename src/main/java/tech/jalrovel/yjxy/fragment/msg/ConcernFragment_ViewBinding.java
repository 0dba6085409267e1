/*
 * Finds the list, the floating button and the refresh layout by id under the given root and stores
 * them in ConcernFragment's fields; unbind sets all three back to null.
 */
package tech.jalrovel.yjxy.fragment.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tech.jalrovel.yjxy.R;

public class ConcernFragment_ViewBinding implements Unbinder {
  private ConcernFragment target;

  @UiThread
  public ConcernFragment_ViewBinding(ConcernFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if its id is missing or the view has
    // another type, so the layout must contain all three views.
    target.msgRv = Utils.findRequiredViewAsType(source, R.id.msg_rv, "field 'msgRv'", RecyclerView.class);
    target.msg_fab = Utils.findRequiredViewAsType(source, R.id.msg_fab, "field 'msg_fab'", FloatingActionButton.class);
    target.msgConcernSr = Utils.findRequiredViewAsType(source, R.id.msg_concern_sr, "field 'msgConcernSr'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConcernFragment target = this.target;
    // Nulling target first makes a repeated unbind throw here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgRv = null;
    target.msg_fab = null;
    target.msgConcernSr = null;
  }
}
