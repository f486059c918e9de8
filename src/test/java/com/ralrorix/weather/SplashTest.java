/*
 * Runs ADSplashActivity from launch to MainActivity or AddCityActivity. It covers the permission
 * request and its answers, the ad status the server returns, the countdown and skip, the APK
 * download behind the ad, and the first-run location that saves a default city. start() and
 * answer() play the system's part in the permission flow. nextStarted waits for a start whose
 * class name ends with the given suffix, and dialogs are read through the latest one ShadowDialog
 * saw. AD_STATUS and TencentLocationManager.PLACE system properties pick each test's ad status and
 * place.
 */
package com.ralrorix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrorix.weather.activity.ADSplashActivity;
import com.ralrorix.weather.activity.AddCityActivity;
import com.ralrorix.weather.bean.CityManageSQL;
import com.ralrorix.weather.util.dialog.LocationDialog;
import com.tencent.map.geolocation.TencentLocationManager;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubhost.ApiServer;

public class SplashTest extends AppTest {

    /** The splash screen as the launcher starts it, its permission request (if any) answered with result. */
    private static ADSplashActivity start(int result) {
        ADSplashActivity splash = Robolectric.setupActivity(ADSplashActivity.class);
        // With no request pending there is nothing to answer.
        if (shadowOf(splash).getLastRequestedPermission() != null) {
            answer(splash, result);
        }
        return splash;
    }

    /** Answers the last permission request as the system does. */
    private static void answer(ADSplashActivity splash, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Only a grant is recorded in the shadow application, so later permission checks see
            // it; a denial leaves them unset.
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Calling onRequestPermissionsResult directly skips the framework dispatch that would
        // clear this private flag, so it is cleared here before the activity may ask again.
        ReflectionHelpers.setField(splash, "mHasCurrentPermissionsRequest", false);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result, result});
    }

    private static Intent nextStarted(Activity activity, String name) throws InterruptedException {
        // The lambda stores each polled intent in this one-element array; every poll removes one,
        // so starts of other classes and intents without a component are dropped while waiting.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().endsWith(name));
        return next[0];
    }

    private static TextView dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still showing, so a dismissed one is never read by
        // mistake.
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    @Test
    public void serverAdShowsItsImageAndCountdownThenMainOpens() throws Exception {
        saveCity("101280601", "深圳", null);
        ADSplashActivity splash = start(PackageManager.PERMISSION_GRANTED);
        TextView skip = splash.findViewById(R.id.iv_skip_view);
        // The skip text takes this prefix once the ad and its countdown are shown.
        waitFor(() -> skip.getText().toString().startsWith("点击跳过 "));
        // The image holder's tag holds the link the ad opens, here the served APK.
        assertEquals(server.url + "files/app.apk", splash.findViewById(R.id.iv_splash_holder).getTag());
        nextStarted(splash, ".MainActivity");
    }

    @Test
    public void aResumeAsksForNoSecondAdAndSkipOpensMainOnce() throws Exception {
        saveCity("101280601", "深圳", null);
        ActivityController<ADSplashActivity> controller = Robolectric.buildActivity(ADSplashActivity.class).setup();
        ADSplashActivity splash = controller.get();
        answer(splash, PackageManager.PERMISSION_GRANTED);
        // Starts made before the resume are cleared, so only what follows it is checked.
        shadowOf(splash).clearNextStartedActivities();
        controller.pause().resume();
        TextView skip = splash.findViewById(R.id.iv_skip_view);
        waitFor(() -> skip.getText().toString().startsWith("点击跳过 "));
        click(skip);
        nextStarted(splash, ".MainActivity");
        // Four more seconds on the main looper would let a countdown still running reach its end,
        // yet no second MainActivity start may follow the skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void sdkAdOtherStatusAndServerDownGoOnAtOnce() throws Exception {
        saveCity("101280601", "深圳", null);
        // Status "1", status "0" and a stopped server must each still lead to MainActivity; the
        // server stops only in the last pass, so the earlier passes get answers.
        for (String status : new String[]{"1", "0", "down"}) {
            System.setProperty(ApiServer.AD_STATUS + "1", status);
            if (status.equals("down")) {
                server.stop();
            }
            nextStarted(start(PackageManager.PERMISSION_GRANTED), ".MainActivity");
        }
    }

    @Test
    public void deniedAsksAgainAndDeniedForGoodOffersSettingsOrExit() {
        ADSplashActivity splash = Robolectric.setupActivity(ADSplashActivity.class);
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        // With a rationale to show, a denial makes the splash ask again, which gives a new request
        // object.
        for (String permission : first.requestedPermissions) {
            shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());

        // Without a rationale, the second denial shows a dialog offering to open settings, and its
        // left button closes the splash.
        for (String permission : first.requestedPermissions) {
            shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertEquals("权限提示!", dialogText(R.id.tv_title).getText().toString());
        assertEquals("打开", dialogText(R.id.tv_right).getText().toString());
        dialogText(R.id.tv_left).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheAdDownloadsTheApkAndOpensTheInstaller() throws Exception {
        saveCity("101280601", "深圳", null);
        ADSplashActivity splash = start(PackageManager.PERMISSION_GRANTED);
        waitFor(() -> splash.findViewById(R.id.iv_splash_holder).getTag() != null);
        // Installs are allowed so the splash can open the installer once the file is saved.
        shadowOf(splash.getPackageManager()).setCanRequestPackageInstalls(true);
        // APK_SAVE_PATH was fixed when the class was loaded, maybe in an earlier test's storage.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(ADSplashActivity.APK_SAVE_PATH).getParent().getParent());
        click(splash.findViewById(R.id.iv_splash_holder));
        assertEquals("后台下载中...", ShadowToast.getTextOfLatestToast());

        Intent[] next = new Intent[1];
        // nextStarted can't serve here, since it matches on a component's class name and this VIEW
        // intent carries a type and content URI instead.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(next[0].getAction()));
        assertEquals("application/vnd.android.package-archive", next[0].getType());
        assertEquals("com.zhuanqian.weather.fileprovider", next[0].getData().getAuthority());
        // The saved file has the full size of the served files/app.apk.
        assertEquals(164, new File(ADSplashActivity.APK_SAVE_PATH).length());
    }

    @Test
    public void firstRunSavesTheLocatedCityAsDefault() throws Exception {
        // Status "0" lets the splash go straight on, so only the located place decides where it
        // goes.
        System.setProperty(ApiServer.AD_STATUS + "1", "0");
        System.setProperty(TencentLocationManager.PLACE, "广东省,深圳市,南山区,粤海街道");
        nextStarted(start(PackageManager.PERMISSION_GRANTED), ".MainActivity");
        // No city was saved before, so the located one becomes the first row, with its code from
        // the city database, its street in standby1 and the default flag.
        CityManageSQL city = LitePal.findFirst(CityManageSQL.class);
        assertEquals("深圳", city.getCity());
        assertEquals("101280601", city.getCityCode());
        assertEquals("粤海街道", city.getStandby1());
        assertTrue(city.isDefaultAddress());

        // Built without a result listener, the dialog still closes on the fix.
        LocationDialog dialog = new LocationDialog(Robolectric.setupActivity(AddCityActivity.class), R.style.dialog);
        dialog.show();
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void noLocatedCityOpensAddCity() throws Exception {
        System.setProperty(ApiServer.AD_STATUS + "1", "0");
        // Neither a place with no fields nor one naming a city the city database lacks yields a
        // city to save, and both lead to AddCityActivity.
        for (String place : new String[]{"", "某省,火星市,某区,某街"}) {
            System.setProperty(TencentLocationManager.PLACE, place);
            nextStarted(start(PackageManager.PERMISSION_GRANTED), ".AddCityActivity");
        }
    }

    @Test
    public void aCityPickedInAddCityIsSavedAndLeavingWithoutOneAsksAgain() throws Exception {
        System.setProperty(ApiServer.AD_STATUS + "1", "0");
        ADSplashActivity splash = start(PackageManager.PERMISSION_GRANTED);
        Intent add = nextStarted(splash, ".AddCityActivity");

        // Cancelling add-city without a city brings up a dialog saying one must be added, and its
        // right button starts add-city again.
        shadowOf(splash).receiveResult(add, Activity.RESULT_CANCELED, null);
        assertEquals("必须添加一个城市", dialogText(R.id.tv_subtitle).getText().toString());
        dialogText(R.id.tv_right).performClick();
        nextStarted(splash, ".AddCityActivity");

        AddCityActivity addCity = Robolectric.buildActivity(AddCityActivity.class, add).setup().get();
        EditText search = addCity.findViewById(R.id.et_search);
        ListView list = addCity.findViewById(R.id.lv_city);
        search.setText(" ");
        assertEquals(0, list.getCount());
        search.setText("上海");
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(addCity).getResultCode());

        // The picked city comes back in the result, is saved as the first row, and MainActivity
        // opens.
        shadowOf(splash).receiveResult(add, Activity.RESULT_OK, shadowOf(addCity).getResultIntent());
        nextStarted(splash, ".MainActivity");
        assertEquals("101020100", LitePal.findFirst(CityManageSQL.class).getCityCode());
    }
}
