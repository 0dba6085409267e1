/*
 * Binds MsgDetailActivity's view fields to views found under a root view, wires eight of those
 * views to the activity's single onViewClicked handler, and undoes all of it in unbind. The
 * constructor looks up each id in the source view, casts it to the widget type the field declares
 * and stores it on the activity. Clickable views are also kept in this class's own fields so that
 * unbind can detach their listeners later. unbind may run only once. After it, the activity's
 * bound fields are null and any further call throws.
 */
package tech.jalrovel.yjxy.activity.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.view.ExpandTextView;

public class MsgDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. unbind sets it to null, and that null also marks the
   * binding as already cleared.
   */
  private MsgDetailActivity target;

  /**
   * Fields like this one hold only the views that get a click listener, one per view. Nothing
   * reads them except unbind, which uses them to remove the listener.
   */
  private View titleBackView;

  private View itemMsgMsgIconView;

  private View itemMsgMsgContentView;

  private View itemMsgMsgImgView;

  private View itemMsgImgGoodView;

  private View itemMsgImgMsgView;

  private View itemMsgImgShareView;

  private View msgDetailPushView;

  @UiThread
  public MsgDetailActivity_ViewBinding(MsgDetailActivity target) {
    // Searches from the window's decor view, so every bound id must already be in the activity's
    // content when this runs, meaning after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgDetailActivity_ViewBinding(final MsgDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and the
    // handler so the error message shows which binding failed.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    // castView checks the view against ImageView and throws with the field name on a mismatch,
    // instead of failing later on use.
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    // Each of the eight listeners calls the same target.onViewClicked with the clicked view, so
    // the activity must tell them apart by view id. The debouncing base drops repeated clicks that
    // arrive before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no click handler use findRequiredViewAsType, which does the lookup and the
    // checked cast in one call and keeps no extra reference.
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_msg_msg_icon, "field 'itemMsgMsgIcon' and method 'onViewClicked'");
    target.itemMsgMsgIcon = Utils.castView(view, R.id.item_msg_msg_icon, "field 'itemMsgMsgIcon'", ImageView.class);
    itemMsgMsgIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemMsgMsgName = Utils.findRequiredViewAsType(source, R.id.item_msg_msg_name, "field 'itemMsgMsgName'", TextView.class);
    target.itemMsgMsgDate = Utils.findRequiredViewAsType(source, R.id.item_msg_msg_date, "field 'itemMsgMsgDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_msg_msg_content, "field 'itemMsgMsgContent' and method 'onViewClicked'");
    // The layout's item_msg_msg_content must be an ExpandTextView (or a subclass), otherwise
    // binding fails here.
    target.itemMsgMsgContent = Utils.castView(view, R.id.item_msg_msg_content, "field 'itemMsgMsgContent'", ExpandTextView.class);
    itemMsgMsgContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemMsgMsgLookall = Utils.findRequiredViewAsType(source, R.id.item_msg_msg_lookall, "field 'itemMsgMsgLookall'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_msg_msg_img, "field 'itemMsgMsgImg' and method 'onViewClicked'");
    target.itemMsgMsgImg = Utils.castView(view, R.id.item_msg_msg_img, "field 'itemMsgMsgImg'", ImageView.class);
    itemMsgMsgImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // itemMsg1Rv and msgDetailRv are two separate RecyclerViews. The activity configures both.
    target.itemMsg1Rv = Utils.findRequiredViewAsType(source, R.id.item_msg1_rv, "field 'itemMsg1Rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.item_msg_imgdetail_good, "field 'itemMsgImgGood' and method 'onViewClicked'");
    target.itemMsgImgGood = Utils.castView(view, R.id.item_msg_imgdetail_good, "field 'itemMsgImgGood'", ImageView.class);
    itemMsgImgGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemMsgMsgGood = Utils.findRequiredViewAsType(source, R.id.item_msg_msg_good, "field 'itemMsgMsgGood'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_msg_img_msg, "field 'itemMsgImgMsg' and method 'onViewClicked'");
    target.itemMsgImgMsg = Utils.castView(view, R.id.item_msg_img_msg, "field 'itemMsgImgMsg'", ImageView.class);
    itemMsgImgMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemMsgMsgMsg = Utils.findRequiredViewAsType(source, R.id.item_msg_msg_msg, "field 'itemMsgMsgMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_msg_img_share, "field 'itemMsgImgShare' and method 'onViewClicked'");
    target.itemMsgImgShare = Utils.castView(view, R.id.item_msg_img_share, "field 'itemMsgImgShare'", ImageView.class);
    itemMsgImgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemMsgMsgShar = Utils.findRequiredViewAsType(source, R.id.item_msg_msg_shar, "field 'itemMsgMsgShar'", TextView.class);
    target.msgDetailRv = Utils.findRequiredViewAsType(source, R.id.msg_detail_rv, "field 'msgDetailRv'", RecyclerView.class);
    target.itemMsgIconLayout = Utils.findRequiredViewAsType(source, R.id.item_msg_icon_layout, "field 'itemMsgIconLayout'", LinearLayout.class);
    target.msgDetailEdit = Utils.findRequiredViewAsType(source, R.id.msg_detail_edit, "field 'msgDetailEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.msg_detail_push, "field 'msgDetailPush' and method 'onViewClicked'");
    // msgDetailPush is a TextView that also takes clicks, so it goes through the listener path
    // like the images.
    target.msgDetailPush = Utils.castView(view, R.id.msg_detail_push, "field 'msgDetailPush'", TextView.class);
    msgDetailPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.msgDetailEditlayout = Utils.findRequiredViewAsType(source, R.id.msg_detail_editlayout, "field 'msgDetailEditlayout'", LinearLayout.class);
    target.itemMsgMsgScrollview = Utils.findRequiredViewAsType(source, R.id.item_msg_msg_scrollview, "field 'itemMsgMsgScrollview'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgDetailActivity target = this.target;
    // Reading target into a local and clearing the field first makes a second unbind throw at
    // once, before it can touch already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the activity's references to the views, so the fields must
    // not be used after unbind.
    target.titleBack = null;
    target.titleTitle = null;
    target.titleEdit = null;
    target.itemMsgMsgIcon = null;
    target.itemMsgMsgName = null;
    target.itemMsgMsgDate = null;
    target.itemMsgMsgContent = null;
    target.itemMsgMsgLookall = null;
    target.itemMsgMsgImg = null;
    target.itemMsg1Rv = null;
    target.itemMsgImgGood = null;
    target.itemMsgMsgGood = null;
    target.itemMsgImgMsg = null;
    target.itemMsgMsgMsg = null;
    target.itemMsgImgShare = null;
    target.itemMsgMsgShar = null;
    target.msgDetailRv = null;
    target.itemMsgIconLayout = null;
    target.msgDetailEdit = null;
    target.msgDetailPush = null;
    target.msgDetailEditlayout = null;
    target.itemMsgMsgScrollview = null;

    // The anonymous listeners hold target, so removing them from each kept view breaks that
    // reference. Each view field is then cleared as well.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    itemMsgMsgIconView.setOnClickListener(null);
    itemMsgMsgIconView = null;
    itemMsgMsgContentView.setOnClickListener(null);
    itemMsgMsgContentView = null;
    itemMsgMsgImgView.setOnClickListener(null);
    itemMsgMsgImgView = null;
    itemMsgImgGoodView.setOnClickListener(null);
    itemMsgImgGoodView = null;
    itemMsgImgMsgView.setOnClickListener(null);
    itemMsgImgMsgView = null;
    itemMsgImgShareView.setOnClickListener(null);
    itemMsgImgShareView = null;
    msgDetailPushView.setOnClickListener(null);
    msgDetailPushView = null;
  }
}
