/*
 * Binding that finds the title_back view in a BaseMsgActivity and forwards its clicks, debounced,
 * to onViewClicked; unbind removes that listener, drops both references and throws if it is called
 * a second time.
 */
package tech.jalrovel.yjxy.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tech.jalrovel.yjxy.R;

public class BaseMsgActivity_ViewBinding implements Unbinder {
  private BaseMsgActivity target;

  private View titleBackView;

  @UiThread
  public BaseMsgActivity_ViewBinding(BaseMsgActivity target) {
    // Binds against the window's decor view, so the layout must already be set; findRequiredView
    // fails if title_back is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseMsgActivity_ViewBinding(final BaseMsgActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
