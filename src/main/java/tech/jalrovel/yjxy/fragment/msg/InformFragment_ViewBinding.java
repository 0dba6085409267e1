/*
 * Connects InformFragment's two view fields to views in the inflated layout, found by id. The
 * constructor assigns them, and unbind sets them back to null.
 */
package tech.jalrovel.yjxy.fragment.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tech.jalrovel.yjxy.R;

public class InformFragment_ViewBinding implements Unbinder {
  private InformFragment target;

  @UiThread
  public InformFragment_ViewBinding(InformFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType requires a view with this id and type to be present in
    // source.
    target.msgRv = Utils.findRequiredViewAsType(source, R.id.msg_rv, "field 'msgRv'", RecyclerView.class);
    target.msgConcernSr = Utils.findRequiredViewAsType(source, R.id.msg_concern_sr, "field 'msgConcernSr'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformFragment target = this.target;
    // Calling unbind a second time fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgRv = null;
    target.msgConcernSr = null;
  }
}
