/*
 * Builds the main pager's pages. With isAddAdvertising, page 0 is a WebViewFragment and page n is
 * city n-1; otherwise page n is city n. FragmentStatePagerAdapter calls getItem only when it
 * creates a page, so webViewFragment holds the last ad page it built.
 */
package com.ralrorix.weather.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralrorix.weather.bean.CityManageSQL;
import com.ralrorix.weather.fragment.WeatherFragment;
import com.ralrorix.weather.fragment.WebViewFragment;

import java.util.List;

/**
 * A weather page per saved city, after the ad page when isAddAdvertising.
 */
public class MainViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<CityManageSQL> cities;
    private final boolean isAddAdvertising;
    private WebViewFragment webViewFragment;

    public MainViewPagerAdapter(FragmentManager fm, List<CityManageSQL> cities, boolean isAddAdvertising) {
        super(fm);
        this.cities = cities;
        this.isAddAdvertising = isAddAdvertising;
    }

    @Override
    public Fragment getItem(int position) {
        if (isAddAdvertising) {
            if (position == 0) {
                webViewFragment = new WebViewFragment();
                return webViewFragment;
            }
            // Shifts to a city index; with the ad page, position 3 maps to cities.get(2).
            position--;
        }
        return WeatherFragment.newInstance(cities.get(position));
    }

    @Override
    public int getCount() {
        return isAddAdvertising ? cities.size() + 1 : cities.size();
    }

    /**
     * Null until page 0 has been built, and always null without the ad page.
     */
    public WebViewFragment getWebViewFragment() {
        return webViewFragment;
    }
}
