/*
 * Settings screen whose title row closes it and whose about entry opens AboutActivity; it loads no
 * data and ignores broadcasts.
 */
package com.ralrorix.weather.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralrorix.weather.R;
import com.ralrorix.weather.base.BaseActivity;

public class SettingActivity extends BaseActivity {

    @Override
    protected int getResourceId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // initTitle also pads ll_menu below the translucent status bar, so this layout must
        // contain the title row ids.
        initTitle("设置");
        findViewById(R.id.tv_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBroadcast(Context context, Intent intent) {

    }
}
