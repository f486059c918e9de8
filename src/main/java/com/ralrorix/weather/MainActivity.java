/*
 * Hosts the main weather screen: a pager with one page per saved city, optionally preceded by an
 * advertising page, plus a row of indicator dots and a title bar showing the current page's
 * address. initView starts location updates, and initData loads the saved cities, builds the dots
 * and the adapter, and requests ad data. Returning from city management rebuilds the same way with
 * the chosen city selected. The field position holds the selected pager page, and every lookup
 * into the city list subtracts one when the ad page is present. A location fix either updates a
 * matching saved city's district and street or offers to add the located city as the new default.
 */
package com.ralrorix.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.ralrorix.weather.activity.CityManagementActivity;
import com.ralrorix.weather.activity.SettingActivity;
import com.ralrorix.weather.adapter.MainViewPagerAdapter;
import com.ralrorix.weather.base.BaseActivity;
import com.ralrorix.weather.bean.ADDataSQL;
import com.ralrorix.weather.bean.CityInfo;
import com.ralrorix.weather.bean.CityManageSQL;
import com.ralrorix.weather.bean.Weather;
import com.ralrorix.weather.db.DBHelper;
import com.ralrorix.weather.fragment.WebViewFragment;
import com.ralrorix.weather.mvp.model.NewNetwork;
import com.ralrorix.weather.util.dialog.ChangeAddressDialog;
import com.ralrorix.weather.util.view.CustomIndicator;

import java.util.List;

import org.litepal.LitePal;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private MainViewPagerAdapter pagerAdapter;

    /**
     * Request code for the city management screen; onActivityResult reacts only to this code with
     * RESULT_OK.
     */
    private static final int CITY_MANAGEMENT = 3;

    /**
     * Cities loaded by initIndicatorFragment; city i sits on pager page i, or on page i + 1 when
     * the ad page comes first.
     */
    public List<CityManageSQL> all;

    TencentLocationManager instance;

    /**
     * Time in milliseconds of the last back press; a second press within 2000 ms of it exits.
     */
    private double firstTime = 0;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_compile)
    ImageView ivCompile;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.vp_pager)
    ViewPager pager;

    //当前页面位置
    private int position = -1;
    //标题栏
    @BindView(R.id.ll_title_layout)
    LinearLayout titleLayout;
    //动态添加的布局容器
    @BindView(R.id.ll_add_indicator)
    LinearLayout llAddIndicator;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_layout)
    LinearLayout llLayout;

    //是否添加广告页
    private boolean isAddAdvertising = false;

    @Override
    protected int getResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        initLocation();
    }

    // 创建定位请求。
    TencentLocationRequest request;

    @Override
    protected void initData() {
        // Starting at 0 rather than -1 makes onPageSelected ignore page 0, which the check at the
        // end of initIndicatorFragment makes up for.
        position = 0;
        initIndicatorFragment(null);
        NewNetwork.getInstant().getNewAD(String.valueOf(3));
    }

    /**
     * 初始化导航指示器
     *
     * @param cityCod
     */
    private void initIndicatorFragment(String cityCod) {
        // Reloaded from the database on every rebuild, so changes made in city management or by
        // the location dialog show up.
        all = CityManageSQL.findAllData();
        ADDataSQL adDataSQL = LitePal.findFirst(ADDataSQL.class);
        if (adDataSQL == null) {
            adDataSQL = new ADDataSQL();
        }
        // The ad page is shown only when typeHome is neither 0 nor 1; for example, typeHome 2 adds
        // it, and typeHome 1 leaves only city pages.
        isAddAdvertising = (1 != adDataSQL.getTypeHome() && 0 != adDataSQL.getTypeHome());
        // Old dots are removed first, so a rebuild after city management does not leave a double
        // row of dots.
        llAddIndicator.removeAllViews();
        llAddIndicator.setVisibility(View.VISIBLE);
        //有广告页时多加一个点
        if (isAddAdvertising) {
            // This extra dot keeps dot indices equal to pager page indices, so setAddress can
            // select dot n for page n.
            CustomIndicator indicator = new CustomIndicator(this);
            llAddIndicator.addView(indicator);
        }
        for (int i = 0; i < all.size(); i++) {
            CustomIndicator indicator = new CustomIndicator(this);
            llAddIndicator.addView(indicator);
        }
        llAddIndicator.invalidate();
        //适配器
        pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), all, isAddAdvertising);
        //绑定适配器
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        // getPosition turns the requested city code into a page index, shifted by one past the ad
        // page.
        pager.setCurrentItem(getPosition(cityCod));
        // onPageSelected ignores the page equal to position, which is 0 here. Page 0 is therefore
        // marked directly when it is the city page opened.
        if ((!isAddAdvertising) && (pager.getCurrentItem() == 0)) {
            setAddress(0);
        }
    }


    @OnClick({R.id.iv_back, R.id.iv_compile, R.id.iv_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //城市管理
            case R.id.iv_back:
                startActivityForResult(new Intent(this, CityManagementActivity.class), CITY_MANAGEMENT);
                break;
            //分享
            case R.id.iv_compile:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Converts the pager page to a city index; with the ad page, page 2 shares city 1.
                int index = isAddAdvertising ? position - 1 : position;
                CityManageSQL cityManageSQL = all.get(index);
                // The stored JSON is parsed for the share text; when it yields null, a generic
                // recommendation text is shared instead.
                Weather weather = new Gson().fromJson(cityManageSQL.getJson(), Weather.class);
                if (weather == null) {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "APP推荐");
                    //这里是内容
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "【" + getString(R.string.app_name) + "】一款超过8000万用户使用的天气软件，精准定位及时推送，分钟级天气预报，实时监测阴晴雨雪，有了云犀天气，让您从容应对各类天气状况。http://t.cn/RK9Xlnz");
                } else {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "分享");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "【" + getString(R.string.app_name) + "】" + getShareWeatherMessage(weather, cityManageSQL.getCity()) + "（一款超过8000万用户使用的天气软件，精准定位及时推送，分钟级天气预报，实时监测阴晴雨雪，马上体验：http://t.cn/RK9Xlnz）");
                }
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, "分享天气给好友"));
                break;
            case R.id.iv_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    //分享天气的信息
    private String getShareWeatherMessage(Weather weather, String city) {
        // Uses forecast entry 1 and element 4 of its day info, so the stored forecast must hold at
        // least two entries.
        return city + " " + "今天" + " "
                + weather.getWeather().get(1).getState() + ","
                + weather.getWeather().get(1).getWenDun() + " "
                + weather.getRealtime().getWind().getDirect() + " "
                + weather.getWeather().get(1).getInfo().getDay().get(4);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the ad page is shown and its web view exists, any key release goes to the web
        // view's back history instead of the exit logic below.
        if (isAddAdvertising && position == 0) {
            WebViewFragment webViewFragment = pagerAdapter.getWebViewFragment();
            if (webViewFragment != null) {
                webViewFragment.goBack();
                return false;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            double currentTime = System.currentTimeMillis();
            // Double press to exit: a press at 10000 ms shows the toast, and a press at 11500 ms
            // is 1500 ms later, which is within 2000, so the process exits.
            if (currentTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = currentTime;
                return true;
            } else {
                System.exit(0);
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CITY_MANAGEMENT && resultCode == RESULT_OK) {
            // Resetting the page before the rebuild makes setAddress deselect dot 0 and lets
            // onPageSelected skip page 0, matching the state initData sets up.
            this.position = 0;
            String city = null;
            if (data != null) {
                // The extra "data" carries the city code to open; a missing or null value opens
                // the first city page.
                city = data.getStringExtra("data");
            }
            initIndicatorFragment(city);
        }
    }

    /**
     * 获取现在的位置
     *
     * @param code
     * @return
     */
    private int getPosition(String code) {
        // An empty or unmatched code opens the first city page, which is page 1 when the ad page
        // is at page 0.
        if (TextUtils.isEmpty(code)) {
            return isAddAdvertising ? 1 : 0;
        }
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getCityCode().equals(code)) {
                // For example, a match at i = 2 with the ad page present gives page 3.
                return isAddAdvertising ? i + 1 : i;
            }
        }
        return isAddAdvertising ? 1 : 0;
    }

    @Override
    protected void getBroadcast(Context context, Intent intent) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //该功能可实现改变底部布局的信息
        if (this.position == position) {
            return;
        }
        setAddress(position);
    }

    /**
     * 设置地址
     *
     * @param position
     */
    private void setAddress(int position) {
        // Returns when the dots are not built yet or there are fewer dots than the requested page
        // index.
        if (llAddIndicator == null || llAddIndicator.getChildCount() <= position) {
            return;
        }
        // A value of -1 means no dot has been selected yet, so there is none to clear.
        if (this.position != -1) {
            //此处是主要实现的动态效果，设置点的选中和未选中，该方法可以用图片代替
            llAddIndicator.getChildAt(this.position).setSelected(false);
        }
        llAddIndicator.getChildAt(position).setSelected(true);
        this.position = position;
        // Converts the page to a city index: the ad page hides the bottom layout and becomes -1,
        // which the check below stops at.
        if (isAddAdvertising) {
            llLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            position--;
        } else {
            llLayout.setVisibility(View.VISIBLE);
            //只有一个城市时隐藏指示器
            llAddIndicator.setVisibility(all.size() == 1 ? View.GONE : View.VISIBLE);
        }
        if (position == -1) {
            return;
        }
        CityManageSQL city = all.get(position);
        String street = city.getStandby1();
        String district = city.getDistrict();
        String cityName = city.getCity();
        // Without a stored street only the city name is shown; otherwise the district and street
        // go in the title and the city name in tvData.
        if (TextUtils.isEmpty(street)) {
            tvAddress.setText(cityName);
            tvData.setVisibility(View.GONE);
        } else {
            tvAddress.setText(district + " " + street);
            tvData.setVisibility(View.VISIBLE);
            tvData.setText(cityName);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 回到默认位置
     */
    public void onBack() {
        if (pager != null) {
            // From page 0 this goes to page 1, and from any other page it goes back to page 0.
            pager.setCurrentItem(position == 0 ? position + 1 : 0);
        }
    }

    /**
     * 设置最后更新时间
     */
    public void setData(long weatherTime, long newAddTime, String city) {
        // The page at call time is captured, so the delayed reset below runs only if the user is
        // still on that page.
        int index = position;
        long after = newAddTime - weatherTime;
        // Splits the age into whole hours and leftover minutes: 5400000 ms gives 1 hour and 30
        // minutes and shows "1小时", 90000 ms shows "1分钟前发布", and under 60000 ms shows "刚刚发布".
        long hours = after / (1000 * 60 * 60);
        long timer = after - (hours * 1000 * 60 * 60);
        long minutes = timer / (1000 * 60);
        String data = hours != 0 ? hours + "小时" : minutes + "分钟前发布";
        if (hours == 0 && minutes == 0) {
            data = "刚刚发布";
        }
        tvData.setText(data);
        tvData.setVisibility(View.VISIBLE);

        // After two seconds the update-time text goes back to the city name, or is hidden when
        // there is no city.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (index != MainActivity.this.position) {
                    return;
                }
                if (!TextUtils.isEmpty(city)) {
                    tvData.setVisibility(View.VISIBLE);
                    tvData.setText(city);
                } else {
                    tvData.setVisibility(View.GONE);
                }
            }
        }.start();
    }

    TencentLocationListener locationListener = new TencentLocationListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
            if (error == TencentLocation.ERROR_OK) {
                // Drops the last character of the reported city name before comparing it with the
                // stored city names.
                String cityName = tencentLocation.getCity().substring(0, tencentLocation.getCity().length() - 1);
                if (all != null) {
                    for (int i = 0; i < all.size(); i++) {
                        // A saved city matching the fix only gets its district and street
                        // refreshed, and location updates stop.
                        if (all.get(i).getCity().equals(cityName)) {
                            CityManageSQL manageSQL = all.get(i);
                            manageSQL.setDistrict(tencentLocation.getDistrict());
                            manageSQL.setStandby1(tencentLocation.getStreet());
                            manageSQL.save();
                            instance.removeUpdates(locationListener);
                            return;
                        }
                    }
                }
                DBHelper dbHelper = new DBHelper();
                // The located name is looked up through getObscureData, and the confirmation
                // dialog is offered only when at least one entry comes back.
                List<CityInfo> infos = dbHelper.getObscureData(cityName);
                if (infos.size() != 0) {
                    //判断是否在当前城市
                    new ChangeAddressDialog(MainActivity.this, new ChangeAddressDialog.LocationResult() {
                        @Override
                        public void succeed() {
                            // The database work and initData run on the UI thread, because
                            // initData rebuilds views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CityInfo cityInfo = infos.get(0);
                                    List<CityManageSQL> all = LitePal.findAll(CityManageSQL.class);
                                    // Clears the default flag on every saved city, so the city
                                    // added below is the only default.
                                    for (int i = 0; i < all.size(); i++) {
                                        CityManageSQL manageSQL = all.get(i);
                                        manageSQL.setDefaultAddress(false);
                                        manageSQL.save();
                                    }
                                    CityManageSQL manageSQL = new CityManageSQL();
                                    manageSQL.setCityCode(cityInfo.getCode());
                                    manageSQL.setDefaultAddress(true);
                                    manageSQL.setCity(cityName);
                                    manageSQL.setProvince(tencentLocation.getProvince());
                                    manageSQL.setDistrict(tencentLocation.getDistrict());
                                    manageSQL.setIsDefault(false);
                                    manageSQL.setStandby1(tencentLocation.getStreet());
                                    manageSQL.save();
                                    // Rebuilds the pager so the new city gets its page and dot.
                                    initData();
                                }
                            });

                        }

                        @Override
                        public void error() {

                        }
                    }, tencentLocation.getCity() + tencentLocation.getDistrict()).show();
                }
            }
            // Updates stop after the first callback whether or not the fix succeeded, so the
            // location is taken once per start.
            instance.removeUpdates(locationListener);
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }
    };


    /**
     * Starts location updates that locationListener consumes. The listener object must be the same
     * one passed to removeUpdates.
     */
    void initLocation() {
        request = TencentLocationRequest.create();
        instance = TencentLocationManager.getInstance(this);
        request.setRequestLevel(4);
        instance.requestLocationUpdates(request, locationListener);
    }

}
