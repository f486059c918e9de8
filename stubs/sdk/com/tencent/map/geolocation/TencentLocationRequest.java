package com.tencent.map.geolocation;

/**
 * Stand-in for Tencent's location SDK: a request; its level changes nothing here.
 */
public class TencentLocationRequest {

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }
}
