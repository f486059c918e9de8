/*
 * Drives MainActivity under Robolectric over cities saved before setup. It checks the pager, with
 * one page and one dot per city plus an ad page when a home ad setting is stored, along with the
 * address title, sharing, city management, settings, the back key and location fixes. start() must
 * run before the helpers, because they read the main field it sets. Weather arrives from the test
 * server after setup, so tests wait on a city row's json before reading weather text, and other
 * screens' results reach main only through receiveResult.
 */
package com.ralrorix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrorix.weather.activity.AboutActivity;
import com.ralrorix.weather.activity.CityManagementActivity;
import com.ralrorix.weather.activity.SettingActivity;
import com.ralrorix.weather.adapter.MainViewPagerAdapter;
import com.ralrorix.weather.bean.ADDataSQL;
import com.ralrorix.weather.bean.CityInfo;
import com.ralrorix.weather.bean.CityManageSQL;
import com.tencent.map.geolocation.TencentLocationManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTest {
    private MainActivity main;

    /** The main screen over 深圳 (with its street) and 北京. */
    private MainActivity start() {
        // Save order is page order: 深圳 is page 0 and 北京 page 1, and a city saved before start()
        // goes ahead of both.
        saveCity("101280601", "深圳", "粤海街道");
        saveCity("101010100", "北京", null);
        main = Robolectric.setupActivity(MainActivity.class);
        return main;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int pages() {
        return main.pager.getAdapter().getCount();
    }

    private Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call gives the next one started since
        // the previous call, or null.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aPagePerCityWithItsWeatherDotsAndTitle() throws Exception {
        start();
        assertEquals(2, pages());
        assertEquals(2, main.llAddIndicator.getChildCount());
        // With a street saved, the title shows a district and the street; 北京, saved without one,
        // shows just the city name.
        assertEquals("某区 粤海街道", text(R.id.tv_address));
        // A city's row gets its json once its weather has been fetched, so this wait comes before
        // any weather text is read.
        waitFor(() -> main.all.get(0).getJson() != null);
        // The server stamps pubTime at the start of the current hour, so the text is either the
        // just-published form or a count of minutes.
        assertTrue(text(R.id.tv_data).matches("刚刚发布|\\d+分钟前发布"));
        assertTrue(((TextView) main.pager.getChildAt(0).findViewById(R.id.tv_today)).getText().toString().startsWith("晴 17~24℃"));
        // The publish time later gives way to the city name, and the test waits for that second
        // state.
        waitFor(() -> text(R.id.tv_data).equals("深圳"));

        main.pager.setCurrentItem(1);
        assertTrue(main.llAddIndicator.getChildAt(1).isSelected());
        assertFalse(main.llAddIndicator.getChildAt(0).isSelected());
        assertEquals("北京", text(R.id.tv_address));
    }

    @Test
    public void storedAdSettingAddsTheAdPageFirst() throws Exception {
        // typeHome is set as a string and read back as an int; stored before setup, it puts a web
        // page ahead of the cities, which still open at index 1.
        ADDataSQL ad = new ADDataSQL();
        ad.setTypeHome("2");
        ad.setClickurl(server.url + "files/ad.html");
        ad.save();
        start();
        assertEquals(3, pages());
        assertEquals(3, main.llAddIndicator.getChildCount());
        assertEquals(1, main.pager.getCurrentItem());
        WebView web = (WebView) ((MainViewPagerAdapter) main.pager.getAdapter()).getWebViewFragment().getView();
        assertEquals(server.url + "files/ad.html", shadowOf(web).getLastLoadedUrl());

        main.pager.setCurrentItem(0);
        assertEquals(View.GONE, main.llLayout.getVisibility());
        // On the ad page a key goes to the page; with no history left the pager turns to the city.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, main.pager.getCurrentItem());
    }

    @Test
    public void shareSendsTheWeatherOrTheGeneralText() throws Exception {
        // Saved before start(), this city takes page 0 and moves 深圳 to page 1; the server has no
        // weather for its code, and sharing from its page sends the general subject.
        saveCity("000000000", "无名", null);
        start();
        click(main.ivCompile);
        // The share goes through a chooser whose EXTRA_INTENT holds the actual send intent.
        Intent general = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("APP推荐", general.getStringExtra(Intent.EXTRA_SUBJECT));

        main.pager.setCurrentItem(1);
        waitFor(() -> main.all.get(1).getJson() != null);
        click(main.ivCompile);
        String text = ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("深圳 今天 晴,17~24℃ 东南风 3级"));
    }

    @Test
    public void cityManagementPicksACityAndAddsOne() throws Exception {
        start();
        click(main.ivBack);
        Intent manage = nextStarted();
        CityManagementActivity picker = Robolectric.buildActivity(CityManagementActivity.class, manage).setup().get();
        ((ListView) picker.findViewById(R.id.lv_city)).performItemClick(null, 1, 1);
        assertEquals("101010100", shadowOf(picker).getResultIntent().getStringExtra("data"));
        // Hands the picker's result to main as if the picker had finished, and main turns to that
        // city.
        shadowOf(main).receiveResult(manage, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(1, main.pager.getCurrentItem());
        assertEquals("北京", text(R.id.tv_address));

        CityManagementActivity first = Robolectric.buildActivity(CityManagementActivity.class, manage).setup().get();
        ((ListView) first.findViewById(R.id.lv_city)).performItemClick(null, 0, 0);
        shadowOf(main).receiveResult(manage, shadowOf(first).getResultCode(), shadowOf(first).getResultIntent());
        assertEquals("某区 粤海街道", text(R.id.tv_address));
        assertTrue(main.llAddIndicator.getChildAt(0).isSelected());

        CityManagementActivity adder = Robolectric.buildActivity(CityManagementActivity.class, manage).setup().get();
        // tv_add starts the add-city screen; a CityInfo returned under "KEY" makes the picker list
        // three cities.
        click(adder.findViewById(R.id.tv_add));
        Intent add = shadowOf(adder).getNextStartedActivity();
        shadowOf(adder).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("KEY", new CityInfo("101020100", "上海", "上海")));
        assertEquals(3, ((ListView) adder.findViewById(R.id.lv_city)).getCount());
        // Leaving the picker with back still sets the result main receives, and after it main
        // shows three pages.
        adder.onBackPressed();
        shadowOf(main).receiveResult(manage, shadowOf(adder).getResultCode(), shadowOf(adder).getResultIntent());
        assertEquals(3, pages());
    }

    @Test
    public void settingsOpenAbout() {
        start();
        click(main.ivSetting);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().get();
        click(setting.findViewById(R.id.tv_about));
        Intent aboutIntent = shadowOf(setting).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), aboutIntent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        TextView back = about.findViewById(R.id.tv_back);
        assertEquals("关于", back.getText().toString());
        click(back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void firstBackPressAsksForASecond() {
        start();
        // onKeyUp returns true, so the first back press is consumed and only shows the toast.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationOffersANewCityAndRefreshesASavedOne() throws Exception {
        // The place is given as comma-separated province, city, district and street; the district
        // and street are what the checks read back.
        System.setProperty(TencentLocationManager.PLACE, "北京市,北京市,朝阳区,建国路");
        start();
        // 北京 is already saved as row 1, so the fix fills that row instead of offering a new city,
        // and no dialog appears.
        waitFor(() -> "建国路".equals(CityManageSQL.findAllData().get(1).getStandby1()));
        assertEquals("朝阳区", CityManageSQL.findAllData().get(1).getDistrict());
        // One fix is taken: later ones don't rewrite the row.
        System.setProperty(TencentLocationManager.PLACE, "北京市,北京市,东城区,长安街");
        // Three seconds pass on the main looper with another place set, yet the row keeps the
        // first street.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("建国路", CityManageSQL.findAllData().get(1).getStandby1());
        assertEquals(null, ShadowDialog.getLatestDialog());

        System.setProperty(TencentLocationManager.PLACE, "广东省,珠海市,香洲区,拱北街道");
        main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("珠海市香洲区", title.getText().toString());
        // Accepting adds the city as row 2, with its code from the city database, and makes it the
        // default; row 0 is no longer the default.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        waitFor(() -> pages() == 3);
        CityManageSQL zhuhai = CityManageSQL.findAllData().get(2);
        assertEquals("101280701", zhuhai.getCityCode());
        assertTrue(zhuhai.isDefaultAddress());
        assertFalse(CityManageSQL.findAllData().get(0).isDefaultAddress());
    }
}
