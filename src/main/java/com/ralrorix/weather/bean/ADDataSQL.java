/*
 * LitePal-stored ad record that WebViewFragment reads for its click URL; typeHome is parsed from
 * the server's string when it is set.
 */
package com.ralrorix.weather.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The stored home-ad setting. typeHome 0 or 1 means no ad page.
 */
public class ADDataSQL extends LitePalSupport {
    private int typeHome;
    private String clickurl;
    private String title;

    public int getTypeHome() {
        return typeHome;
    }

    /**
     * The server's status string, a number.
     */
    public void setTypeHome(String typeHome) {
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, so a bad
        // status fails here.
        this.typeHome = Integer.parseInt(typeHome);
    }

    public String getClickurl() {
        return clickurl;
    }

    public void setClickurl(String clickurl) {
        this.clickurl = clickurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
