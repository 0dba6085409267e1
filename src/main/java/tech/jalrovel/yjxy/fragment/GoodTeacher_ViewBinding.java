/*
 * Connects GoodTeacher's view fields to views looked up by id in the given root view, and routes
 * clicks on the "more" view to onViewClicked. unbind undoes this: it nulls each field and removes
 * the click listener. The constructor must run first, and a second call to unbind throws.
 */
package tech.jalrovel.yjxy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.view.HorizontalListView;

public class GoodTeacher_ViewBinding implements Unbinder {
  private GoodTeacher target;

  /**
   * Keeps the "more" view so that unbind can detach its click listener after the target's field is
   * cleared.
   */
  private View view2131755601;

  @UiThread
  public GoodTeacher_ViewBinding(final GoodTeacher target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has a different type, so
    // a layout change shows up as soon as the view is bound.
    target.gootecher_banner = Utils.findRequiredViewAsType(source, R.id.gootecher_banner, "field 'gootecher_banner'", ConvenientBanner.class);
    target.goodtecherHorizontal = Utils.findRequiredViewAsType(source, R.id.goodtecher_horizontal, "field 'goodtecherHorizontal'", HorizontalListView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.goodtecher_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mGoodtecher_rv = Utils.findRequiredViewAsType(source, R.id.goodtecher_rv, "field 'mGoodtecher_rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.gootecher_more, "field 'gootecherMore' and method 'onViewClicked'");
    target.gootecherMore = Utils.castView(view, R.id.gootecher_more, "field 'gootecherMore'", TextView.class);
    view2131755601 = view;
    // A debouncing listener ignores clicks that arrive in quick succession, so a double tap starts
    // FiltrateActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.goodteacherItemSelect = Utils.findRequiredViewAsType(source, R.id.goodteacher_item_select, "field 'goodteacherItemSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodTeacher target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets GoodTeacher's request callbacks see that the view is gone by testing
    // mSwipeRefresh.
    target.gootecher_banner = null;
    target.goodtecherHorizontal = null;
    target.mSwipeRefresh = null;
    target.mGoodtecher_rv = null;
    target.gootecherMore = null;
    target.goodteacherItemSelect = null;

    view2131755601.setOnClickListener(null);
    view2131755601 = null;
  }
}
