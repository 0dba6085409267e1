/*
 * Binds SchoolFragment's five view fields to views found by id in the inflated layout, and clears
 * them on unbind. Each lookup is required, so a missing id or a view of the wrong type fails
 * during binding rather than later inside the fragment.
 */
package tech.jalrovel.yjxy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.view.HorizontalListView2;

public class SchoolFragment_ViewBinding implements Unbinder {
  private SchoolFragment target;

  @UiThread
  public SchoolFragment_ViewBinding(SchoolFragment target, View source) {
    this.target = target;

    target.schoolBanner = Utils.findRequiredViewAsType(source, R.id.school_banner, "field 'schoolBanner'", ConvenientBanner.class);
    target.schoolHorizontal = Utils.findRequiredViewAsType(source, R.id.school_horizontal, "field 'schoolHorizontal'", HorizontalListView2.class);
    target.schoolRv = Utils.findRequiredViewAsType(source, R.id.school_rv, "field 'schoolRv'", RecyclerView.class);
    target.school_more = Utils.findRequiredViewAsType(source, R.id.school_more, "field 'school_more'", ImageView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.goodtecher_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // mSwipeRefresh becoming null here is the signal SchoolFragment's request callbacks check
    // before touching views.
    target.schoolBanner = null;
    target.schoolHorizontal = null;
    target.schoolRv = null;
    target.school_more = null;
    target.mSwipeRefresh = null;
  }
}
