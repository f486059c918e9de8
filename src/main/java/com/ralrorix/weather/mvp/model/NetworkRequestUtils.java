/*
 * Holds the listener type for the update check, which receives either the parsed UpDataApkBen or
 * an error message.
 */
package com.ralrorix.weather.mvp.model;

import com.ralrorix.weather.bean.UpDataApkBen;

public class NetworkRequestUtils {

    public interface UpDataApkListener {
        void succeed(UpDataApkBen ben);

        void error(String msg);
    }
}
