/*
 * Links ADSplashActivity's three view fields to the views in its layout and sends clicks on the
 * holder image and the skip text to onViewClicked. The one-argument constructor looks everything
 * up in the activity window's decor view. unbind undoes the binding, and the target field shows
 * whether it is still bound.
 */
package com.ralrorix.weather.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorix.weather.R;

public class ADSplashActivity_ViewBinding implements Unbinder {
  private ADSplashActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131165284;

  private View view2131165286;

  @UiThread
  public ADSplashActivity_ViewBinding(ADSplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ADSplashActivity_ViewBinding(final ADSplashActivity target, View source) {
    this.target = target;

    View view;
    target.ivSplashContainer = Utils.findRequiredViewAsType(source, R.id.iv_splash_container, "field 'ivSplashContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_splash_holder, "field 'ivSplashHolder' and method 'onViewClicked'");
    target.ivSplashHolder = Utils.castView(view, R.id.iv_splash_holder, "field 'ivSplashHolder'", ImageView.class);
    view2131165284 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_skip_view, "field 'ivSkipView' and method 'onViewClicked'");
    target.ivSkipView = Utils.castView(view, R.id.iv_skip_view, "field 'ivSkipView'", TextView.class);
    view2131165286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ADSplashActivity target = this.target;
    // A second unbind throws, because target has already been cleared. Nulling the fields and
    // removing the listeners stops the views from holding on to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSplashContainer = null;
    target.ivSplashHolder = null;
    target.ivSkipView = null;

    view2131165284.setOnClickListener(null);
    view2131165284 = null;
    view2131165286.setOnClickListener(null);
    view2131165286 = null;
  }
}
