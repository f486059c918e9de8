package com.tencent.map.geolocation;

/**
 * Stand-in for Tencent's location SDK (device and service bound): a located place.
 */
public interface TencentLocation {
    int ERROR_OK = 0;

    String getProvince();

    String getCity();

    String getDistrict();

    String getStreet();
}
