/*
 * Contract for weather, ad-info, H5 ad and APK-update requests, each answered asynchronously
 * through the supplied callback or listener.
 */
package com.ralrorix.weather.mvp.model;

public interface ICommentModel {

    void getWeather(String req, CallBack callBack);

    void getWeatherAll(String req, CallBack callBack);

    void getNewAD(String req, CallBack callBack);

    void getAPK(NetworkRequestUtils.UpDataApkListener apkListener);

    void geth5(String req, CallBack callBack);
}
