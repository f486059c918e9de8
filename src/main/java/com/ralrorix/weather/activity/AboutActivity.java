/*
 * About screen: it sets its layout, puts the title text into the back label and closes when that
 * label is tapped.
 */
package com.ralrorix.weather.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrorix.weather.R;
import com.ralrorix.weather.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.tv_back)
    TextView tv_back;

    @Override
    protected void initView() {
        setImmerseLayout(llMenu);
        // The back label also serves as the screen title, so tapping the title closes the screen.
        tv_back.setText("关于");
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBroadcast(Context context, Intent intent) {

    }

    /**
     * Only the back label is bound; finishing returns to whichever screen opened this one.
     */
    @OnClick(R.id.tv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

}
