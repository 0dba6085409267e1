/*
 * Connects CouresDetailFragment's view fields to views found in a root view, and clears them
 * again. The constructor looks up each of the twelve ids in the source view and assigns the result
 * to the matching field. unbind sets all those fields to null, so the fragment keeps no references
 * to its destroyed views. Each instance serves a single binding: it holds the target until unbind,
 * and after that it cannot be used again.
 */
package tech.jalrovel.yjxy.fragment.couresdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tech.jalrovel.yjxy.R;

public class CouresDetailFragment_ViewBinding implements Unbinder {
  private CouresDetailFragment target;

  @UiThread
  public CouresDetailFragment_ViewBinding(CouresDetailFragment target, View source) {
    // The target is kept so unbind knows which fragment's fields to clear.
    this.target = target;

    // findRequiredViewAsType fails when an id is absent from the source view or its view is not of
    // the given class, and the quoted field name goes into that error message.
    target.cpiresdetailTitle = Utils.findRequiredViewAsType(source, R.id.cpiresdetail_title, "field 'cpiresdetailTitle'", TextView.class);
    target.cpiresdetailNum = Utils.findRequiredViewAsType(source, R.id.cpiresdetail_num, "field 'cpiresdetailNum'", TextView.class);
    target.cpiresdetailMoney = Utils.findRequiredViewAsType(source, R.id.cpiresdetail_money, "field 'cpiresdetailMoney'", TextView.class);
    target.cpiresdetailOldmoney = Utils.findRequiredViewAsType(source, R.id.cpiresdetail_oldmoney, "field 'cpiresdetailOldmoney'", TextView.class);
    target.cpiresdetailInfo = Utils.findRequiredViewAsType(source, R.id.cpiresdetail_info, "field 'cpiresdetailInfo'", TextView.class);
    target.cpiresdetailImg = Utils.findRequiredViewAsType(source, R.id.cpiresdetail_img, "field 'cpiresdetailImg'", ImageView.class);
    target.cpiresdetailUserdtype = Utils.findRequiredViewAsType(source, R.id.cpiresdetail_userdtype, "field 'cpiresdetailUserdtype'", TextView.class);
    target.cpiresdetailUsername = Utils.findRequiredViewAsType(source, R.id.cpiresdetail_username, "field 'cpiresdetailUsername'", TextView.class);
    target.cpiresdetailAddress = Utils.findRequiredViewAsType(source, R.id.cpiresdetail_address, "field 'cpiresdetailAddress'", TextView.class);
    target.cpiresdetailUserdetail = Utils.findRequiredViewAsType(source, R.id.cpiresdetail_userdetail, "field 'cpiresdetailUserdetail'", TextView.class);
    target.cpiresdetail_usericon = Utils.findRequiredViewAsType(source, R.id.cpiresdetail_usericon, "field 'cpiresdetail_usericon'", ImageView.class);
    target.cpiresdetailMianfei = Utils.findRequiredViewAsType(source, R.id.cpiresdetail_mianfei, "field 'cpiresdetailMianfei'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local and nulling the field first means a repeated unbind hits the
    // exception instead of clearing the fields twice.
    CouresDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cpiresdetailTitle = null;
    target.cpiresdetailNum = null;
    target.cpiresdetailMoney = null;
    target.cpiresdetailOldmoney = null;
    target.cpiresdetailInfo = null;
    target.cpiresdetailImg = null;
    target.cpiresdetailUserdtype = null;
    target.cpiresdetailUsername = null;
    target.cpiresdetailAddress = null;
    target.cpiresdetailUserdetail = null;
    target.cpiresdetail_usericon = null;
    target.cpiresdetailMianfei = null;
  }
}
