/*
 * Connects MainActivity's views and click handlers. The two-argument constructor looks up each
 * required view by id under the given root, stores it in the activity's field, and sends clicks on
 * the three icons to onViewClicked. The one-argument constructor uses the window's decor view as
 * that root. unbind undoes this once by clearing the fields and detaching the listeners, and a
 * second call throws.
 */
package com.ralrorix.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the bindings as already cleared.
     */
    private MainActivity target;

    /**
     * The clickable views are kept only so unbind can remove their listeners.
     */
    private View ivBackView;
    private View ivCompileView;
    private View ivSettingView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent; the description names the field and method
        // for that error message.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_compile, "field 'ivCompile' and method 'onViewClicked'");
        target.ivCompile = Utils.castView(view, R.id.iv_compile, "field 'ivCompile'", ImageView.class);
        ivCompileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handlers are found and cast in one call and are not kept in this
        // class.
        target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
        target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        ivSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.pager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'pager'", ViewPager.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.ll_title_layout, "field 'titleLayout'", LinearLayout.class);
        target.llAddIndicator = Utils.findRequiredViewAsType(source, R.id.ll_add_indicator, "field 'llAddIndicator'", LinearLayout.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call throws here instead of clearing fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.ivCompile = null;
        target.tvData = null;
        target.ivSetting = null;
        target.pager = null;
        target.titleLayout = null;
        target.llAddIndicator = null;
        target.tvAddress = null;
        target.llLayout = null;

        // Removing the listeners drops their references to the activity once its fields are
        // cleared.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivCompileView.setOnClickListener(null);
        ivCompileView = null;
        ivSettingView.setOnClickListener(null);
        ivSettingView = null;
    }
}
