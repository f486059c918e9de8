/*
 * LitePal-stored saved city. CityManagementActivity creates rows from a CityInfo, the main pager
 * shows one page per row, and WeatherFragment writes the loaded weather back into json and saves.
 * cityCode is the key used both for duplicate checks and for weather requests.
 */
package com.ralrorix.weather.bean;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * A saved city. standby1 holds the located street, json the last weather its page loaded.
 */
public class CityManageSQL extends LitePalSupport {
    private String city;
    /**
     * Compared with CityInfo.getCode() to refuse a second copy of the same city.
     */
    private String cityCode;
    private String province;
    private String district;
    private String standby1;
    /**
     * Gson text of the last Weather; null until that city's page has loaded once.
     */
    private String json;
    /**
     * Two separate flags: defaultAddress and isDefault are distinct stored fields.
     */
    private boolean defaultAddress;
    private boolean isDefault;

    /**
     * All saved cities, in the order they were saved.
     */
    public static List<CityManageSQL> findAllData() {
        return LitePal.findAll(CityManageSQL.class);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStandby1() {
        return standby1;
    }

    public void setStandby1(String standby1) {
        this.standby1 = standby1;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
