/*
 * Assigns GoodCourse's three @BindView fields by looking up their ids in the given root view, and
 * clears those fields again on unbind. ButterKnife.bind(this, rootView) in GoodCourse creates this
 * object and returns it as the Unbinder that onDestroyView later calls. The target reference is
 * dropped on unbind, which is how a second call is detected.
 */
package tech.jalrovel.yjxy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;

import tech.jalrovel.yjxy.R;

public class GoodCourse_ViewBinding implements Unbinder {
  private GoodCourse target;

  @UiThread
  public GoodCourse_ViewBinding(GoodCourse target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class. The message names the field.
    target.goodcourseBanner = Utils.findRequiredViewAsType(source, R.id.goodcourse_banner, "field 'goodcourseBanner'", ConvenientBanner.class);
    target.goodcourseRv = Utils.findRequiredViewAsType(source, R.id.goodcourse_rv, "field 'goodcourseRv'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.goodcourse_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodCourse target = this.target;
    // target is null after the first unbind, so calling it twice throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these fields to null is what the mSwipeRefresh == null checks in GoodCourse's
    // request callbacks rely on.
    target.goodcourseBanner = null;
    target.goodcourseRv = null;
    target.mSwipeRefresh = null;
  }
}
