/*
 * Gson shape of the h5 ad reply, holding only the page URL.
 */
package com.ralrorix.weather.bean;

/**
 * The h5 ad: the page to show.
 */
public class Advertising {
    private String url;

    public String getUrl() {
        return url;
    }
}
