/*
 * Produces request signatures in two steps. getSign turns a parameter map into a canonical string
 * by sorting its keys and joining key=URL-encoded-value pairs. getSignature then computes HMAC-MD5
 * over that string and renders the digest as lowercase hex. Callers chain the two, as NewNetwork
 * and WeatherModel do.
 */
package com.ralrorix.weather.util;

import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MD5Util {

    /**
     * Algorithm name given to both SecretKeySpec and Mac.
     */
    private static final String HMAC_MD5 = "HmacMD5";

    /**
     * HMAC-MD5 of data with the given key, as a lowercase hex string.
     */
    public static String getSignature(String data, String key)
            throws Exception {
        // getBytes uses the platform default charset for both the key and the data.
        byte[] keyBytes = key.getBytes();
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, HMAC_MD5);
        Mac mac = Mac.getInstance(HMAC_MD5);
        mac.init(signingKey);
        // An HMAC-MD5 digest is 16 bytes, so the hex result is always 32 characters.
        byte[] rawHmac = mac.doFinal(data.getBytes());
        return (byte2hex(rawHmac));
    }

    private static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking maps a signed byte into 0..255: -1 becomes 255, giving "ff". Single digits
            // are padded, so 10 gives "a" and then "0a".
            stmp = (Integer.toHexString(b[n] & 0xFF));
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        return hs;
    }

    /**
     * Joins key=value pairs sorted by key, with URL-encoded values, lowercased.
     */
    public static String getSign(Map<String, String> parameters) {
        // Returns null for a null or empty map; getSignature cannot hash that, because
        // data.getBytes() then throws NullPointerException.
        if (parameters == null || parameters.isEmpty()) {
            return null;
        }
        Map<String, String> sortMap = MD5Util.sortMapByKey(parameters);
        String sign = "";
        for (Map.Entry<String, String> entry : sortMap.entrySet()) {
            // Pairs are joined with no separator: {v=1, f=adsense} gives "f=adsensev=1". A value
            // "a b:c" is encoded as "a+b%3Ac".
            sign += entry.getKey() + "=" + URLEncoder.encode(entry.getValue());
        }
        // Lowercases the whole string, keys and percent escapes included: "adType" becomes
        // "adtype" and "%3A" becomes "%3a". Sorting has already happened on the original case.
        return sign.toLowerCase();
    }


    /**
     * 使用 Map按key进行排序
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        // Natural String order is case-sensitive by UTF-16 value, so uppercase letters sort before
        // lowercase ones. "adType" precedes "appkey" because 'd' < 'p'.
        Map<String, String> sortMap = new TreeMap<>(new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }

    static class MapKeyComparator implements Comparator<String> {

        public int compare(String str1, String str2) {

            return str1.compareTo(str2);
        }
    }


}
