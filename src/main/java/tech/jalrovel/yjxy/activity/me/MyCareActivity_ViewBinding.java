/*
 * Connects MyCareActivity's annotated fields and its back-arrow click to the views of a layout,
 * and undoes that on unbind. The constructor looks up each required view in the given root, casts
 * it to the field's type and assigns it. It also wraps the back arrow's click in a debouncing
 * listener that calls onViewClicked. unbind nulls every field and detaches that listener, and it
 * may run only once per binding.
 */
package tech.jalrovel.yjxy.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tech.jalrovel.yjxy.R;

public class MyCareActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null target is how a second unbind is detected and rejected with
   * IllegalStateException.
   */
  private MyCareActivity target;

  /**
   * Keeps the back-arrow view so unbind can remove the click listener it was given.
   */
  private View view2131296869;

  @UiThread
  public MyCareActivity_ViewBinding(MyCareActivity target) {
    // Binding against the window's decor view searches the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCareActivity_ViewBinding(final MyCareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, with this description of the field
    // and method in its message.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    view2131296869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", TextView.class);
    target.careRv = Utils.findRequiredViewAsType(source, R.id.care_rv, "field 'careRv'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.caretecehr_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.notdataImg = Utils.findRequiredViewAsType(source, R.id.notdata_img, "field 'notdataImg'", ImageView.class);
    target.notdataTv = Utils.findRequiredViewAsType(source, R.id.notdata_tv, "field 'notdataTv'", TextView.class);
    target.notdataLayout = Utils.findRequiredViewAsType(source, R.id.notdata_layout, "field 'notdataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.titleTitle = null;
    target.titleEdit = null;
    target.careRv = null;
    target.mSwipeRefresh = null;
    target.notdataImg = null;
    target.notdataTv = null;
    target.notdataLayout = null;

    view2131296869.setOnClickListener(null);
    view2131296869 = null;
  }
}
