/*
 * Fetches ad configuration from the adsense endpoint and either stores it in the LitePal ADDataSQL
 * table or hands it to a caller's listener; it also launches the system installer for a downloaded
 * APK. Both getNewAD overloads build the same parameter map, sign it with MD5Util (sorted
 * key=value string, then HMAC-MD5 keyed with Constant.sign) and subscribe through the inherited
 * addSubscription. The single instance from getInstant and the static timestamp formatter are
 * shared by every call.
 */
package com.ralrorix.weather.mvp.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.ralrorix.weather.base.BaseApplication;
import com.ralrorix.weather.base.BaseModel1;
import com.ralrorix.weather.bean.ADDataSQL;
import com.ralrorix.weather.bean.ADModel;
import com.ralrorix.weather.util.Constant;
import com.ralrorix.weather.util.MD5Util;
import com.ralrorix.weather.util.rxjava.ApiCallback;
import com.ralrorix.weather.util.rxjava.SubscriberCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

public class NewNetwork extends BaseModel1 implements ICommentModel1 {
    private static NewNetwork commentModel;
    /**
     * Formats the "t" parameter; its space and colons are later URL-encoded by getSign into "+"
     * and "%3a".
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private NewNetwork() {

    }

    /**
     * Lazily creates the instance on the first call; later calls return that same object.
     */
    public static NewNetwork getInstant() {
        if (commentModel == null) {
            commentModel = new NewNetwork();
        }
        return commentModel;
    }


    @Override
    public void getNewAD(String req) {
        Map<String, String> map = new HashMap<>();
        map.put("f", "adsense");
        map.put("h", "getAdInfo");
        map.put("v", "1");
        map.put("market", AnalyticsConfig.getChannel(BaseApplication.getInstance()));
        map.put("adType", req);
        map.put("appkey", Constant.APPKEY);
        // The timestamp must be in the map before signing, because the signature covers every
        // entry present at that moment.
        map.put("t", timeFormat.format(new Date().getTime()));
        try {
            // The signature is computed over all entries added so far and only then stored, so
            // "sign" is never part of its own input. If signing throws, the trace is printed and
            // the request is still sent with no "sign" entry.
            map.put("sign", MD5Util.getSignature(MD5Util.getSign(map), Constant.sign));
        } catch (Exception e) {
            e.printStackTrace();
        }

        addSubscription(apiStores.gethNew(map), new SubscriberCallBack<>(new ApiCallback<ADModel>() {
            @Override
            public void onSuccess(ADModel ben) {
                // Reuses the first stored row when one exists, so repeated calls update that row
                // instead of adding new ones; findFirst gives null on an empty table.
                ADDataSQL adDataSQL = LitePal.findFirst(ADDataSQL.class);
                if (adDataSQL == null) {
                    adDataSQL = new ADDataSQL();
                }
                adDataSQL.setTypeHome(ben.getData().getIsStatus());
                // Only status "2" with a non-empty link replaces clickurl; any other status keeps
                // whatever clickurl the reused row already had.
                if (ben.getData().getIsStatus().equals("2")) {
                    if (!TextUtils.isEmpty(ben.getData().getLinkurl())) {
                        adDataSQL.setClickurl(ben.getData().getLinkurl());
                    }
                }
                adDataSQL.setTitle("信息流");
                // LitePal's save inserts a new row or updates the row that was loaded.
                adDataSQL.save();
            }

            // Failures and completion are ignored, so a failed request leaves the stored row
            // unchanged.
            @Override
            public void onFailure(int code, String msg) {


            }

            @Override
            public void onCompleted() {


            }
        }));
    }


    @Override
    public void getNewAD(String req, OnListener callBack) {
        // Same parameters and signature as the single-argument overload, but the result goes to
        // the listener instead of the database.
        Map<String, String> map = new HashMap<>();
        map.put("f", "adsense");
        map.put("h", "getAdInfo");
        map.put("v", "1");
        map.put("market", AnalyticsConfig.getChannel(BaseApplication.getInstance()));
        map.put("adType", req);
        map.put("appkey", Constant.APPKEY);
        map.put("t", timeFormat.format(new Date().getTime()));
        try {
            map.put("sign", MD5Util.getSignature(MD5Util.getSign(map), Constant.sign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSubscription(apiStores.gethNew(map), new SubscriberCallBack<>(new ApiCallback<ADModel>() {
            @Override
            public void onSuccess(ADModel ben) {
                if (ben == null) {
                    callBack.onError();
                } else {
                    // The status string must be numeric: "2" becomes 2, while a non-numeric value
                    // makes parseInt throw NumberFormatException before the listener is reached.
                    callBack.onSucceed(Integer.parseInt(ben.getData().getIsStatus()), ben);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // Any transport or server failure becomes a bare onError; the code and message are
                // not passed on.
                callBack.onError();

            }

            @Override
            public void onCompleted() {
            }
        }));
    }


    /**
     * Result listener. "status" carries the parsed ad status and "response" the whole response.
     */
    public interface OnListener<T> {
        //所有获取完成后的数据
        void onSucceed(int status, T response);

        void onError();
    }

    /**
     * Opens the package installer for the APK at path, using a URI form that matches the running
     * Android version.
     */
    public static void installAPK(String path, FragmentActivity activity) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must equal one declared by a FileProvider in the app's manifest;
            // otherwise getUriForFile throws IllegalArgumentException.
            Uri apkUri = FileProvider.getUriForFile(activity, "com.zhuanqian.weather.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Older versions accept a plain file URI.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }
}
