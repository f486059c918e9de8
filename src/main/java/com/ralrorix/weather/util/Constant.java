/*
 * Holds app-wide settings: the value sent as the "appkey" parameter, the secret used as the HMAC
 * key for request signatures, and switches for showing ads.
 */
package com.ralrorix.weather.util;

public class Constant {
    public static final String VERSION_CODE = "1";

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String POSITION_ID = "YOUR_POSITION_ID";


    // 应用key和密钥
    public static final String APPKEY = "YOUR_APP_KEY";
    public static final String sign = "YOUR_SIGN_SECRET";

    /**
     * 广告是否显示，true是展示，false是不展示
     */
    public static boolean HOME_ADVERTISING = false;
    public static boolean OPENING_ADVERTISING = false;

}
