/*
 * Connects CouresListFragment's fields to views in a root view, and routes clicks on the consult
 * and buy layouts to onViewClicked. The constructor fills the fields and attaches one debouncing
 * listener to each clickable view. unbind nulls the fields and detaches those listeners, and it
 * may run only once.
 */
package tech.jalrovel.yjxy.fragment.couresdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tech.jalrovel.yjxy.R;

public class CouresListFragment_ViewBinding implements Unbinder {
  private CouresListFragment target;

  /**
   * This field holds the consult layout so unbind can remove its listener; the next field does the
   * same for the buy layout.
   */
  private View view2131755263;

  private View view2131755264;

  @UiThread
  public CouresListFragment_ViewBinding(final CouresListFragment target, View source) {
    this.target = target;

    target.couresDetailFragmentRv = Utils.findRequiredViewAsType(source, R.id.coures_detail_fragment_rv, "field 'couresDetailFragmentRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.coures_detail_zx, "field 'couresDetailZx' and method 'onViewClicked'");
    target.couresDetailZx = Utils.castView(view, R.id.coures_detail_zx, "field 'couresDetailZx'", LinearLayout.class);
    view2131755263 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coures_detail_gm, "field 'couresDetailGm' and method 'onViewClicked'");
    target.couresDetailGm = Utils.castView(view, R.id.coures_detail_gm, "field 'couresDetailGm'", LinearLayout.class);
    view2131755264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.coures_tv_gm = Utils.findRequiredViewAsType(source, R.id.coures_tv_gm, "field 'coures_tv_gm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouresListFragment target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couresDetailFragmentRv = null;
    target.couresDetailZx = null;
    target.couresDetailGm = null;
    target.coures_tv_gm = null;

    // The listeners are detached as well as the fields cleared, so the views no longer hold
    // references back to the fragment.
    view2131755263.setOnClickListener(null);
    view2131755263 = null;
    view2131755264.setOnClickListener(null);
    view2131755264 = null;
  }
}
