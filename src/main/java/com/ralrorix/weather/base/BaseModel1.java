/*
 * Same client and interceptor as BaseModel, but rooted at ApiStores.BaseURL instead of the weather
 * host.
 */
package com.ralrorix.weather.base;

import com.ralrorix.weather.util.retrofit.ApiStores;

/**
 * Retrofit over the app host (ApiStores.BaseURL), for the relative path index.php.
 */
public class BaseModel1 extends BaseModel {

    public BaseModel1() {
        super(ApiStores.BaseURL);
    }
}
