/*
 * Gson shape of an ad-setting reply. All three fields stay strings exactly as sent.
 */
package com.ralrorix.weather.bean;

/**
 * The ad setting of one adType: isStatus 1 is the ad SDK, 2 the server's own image and link.
 */
public class ADModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String isStatus;
        private String litpic;
        private String linkurl;

        public String getIsStatus() {
            return isStatus;
        }

        public String getLitpic() {
            return litpic;
        }

        public String getLinkurl() {
            return linkurl;
        }
    }
}
