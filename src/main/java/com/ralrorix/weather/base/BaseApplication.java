/*
 * Keeps the running Application in a static field for code that has no Context, such as DBHelper
 * and Helper, and sets up LitePal before any model is used.
 */
package com.ralrorix.weather.base;

import android.app.Application;

import org.litepal.LitePal;

public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
    }
}
