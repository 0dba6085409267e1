/*
 * Wires a MeFragment to the views of its inflated layout. The constructor looks up each required
 * view id under source, type-checks it and stores it in the fragment's fields. For eleven of those
 * views it also installs a debounced click listener that forwards to target.onViewClicked.
 * unbind() reverses this: it nulls the fragment's eighteen view fields and detaches every
 * listener. The binding holds the fragment and the eleven clicked views until unbind() runs, and
 * it can be unbound only once.
 */
package tech.jalrovel.yjxy.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tech.jalrovel.yjxy.R;

/**
 * Keeps its own reference to each clicked view, separate from the fragment's fields, so unbind()
 * can still reach those views after it has nulled the fragment fields.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() reads null here as proof that the binding
   * was already cleared.
   */
  private MeFragment target;

  /**
   * This field and the ten below hold the same objects written into the matching fragment fields,
   * typed as plain View. Only unbind() reads them.
   */
  private View meUserinfoView;

  private View fragmentMeView;

  private View meMoneyView;

  private View meDtView;

  private View meGzmsView;

  private View meGzxxView;

  private View meMsgView;

  private View meSettingView;

  private View meGmjlView;

  private View meTecherView;

  private View fragmentBtLoginView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception message when the lookup or cast fails.
    view = Utils.findRequiredView(source, R.id.me_userinfo, "field 'meUserinfo' and method 'onViewClicked'");
    target.meUserinfo = Utils.castView(view, R.id.me_userinfo, "field 'meUserinfo'", LinearLayout.class);
    // Saved before the listener is set, so unbind() can detach it after target.meUserinfo has been
    // cleared.
    meUserinfoView = view;
    // All eleven clickable views share target.onViewClicked(View), so that method must tell them
    // apart by view id. The debouncing listener drops a click that arrives before the main loop's
    // next pass. That gate is shared by every such listener, so a click here also blocks the
    // others for that moment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself, here the same object as target.meUserinfo.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me, "field 'fragmentMe' and method 'onViewClicked'");
    // Cast to ImageView, unlike the LinearLayouts around it. If the layout changes this widget's
    // class, the class argument here must change with it or binding throws.
    target.fragmentMe = Utils.castView(view, R.id.fragment_me, "field 'fragmentMe'", ImageView.class);
    fragmentMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_money, "field 'meMoney' and method 'onViewClicked'");
    target.meMoney = Utils.castView(view, R.id.me_money, "field 'meMoney'", LinearLayout.class);
    meMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_dt, "field 'meDt' and method 'onViewClicked'");
    target.meDt = Utils.castView(view, R.id.me_dt, "field 'meDt'", LinearLayout.class);
    meDtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_gzms, "field 'meGzms' and method 'onViewClicked'");
    target.meGzms = Utils.castView(view, R.id.me_gzms, "field 'meGzms'", LinearLayout.class);
    meGzmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_gzxx, "field 'meGzxx' and method 'onViewClicked'");
    target.meGzxx = Utils.castView(view, R.id.me_gzxx, "field 'meGzxx'", LinearLayout.class);
    meGzxxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_msg, "field 'meMsg' and method 'onViewClicked'");
    target.meMsg = Utils.castView(view, R.id.me_msg, "field 'meMsg'", LinearLayout.class);
    meMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_setting, "field 'meSetting' and method 'onViewClicked'");
    target.meSetting = Utils.castView(view, R.id.me_setting, "field 'meSetting'", LinearLayout.class);
    meSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_gmjl, "field 'meGmjl' and method 'onViewClicked'");
    target.meGmjl = Utils.castView(view, R.id.me_gmjl, "field 'meGmjl'", LinearLayout.class);
    meGmjlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_techer, "field 'meTecher' and method 'onViewClicked'");
    target.meTecher = Utils.castView(view, R.id.me_techer, "field 'meTecher'", LinearLayout.class);
    meTecherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_bt_login, "field 'fragmentBtLogin' and method 'onViewClicked'");
    // The login control is a TextView and is the last of the eleven clicked views bound.
    target.fragmentBtLogin = Utils.castView(view, R.id.fragment_bt_login, "field 'fragmentBtLogin'", TextView.class);
    fragmentBtLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining seven views are display-only. They get no listener, so unbind() only nulls
    // their fields and this class keeps no extra reference to them.
    target.fragmentInfo = Utils.findRequiredViewAsType(source, R.id.fragment_info, "field 'fragmentInfo'", TextView.class);
    target.fragmentName = Utils.findRequiredViewAsType(source, R.id.fragment_name, "field 'fragmentName'", TextView.class);
    target.meRenqiLayout = Utils.findRequiredViewAsType(source, R.id.me_renqi_layout, "field 'meRenqiLayout'", LinearLayout.class);
    target.meTvRenqi = Utils.findRequiredViewAsType(source, R.id.me_tv_renqi, "field 'meTvRenqi'", TextView.class);
    target.meTvGzd = Utils.findRequiredViewAsType(source, R.id.me_tv_gzd, "field 'meTvGzd'", TextView.class);
    target.meTvGmrc = Utils.findRequiredViewAsType(source, R.id.me_tv_gmrc, "field 'meTvGmrc'", TextView.class);
    target.myMoney = Utils.findRequiredViewAsType(source, R.id.my_money, "field 'myMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // A second call finds target null and throws, so unbinding twice is treated as a usage error
    // rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the guard above also trips on a retry after a later step
    // has thrown.
    this.target = null;

    target.meUserinfo = null;
    target.fragmentMe = null;
    target.meMoney = null;
    target.meDt = null;
    target.meGzms = null;
    target.meGzxx = null;
    target.meMsg = null;
    target.meSetting = null;
    target.meGmjl = null;
    target.meTecher = null;
    target.fragmentInfo = null;
    target.fragmentName = null;
    target.meRenqiLayout = null;
    target.meTvRenqi = null;
    target.meTvGzd = null;
    target.meTvGmrc = null;
    target.myMoney = null;
    target.fragmentBtLogin = null;

    // Listeners are removed through the stored views, not the fragment fields nulled above. Each
    // anonymous listener captures target and this binding, so leaving it attached would keep both
    // reachable from the view.
    meUserinfoView.setOnClickListener(null);
    meUserinfoView = null;
    fragmentMeView.setOnClickListener(null);
    fragmentMeView = null;
    meMoneyView.setOnClickListener(null);
    meMoneyView = null;
    meDtView.setOnClickListener(null);
    meDtView = null;
    meGzmsView.setOnClickListener(null);
    meGzmsView = null;
    meGzxxView.setOnClickListener(null);
    meGzxxView = null;
    meMsgView.setOnClickListener(null);
    meMsgView = null;
    meSettingView.setOnClickListener(null);
    meSettingView = null;
    meGmjlView.setOnClickListener(null);
    meGmjlView = null;
    meTecherView.setOnClickListener(null);
    meTecherView = null;
    fragmentBtLoginView.setOnClickListener(null);
    fragmentBtLoginView = null;
  }
}
