/*
 * Static accessors for device and app identity, all drawn from the BaseApplication instance. They
 * need no Context but must not run before the application is created. Failures collapse to an
 * empty string or 0, so every value stays usable as a Retrofit query parameter.
 */
package com.ralrorix.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.ralrorix.weather.base.BaseApplication;

import java.util.UUID;

/**
 * Device and app data for requests. None of these gives null: Retrofit refuses null query values.
 */
public class Helper {

    public static String getAppPackgeName() {
        return BaseApplication.getInstance().getPackageName();
    }

    public static String getIMEI() {
        try {
            TelephonyManager manager = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may return null, for example on devices without telephony, and that is
            // mapped to an empty string.
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            // Without READ_PHONE_STATE, or on systems that keep the id from apps.
            return "";
        }
    }

    /**
     * A random id made on first use and kept in the app's preferences.
     */
    public static String getMyUUID() {
        SharedPreferences preferences = BaseApplication.getInstance().getSharedPreferences("helper", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        // The first call generates and stores the id. apply writes to disk asynchronously, but the
        // in-memory preferences already hold the value, so later calls in this process get the
        // same id.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // versionName is optional in the manifest, so it may be null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return BaseApplication.getInstance().getPackageManager().getPackageInfo(getAppPackgeName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
