/*
 * Issues the weather, H5 ad, ad-info and app-update requests and turns each RxJava response into a
 * CallBack or UpDataApkListener call. Each method builds a parameter map and passes the apiStores
 * Observable, wrapped in a SubscriberCallBack, to the inherited addSubscription. onSuccess and
 * onFailure are mapped onto the caller's callback, and only the update check makes use of
 * onCompleted. Callers get the lazily created shared instance from getInstant, and timeFormat is
 * shared by all calls.
 */
package com.ralrorix.weather.mvp.model;

import android.os.Build;

import com.umeng.analytics.AnalyticsConfig;
import com.ralrorix.weather.base.BaseApplication;
import com.ralrorix.weather.base.BaseModel;
import com.ralrorix.weather.bean.Advertising;
import com.ralrorix.weather.bean.UpDataApkBen;
import com.ralrorix.weather.bean.Weather;
import com.ralrorix.weather.util.Constant;
import com.ralrorix.weather.util.Helper;
import com.ralrorix.weather.util.MD5Util;
import com.ralrorix.weather.util.rxjava.ApiCallback;
import com.ralrorix.weather.util.rxjava.SubscriberCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherModel extends BaseModel implements ICommentModel {
    private static WeatherModel commentModel;
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private WeatherModel() {

    }

    public static WeatherModel getInstant() {
        if (commentModel == null) {
            commentModel = new WeatherModel();
        }
        return commentModel;
    }

    /**
     * Unsigned request carrying only the package name and ad type; success always reports true
     * with a null message.
     */
    @Override
    public void geth5(String req, CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("package", Helper.getAppPackgeName());
        map.put("adtype", req);
        addSubscription(apiStores.geth5(map), new SubscriberCallBack<>(new ApiCallback<Advertising>() {
            @Override
            public void onSuccess(Advertising ben) {
                callBack.onSuccess(ben, true, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                callBack.onFailure(msg);

            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Builds the signed adsense parameters, using the same scheme as NewNetwork with adType fixed
     * at "1", and sends them through the geth5 endpoint, whose response is parsed as Advertising.
     */
    @Override
    public void getNewAD(String req, CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("f", "adsense");
        map.put("h", "getAdInfo");
        map.put("v", "1");
        map.put("market", AnalyticsConfig.getChannel(BaseApplication.getInstance()));
        map.put("adType", "1");
        map.put("appkey", Constant.APPKEY);
        map.put("t", timeFormat.format(new Date().getTime()));
        try {
            // If signing throws, the request goes out without a "sign" entry.
            map.put("sign", MD5Util.getSignature(MD5Util.getSign(map), Constant.sign));
        } catch (Exception e) {
            e.printStackTrace();
        }

        addSubscription(apiStores.geth5(map), new SubscriberCallBack<>(new ApiCallback<Advertising>() {
            @Override
            public void onSuccess(Advertising ben) {
                callBack.onSuccess(ben, true, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                callBack.onFailure(msg);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    @Override
    public void getAPK(NetworkRequestUtils.UpDataApkListener apkListener) {
        // Uses a compact timestamp with no separators and a formatter local to this call, unlike
        // the shared timeFormat.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        map.put("package", Helper.getAppPackgeName());
        map.put("IMEI", Helper.getIMEI());
        map.put("Model", android.os.Build.MODEL);
        map.put("RequestTime", simpleDateFormat.format(new Date().getTime()));
        map.put("uuid", Helper.getMyUUID());
        map.put("Version", Helper.getVersionName());
        map.put("in_version", Helper.getVersionCode());
        addSubscription(apiStores.getAPK(map), new SubscriberCallBack<>(new ApiCallback<UpDataApkBen>() {
            // Records whether a result was delivered, so that onCompleted can tell an empty stream
            // from a successful one.
            private boolean succeeded;

            @Override
            public void onSuccess(UpDataApkBen ben) {
                succeeded = true;
                apkListener.succeed(ben);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure message is forwarded unchanged.
                apkListener.error(msg);
            }

            @Override
            public void onCompleted() {
                // Only a stream that ends with no result is a parse error.
                if (!succeeded) {
                    apkListener.error("解析错误");
                }
            }
        }));
    }


    /**
     * Hands on only the first city entry; for example, a three-element list yields element 0 with
     * true and "请求成功". A null or empty list still calls onSuccess, with null, false and "无返回数据",
     * so callers must check the flag rather than wait for onFailure.
     */
    @Override
    public void getWeather(String req, CallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("city_code", req);
        addSubscription(apiStores.getWeather(map), new SubscriberCallBack<>(new ApiCallback<List<Weather>>() {
            @Override
            public void onSuccess(List<Weather> weather) {
                if (weather != null && weather.size() > 0) {
                    callBack.onSuccess(weather.get(0), true, "请求成功");
                } else {
                    callBack.onSuccess(null, false, "无返回数据");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                callBack.onFailure(msg);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }


    /**
     * Passes the whole list on, and the flag only tests for null, so an empty list is still
     * reported as true.
     */
    @Override
    public void getWeatherAll(String req, CallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("city_code", req);
        addSubscription(apiStores.getWeather(map), new SubscriberCallBack<>(new ApiCallback<List<Weather>>() {
            @Override
            public void onSuccess(List<Weather> ben) {
                callBack.onSuccess(ben, ben != null, "请求成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                callBack.onFailure(msg);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }
}
