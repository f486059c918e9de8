/*
 * Calls the app's network layer, WeatherModel and NewNetwork, against the test server and records
 * what reaches each callback. It also checks MD5Util's request signing directly. Callbacks only
 * add to lists, and a test waits until a list reaches the expected size before reading it by
 * index, so the order in which callbacks add entries is part of each check. AD_STATUS system
 * properties change the ad status the server answers with.
 */
package com.ralrorix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralrorix.weather.bean.ADDataSQL;
import com.ralrorix.weather.bean.ADModel;
import com.ralrorix.weather.bean.Advertising;
import com.ralrorix.weather.bean.UpDataApkBen;
import com.ralrorix.weather.bean.Weather;
import com.ralrorix.weather.mvp.model.CallBack;
import com.ralrorix.weather.mvp.model.NetworkRequestUtils;
import com.ralrorix.weather.mvp.model.NewNetwork;
import com.ralrorix.weather.mvp.model.WeatherModel;
import com.ralrorix.weather.util.MD5Util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.litepal.LitePal;

import stubhost.ApiServer;

public class NetworkTest extends AppTest {

    /** What a CallBack was handed: data, success and message, or the failure message. */
    private static class Answer implements CallBack {
        /**
         * onSuccess adds data, success and message at indexes 0 to 2; onFailure adds only its
         * message, at 0.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(Object data, boolean success, String msg) {
            got.add(data);
            got.add(success);
            got.add(msg);
        }

        @Override
        public void onFailure(String msg) {
            got.add(msg);
        }
    }

    /**
     * Any name other than the three listed, such as "ad", calls getNewAD.
     */
    private Answer call(String what, String req) throws InterruptedException {
        Answer answer = new Answer();
        switch (what) {
            case "weather":
                WeatherModel.getInstant().getWeather(req, answer);
                break;
            case "all":
                WeatherModel.getInstant().getWeatherAll(req, answer);
                break;
            case "h5":
                WeatherModel.getInstant().geth5(req, answer);
                break;
            default:
                WeatherModel.getInstant().getNewAD(req, answer);
        }
        waitFor(() -> !answer.got.isEmpty());
        return answer;
    }

    @Test
    public void weatherOfAKnownCityAndNoneOfAnUnknownOne() throws Exception {
        Answer shenzhen = call("weather", "101280601");
        Weather weather = (Weather) shenzhen.got.get(0);
        assertEquals(true, shenzhen.got.get(1));
        assertEquals("晴", weather.getWeather().get(1).getState());
        assertEquals("东南风", weather.getRealtime().getWind().getDirect());
        // The server rounds pubTime down to the hour, so it divides by 3_600_000 ms with no
        // remainder.
        assertEquals(0, weather.getPubTime() % 3_600_000);

        Answer unknown = call("weather", "000000000");
        // An unknown code gets an empty list from the server, which arrives through onSuccess with
        // null data, success false and a no-data message, not through onFailure.
        assertEquals(null, unknown.got.get(0));
        assertEquals(false, unknown.got.get(1));
        assertEquals("无返回数据", unknown.got.get(2));
    }

    @Test
    public void weatherListH5AdAndNewestVersionReachTheirPaths() throws Exception {
        // The server answers with an array holding 北京's one weather entry.
        assertEquals(1, ((List<?>) call("all", "101010100").got.get(0)).size());
        assertEquals(server.url + "files/ad.html", ((Advertising) call("h5", "1").got.get(0)).getUrl());
        assertEquals(server.url + "files/ad.html", ((Advertising) call("ad", "1").got.get(0)).getUrl());

        List<Object> apk = new ArrayList<>();
        WeatherModel.getInstant().getAPK(new NetworkRequestUtils.UpDataApkListener() {
            @Override
            public void succeed(UpDataApkBen ben) {
                apk.add(ben);
            }

            @Override
            public void error(String msg) {
                apk.add(msg);
            }
        });
        waitFor(() -> !apk.isEmpty());
        // Running the main looper after the first answer lets any further queued delivery happen,
        // so the size check shows the listener was called once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, apk.size());
        assertEquals(24, ((UpDataApkBen) apk.get(0)).getVersionCode());
        assertEquals(server.url + "files/app.apk", ((UpDataApkBen) apk.get(0)).getUrl());
    }

    @Test
    public void splashAdStatusOrErrorReachesTheListener() throws Exception {
        List<Object> got = new ArrayList<>();
        // A success adds two entries and an error adds one, so sizes 2 and 3 mark each step.
        NewNetwork.OnListener<ADModel> listener = new NewNetwork.OnListener<ADModel>() {
            @Override
            public void onSucceed(int status, ADModel model) {
                got.add(status);
                got.add(model.getData().getLitpic());
            }

            @Override
            public void onError() {
                got.add("error");
            }
        };
        NewNetwork.getInstant().getNewAD("1", listener);
        waitFor(() -> got.size() == 2);
        assertEquals(2, got.get(0));
        assertEquals(server.url + "files/ad.png", got.get(1));

        // Once stopped, the server refuses connections, and the second request reaches onError.
        server.stop();
        NewNetwork.getInstant().getNewAD("1", listener);
        waitFor(() -> got.size() == 3);
        assertEquals("error", got.get(2));
    }

    @Test
    public void homeAdSettingIsStored() throws Exception {
        System.setProperty(ApiServer.AD_STATUS + "3", "2");
        // This call takes no listener; it stores the answer as an ADDataSQL row, which the test
        // polls for.
        NewNetwork.getInstant().getNewAD("3");
        waitFor(() -> LitePal.findFirst(ADDataSQL.class) != null);
        ADDataSQL stored = LitePal.findFirst(ADDataSQL.class);
        // The "2" set through AD_STATUS for type 3 comes back as the int typeHome.
        assertEquals(2, stored.getTypeHome());
        assertEquals(server.url + "files/ad.html", stored.getClickurl());
    }

    @Test
    public void serverRefusesAWrongSignature() throws Exception {
        TreeMap<String, String> query = new TreeMap<>();
        query.put("f", "adsense");
        query.put("h", "getAdInfo");
        query.put("adType", "1");
        query.put("appkey", "YOUR_APP_KEY");
        // The url carries the same pairs as the map, since the server takes "sign" out and signs
        // the pairs it receives.
        String url = server.url + "index.php?f=adsense&h=getAdInfo&adType=1&appkey=YOUR_APP_KEY&sign=";
        assertEquals(403, ((HttpURLConnection) new URL(url + "0123").openConnection()).getResponseCode());
        // The 200 answer needs these key and secret literals to equal Constant.APPKEY and
        // Constant.sign, which the server checks against.
        String sign = MD5Util.getSignature(MD5Util.getSign(query), "YOUR_SIGN_SECRET");
        assertEquals(200, ((HttpURLConnection) new URL(url + sign).openConnection()).getResponseCode());
    }

    @Test
    public void signingJoinsSortedEncodedPairsUnderHmacMd5() throws Exception {
        // RFC 2202 test case 2 for HMAC-MD5.
        assertEquals("750c783e6ab0b503eaa86e310a5db738", MD5Util.getSignature("what do ya want for nothing?", "Jefe"));
        TreeMap<String, String> map = new TreeMap<>();
        map.put("b", "2");
        map.put("a", "X/Y");
        // Pairs are taken in key order as key=value with the value URL-encoded, the result is
        // lower case, and pairs join with no separator: a=X/Y gives a=x%2fy, then b=2 follows.
        assertEquals("a=x%2fyb=2", MD5Util.getSign(map));
        // An empty map gives null.
        assertEquals(null, MD5Util.getSign(new TreeMap<>()));
    }
}
