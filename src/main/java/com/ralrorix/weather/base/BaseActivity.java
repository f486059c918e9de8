/*
 * Base for every screen. onCreate fixes the order: layout, ButterKnife binding, initView, then
 * initData. Subclasses may therefore use bound views in initView, and may rely on initView having
 * created adapters before initData fills them. initTitle and setImmerseLayout give screens a
 * shared title bar drawn under a translucent status bar.
 */
package com.ralrorix.weather.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrorix.weather.R;

/**
 * Every screen: sets getResourceId()'s layout, binds its views, then runs initView and initData.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceId());
        // Binding must follow setContentView, since it looks views up in the layout just set.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    protected abstract int getResourceId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void getBroadcast(Context context, Intent intent);

    /**
     * The title row of layout_title: its text, and a tap on it closes the screen.
     */
    protected void initTitle(String title) {
        setImmerseLayout(findViewById(R.id.ll_menu));
        TextView tvBack = findViewById(R.id.tv_back);
        tvBack.setText(title);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 沉浸式状态栏: the status bar turns translucent and the view is padded below it.
     */
    protected void setImmerseLayout(View view) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to no extra padding when the platform has no status_bar_height dimen.
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Adds to the existing top padding, so calling this twice on one view pads it twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
