/*
 * Per-city page of the main pager. onCreateView asks WeatherModel for the city's weather. On
 * success it stores the result as Gson text in the city's row, fills the two text views, and, if
 * this page is the visible one, reports the publish time and city name to MainActivity. The pager
 * sets visibility hints separately from loading, so showTime is called from both paths and acts
 * only once both the data and visibility are present.
 */
package com.ralrorix.weather.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralrorix.weather.MainActivity;
import com.ralrorix.weather.R;
import com.ralrorix.weather.bean.CityManageSQL;
import com.ralrorix.weather.bean.Weather;
import com.ralrorix.weather.mvp.model.CallBack;
import com.ralrorix.weather.mvp.model.WeatherModel;

/**
 * One city's page: loads its weather, keeps it as the city's json and shows today and the next
 * days. The current page hands the publish time to MainActivity.setData.
 */
public class WeatherFragment extends Fragment {
    private CityManageSQL city;
    /**
     * Null until the first successful load, so a visibility hint that arrives first does nothing.
     */
    private Weather weather;
    private TextView tvToday;
    private TextView tvDays;

    /**
     * The page keeps the city object itself, so that the json it stores is seen by the caller's list.
     */
    public static WeatherFragment newInstance(CityManageSQL city) {
        WeatherFragment fragment = new WeatherFragment();
        fragment.city = city;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        tvToday = view.findViewById(R.id.tv_today);
        tvDays = view.findViewById(R.id.tv_days);
        WeatherModel.getInstant().getWeather(city.getCityCode(), new CallBack() {
            @Override
            public void onSuccess(Object data, boolean success, String msg) {
                // A reply with success false shows its msg on the today line and leaves the stored
                // json untouched.
                if (!success) {
                    tvToday.setText(msg);
                    return;
                }
                weather = (Weather) data;
                // Updates the shared CityManageSQL object and its row together, so the list behind
                // the pager sees the new json too.
                city.setJson(new Gson().toJson(weather));
                city.save();
                showWeather();
                // Covers the case where the page became visible before the data arrived.
                showTime();
            }

            @Override
            public void onFailure(String msg) {
                tvToday.setText(msg);
            }
        });
        return view;
    }

    private void showWeather() {
        Weather.WeatherBean today = weather.getWeather().get(1);
        tvToday.setText(today.getState() + " " + today.getWenDun() + "\n" + weather.getRealtime().getWind().getDirect());
        StringBuilder days = new StringBuilder();
        // Starts at 2 because entry 0 is yesterday and entry 1 is already shown above; for
        // example, 5 entries give three lines.
        for (int i = 2; i < weather.getWeather().size(); i++) {
            Weather.WeatherBean day = weather.getWeather().get(i);
            days.append(day.getDate()).append("  ").append(day.getState()).append("  ").append(day.getWenDun()).append("\n");
        }
        tvDays.setText(days);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers data that arrived before the page became visible; showTime ignores the call if
        // either is missing.
        showTime();
    }

    private void showTime() {
        if (weather != null && getUserVisibleHint() && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setData(weather.getPubTime(), System.currentTimeMillis(), city.getCity());
        }
    }
}
