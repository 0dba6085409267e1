/*
 * Binds the views of SchoolDetailActivity's layout into the activity's fields and sends clicks on
 * eight of them to the activity's onViewClicked. The constructor looks up each required view by id
 * under a root view, casts it, stores it on the target and, for clickable views, keeps it in a
 * private field and attaches a debounced listener. unbind reverses this: it nulls every field it
 * set on the activity, detaches the eight listeners and drops its own references. Construct once
 * after the layout is in place and call unbind at most once, because a second call throws.
 */
package tech.jalrovel.yjxy.activity.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;

import tech.jalrovel.yjxy.R;

public class SchoolDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity's fields; it becomes null after unbind, and that
   * null is how a repeated unbind is detected.
   */
  private SchoolDetailActivity target;

  /**
   * Each clickable view is kept here as well as on the activity, so unbind can remove its listener
   * without looking it up again.
   */
  private View backView;

  private View shareView;

  private View guanzhuView;

  private View addressimgView;

  private View phoneView;

  private View zxView;

  private View bmView;

  private View yximgView;

  @UiThread
  public SchoolDetailActivity_ViewBinding(SchoolDetailActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found; setContentView must already have run or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolDetailActivity_ViewBinding(final SchoolDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception that quotes this description if the layout has no
    // view with the id, so a renamed id breaks binding at startup rather than later.
    view = Utils.findRequiredView(source, R.id.shcdetail_back, "field 'shcdetailBack' and method 'onViewClicked'");
    // castView checks the view against ImageView and fails with the field description on a type
    // mismatch.
    target.shcdetailBack = Utils.castView(view, R.id.shcdetail_back, "field 'shcdetailBack'", ImageView.class);
    backView = view;
    // A DebouncingOnClickListener ignores further clicks until its reset runs on the next
    // main-loop pass, so a rapid double tap produces a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same onViewClicked with the clicked view, so the activity
        // has to tell the sources apart from that argument.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shcdetail_share, "field 'shcdetailShare' and method 'onViewClicked'");
    target.shcdetailShare = Utils.castView(view, R.id.shcdetail_share, "field 'shcdetailShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound with findRequiredViewAsType get no listener, so they need no private View field
    // and no cleanup beyond nulling the activity field.
    target.shcdetailItem1 = Utils.findRequiredViewAsType(source, R.id.shcdetail_item1, "field 'shcdetailItem1'", TextView.class);
    target.shcdetailItem2 = Utils.findRequiredViewAsType(source, R.id.shcdetail_item2, "field 'shcdetailItem2'", TextView.class);
    target.shcdetailItem3 = Utils.findRequiredViewAsType(source, R.id.shcdetail_item3, "field 'shcdetailItem3'", TextView.class);
    target.shcdetailItem4 = Utils.findRequiredViewAsType(source, R.id.shcdetail_item4, "field 'shcdetailItem4'", TextView.class);
    target.shcdetailItem5 = Utils.findRequiredViewAsType(source, R.id.shcdetail_item5, "field 'shcdetailItem5'", TextView.class);
    target.shcdetailName = Utils.findRequiredViewAsType(source, R.id.shcdetail_name, "field 'shcdetailName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shcdetail_guanzhu, "field 'shcdetailGuanzhu' and method 'onViewClicked'");
    target.shcdetailGuanzhu = Utils.castView(view, R.id.shcdetail_guanzhu, "field 'shcdetailGuanzhu'", TextView.class);
    guanzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shcdetailGood = Utils.findRequiredViewAsType(source, R.id.shcdetail_good, "field 'shcdetailGood'", TextView.class);
    target.shcdetailContent = Utils.findRequiredViewAsType(source, R.id.shcdetail_content, "field 'shcdetailContent'", TextView.class);
    target.shcdetailHsrv = Utils.findRequiredViewAsType(source, R.id.shcdetail_hsrv, "field 'shcdetailHsrv'", RecyclerView.class);
    target.shcdetailYxszrv = Utils.findRequiredViewAsType(source, R.id.shcdetail_yxszrv, "field 'shcdetailYxszrv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.shcdetail_addressimg, "field 'shcdetailAddressimg' and method 'onViewClicked'");
    target.shcdetailAddressimg = Utils.castView(view, R.id.shcdetail_addressimg, "field 'shcdetailAddressimg'", ImageView.class);
    addressimgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shcdetailAddress = Utils.findRequiredViewAsType(source, R.id.shcdetail_address, "field 'shcdetailAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shcdetail_phone, "field 'shcdetailPhone' and method 'onViewClicked'");
    target.shcdetailPhone = Utils.castView(view, R.id.shcdetail_phone, "field 'shcdetailPhone'", TextView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shcdetail_zx, "field 'shcdetailZx' and method 'onViewClicked'");
    target.shcdetailZx = Utils.castView(view, R.id.shcdetail_zx, "field 'shcdetailZx'", LinearLayout.class);
    zxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shcdetail_bm, "field 'shcdetailBm' and method 'onViewClicked'");
    target.shcdetailBm = Utils.castView(view, R.id.shcdetail_bm, "field 'shcdetailBm'", LinearLayout.class);
    bmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // priorityBanner and shcdetailYximg are both ConvenientBanner; only shcdetailYximg receives a
    // click listener.
    target.priorityBanner = Utils.findRequiredViewAsType(source, R.id.priority_banner, "field 'priorityBanner'", ConvenientBanner.class);
    view = Utils.findRequiredView(source, R.id.shcdetail_yximg, "field 'shcdetailYximg' and method 'onViewClicked'");
    target.shcdetailYximg = Utils.castView(view, R.id.shcdetail_yximg, "field 'shcdetailYximg'", ConvenientBanner.class);
    yximgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shcdetailTitle = Utils.findRequiredViewAsType(source, R.id.shcdetail_title, "field 'shcdetailTitle'", LinearLayout.class);
    target.shcdetailScrolview = Utils.findRequiredViewAsType(source, R.id.shcdetail_scrolview, "field 'shcdetailScrolview'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared first while the fields are still nulled through
    // the copy.
    SchoolDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the activity's view fields stops them holding the view tree after unbind; any later
    // access through these fields sees null.
    target.shcdetailBack = null;
    target.shcdetailShare = null;
    target.shcdetailItem1 = null;
    target.shcdetailItem2 = null;
    target.shcdetailItem3 = null;
    target.shcdetailItem4 = null;
    target.shcdetailItem5 = null;
    target.shcdetailName = null;
    target.shcdetailGuanzhu = null;
    target.shcdetailGood = null;
    target.shcdetailContent = null;
    target.shcdetailHsrv = null;
    target.shcdetailYxszrv = null;
    target.shcdetailAddressimg = null;
    target.shcdetailAddress = null;
    target.shcdetailPhone = null;
    target.shcdetailZx = null;
    target.shcdetailBm = null;
    target.priorityBanner = null;
    target.shcdetailYximg = null;
    target.shcdetailTitle = null;
    target.shcdetailScrolview = null;

    // Every listener captured the activity, so each one is removed from its view before the
    // reference to that view is dropped.
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    guanzhuView.setOnClickListener(null);
    guanzhuView = null;
    addressimgView.setOnClickListener(null);
    addressimgView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    zxView.setOnClickListener(null);
    zxView = null;
    bmView.setOnClickListener(null);
    bmView = null;
    yximgView.setOnClickListener(null);
    yximgView = null;
  }
}
