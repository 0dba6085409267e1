/*
 * Connects UserInfoActivity's annotated fields to the views found under a given root and routes
 * clicks to its handler. The constructor looks up each id, checks the view's type and stores it in
 * the target's field. The back, share and follow views also get a click listener that calls
 * onViewClicked, and they are kept here so unbind can detach those listeners. unbind clears every
 * field it set and may run only once.
 */
package tech.jalrovel.yjxy.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

import tech.jalrovel.yjxy.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * These references are kept only so unbind can remove the click listeners.
   */
  private View userinfoBackView;
  private View userinfoShareView;
  private View userinfoBtGuanzhuView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the activity window's decor view as the lookup root, so the layout must already be set
    // as the content view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found; the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.userinfo_back, "field 'userinfoBack' and method 'onViewClicked'");
    target.userinfoBack = Utils.castView(view, R.id.userinfo_back, "field 'userinfoBack'", ImageView.class);
    userinfoBackView = view;
    // The debouncing listener filters rapid repeated taps before calling doClick, so a fast double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_share, "field 'userinfoShare' and method 'onViewClicked'");
    target.userinfoShare = Utils.castView(view, R.id.userinfo_share, "field 'userinfoShare'", ImageView.class);
    userinfoShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check for fields that have no click
    // handler.
    target.userinfoBg = Utils.findRequiredViewAsType(source, R.id.userinfo_bg, "field 'userinfoBg'", ImageView.class);
    target.userinfoIcon = Utils.findRequiredViewAsType(source, R.id.userinfo_icon, "field 'userinfoIcon'", ImageView.class);
    target.userinfoName = Utils.findRequiredViewAsType(source, R.id.userinfo_name, "field 'userinfoName'", TextView.class);
    target.userinfoInfo = Utils.findRequiredViewAsType(source, R.id.userinfo_info, "field 'userinfoInfo'", TextView.class);
    target.userinfoTitle = Utils.findRequiredViewAsType(source, R.id.userinfo_title, "field 'userinfoTitle'", LinearLayout.class);
    target.userinfoTvGuanzhu = Utils.findRequiredViewAsType(source, R.id.userinfo_tv_guanzhu, "field 'userinfoTvGuanzhu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userinfo_bt_guanzhu, "field 'userinfoBtGuanzhu' and method 'onViewClicked'");
    target.userinfoBtGuanzhu = Utils.castView(view, R.id.userinfo_bt_guanzhu, "field 'userinfoBtGuanzhu'", TextView.class);
    userinfoBtGuanzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userinfoDetail = Utils.findRequiredViewAsType(source, R.id.userinfo_detail, "field 'userinfoDetail'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.userinfo_banner, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.userinfo_viewpager, "field 'mViewPager'", ViewPager.class);
    target.userinfoCoorllayout = Utils.findRequiredViewAsType(source, R.id.userinfo_coorllayout, "field 'userinfoCoorllayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second call throws rather than passing silently, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userinfoBack = null;
    target.userinfoShare = null;
    target.userinfoBg = null;
    target.userinfoIcon = null;
    target.userinfoName = null;
    target.userinfoInfo = null;
    target.userinfoTitle = null;
    target.userinfoTvGuanzhu = null;
    target.userinfoBtGuanzhu = null;
    target.userinfoDetail = null;
    target.magicIndicator = null;
    target.mViewPager = null;
    target.userinfoCoorllayout = null;
    target.toolbar = null;

    // The listeners are removed from the stored views so those views no longer refer to the
    // activity.
    userinfoBackView.setOnClickListener(null);
    userinfoBackView = null;
    userinfoShareView.setOnClickListener(null);
    userinfoShareView = null;
    userinfoBtGuanzhuView.setOnClickListener(null);
    userinfoBtGuanzhuView = null;
  }
}
