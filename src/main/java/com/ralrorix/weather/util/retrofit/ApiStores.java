/*
 * Declares the HTTP GET endpoints the app calls through Retrofit; each returns an RxJava
 * Observable that emits the parsed response body. Query parameters are passed as a map, so callers
 * choose the keys on each call. Relative paths resolve against the base URL the Retrofit instance
 * is built with. The absolute URLs on getAPK and geth5 replace that base entirely.
 */
package com.ralrorix.weather.util.retrofit;

import com.ralrorix.weather.bean.ADModel;
import com.ralrorix.weather.bean.Advertising;
import com.ralrorix.weather.bean.UpDataApkBen;
import com.ralrorix.weather.bean.Weather;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiStores {
    boolean IS_ONLINE = true;
    String BaseURL_online = "http://api.weatherapp.example/";
    String BaseURL_offline = "http://192.168.10.103:80/dev/sampleApi/public/api.php/api/";
    String BaseURL = "http://app.weatherapp.example/";
    String API_SERVER_URL = "http://api.weatherapp.example/";
    String GET_NEW_VERSION_URI = "http://api.weatherapp.example/tianqi-getNewVersion.html";
    String AD_TYPE_URI = "http://api.weatherapp.example/adsense.html";

    @GET("tianqi-getWeatherInfo.html")
    Observable<List<Weather>> getWeather(@QueryMap Map<String, Object> params);

    @GET("http://api.weatherapp.example/tianqi-getNewVersion.html")
    Observable<UpDataApkBen> getAPK(@QueryMap Map<String, Object> params);

    @GET("http://api.weatherapp.example/adsense.html")
    Observable<Advertising> geth5(@QueryMap Map<String, String> params);

    /**
     * This path is relative, so like getWeather it depends on the base URL of the Retrofit
     * instance.
     */
    @GET("index.php")
    Observable<ADModel> gethNew(@QueryMap Map<String,String> params);
}
