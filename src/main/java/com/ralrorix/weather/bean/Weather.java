/*
 * Gson shape of a weather reply. WeatherFragment reads entry 1 for today, entries from 2 onward
 * for the coming days, and realtime.wind.direct for the current wind.
 */
package com.ralrorix.weather.bean;

import java.util.List;

/**
 * A city's weather: entry 0 of weather is yesterday, entry 1 today, then the next days.
 * info.day holds code, state, temperature, wind direction and wind force.
 */
public class Weather {
    /**
     * Publish time, passed to MainActivity.setData together with the current clock.
     */
    private long pubTime;
    private Realtime realtime;
    /**
     * Must hold at least two entries, since showWeather reads index 1 without a check.
     */
    private List<WeatherBean> weather;

    public long getPubTime() {
        return pubTime;
    }

    public Realtime getRealtime() {
        return realtime;
    }

    public List<WeatherBean> getWeather() {
        return weather;
    }

    public static class Realtime {
        private Wind wind;

        public Wind getWind() {
            return wind;
        }
    }

    public static class Wind {
        private String direct;

        public String getDirect() {
            return direct;
        }
    }

    public static class WeatherBean {
        private String date;
        private String state;
        /**
         * Shown unchanged after the state, both on today's line and on each later day's line.
         */
        private String wenDun;
        private Info info;

        public String getDate() {
            return date;
        }

        public String getState() {
            return state;
        }

        public String getWenDun() {
            return wenDun;
        }

        public Info getInfo() {
            return info;
        }
    }

    public static class Info {
        private List<String> day;

        public List<String> getDay() {
            return day;
        }
    }
}
