/*
 * Gson shape of the update-check reply, handed on through
 * NetworkRequestUtils.UpDataApkListener.succeed.
 */
package com.ralrorix.weather.bean;

/**
 * The newest version and where its APK is.
 */
public class UpDataApkBen {
    private int versionCode;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }
}
