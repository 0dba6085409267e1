/*
 * Binds MyOrderRecordListActivity's views by id onto its fields and routes the back button's click
 * to onViewClicked. unbind undoes this by nulling the fields and detaching the listener. The
 * one-argument constructor uses the activity's window decor view as the root to search. Each
 * required lookup throws if its view is missing or of the wrong type.
 */
package tech.jalrovel.yjxy.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tech.jalrovel.yjxy.R;

public class MyOrderRecordListActivity_ViewBinding implements Unbinder {
  private MyOrderRecordListActivity target;

  /**
   * Kept only so unbind can remove the back button's click listener.
   */
  private View view2131755777;

  @UiThread
  public MyOrderRecordListActivity_ViewBinding(MyOrderRecordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderRecordListActivity_ViewBinding(final MyOrderRecordListActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_me_my_order_record, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_me_my_order_record, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    view2131755777 = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks, so a double tap on back calls
    // finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", TextView.class);
    target.notdataImg = Utils.findRequiredViewAsType(source, R.id.notdata_img, "field 'notdataImg'", ImageView.class);
    target.notdataTv = Utils.findRequiredViewAsType(source, R.id.notdata_tv, "field 'notdataTv'", TextView.class);
    target.notdataLayout = Utils.findRequiredViewAsType(source, R.id.notdata_layout, "field 'notdataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderRecordListActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTitle = null;
    target.mSwipeRefresh = null;
    target.recyclerView = null;
    target.titleBack = null;
    target.titleEdit = null;
    target.notdataImg = null;
    target.notdataTv = null;
    target.notdataLayout = null;

    // The listener is detached before the reference is dropped, so the view stops calling back
    // into the activity.
    view2131755777.setOnClickListener(null);
    view2131755777 = null;
  }
}
