/*
 * Binds PhotoFragment's five view fields to views found by id in the inflated layout, and clears
 * them again on unbind. Each lookup is required, so a missing id or a view of the wrong type fails
 * at bind time rather than later inside the fragment.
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
import tech.jalrovel.yjxy.view.HorizontalListView;

public class PhotoFragment_ViewBinding implements Unbinder {
  private PhotoFragment target;

  @UiThread
  public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
    this.target = target;

    target.photoBanner = Utils.findRequiredViewAsType(source, R.id.photo_banner, "field 'photoBanner'", ConvenientBanner.class);
    target.photoItemSelect = Utils.findRequiredViewAsType(source, R.id.photo_item_select, "field 'photoItemSelect'", ImageView.class);
    target.photoHorizontal = Utils.findRequiredViewAsType(source, R.id.photo_horizontal, "field 'photoHorizontal'", HorizontalListView.class);
    target.gphotoRv = Utils.findRequiredViewAsType(source, R.id.gphoto_rv, "field 'gphotoRv'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.goodtecher_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoFragment target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets PhotoFragment's request callbacks detect, through mSwipeRefresh,
    // that the view is gone.
    target.photoBanner = null;
    target.photoItemSelect = null;
    target.photoHorizontal = null;
    target.gphotoRv = null;
    target.mSwipeRefresh = null;
  }
}
