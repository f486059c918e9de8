/*
 * Lets the user type part of a city name and pick one match. Each text change queries
 * DBHelper.getObscureData again and refills the list. The cities field is kept in the same order
 * as the adapter rows, so a tapped position indexes it directly. The chosen CityInfo is
 * Serializable, which is what lets it travel back in the result Intent.
 */
package com.ralrorix.weather.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ralrorix.weather.R;
import com.ralrorix.weather.base.BaseActivity;
import com.ralrorix.weather.bean.CityInfo;
import com.ralrorix.weather.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the city database by name; the picked city goes back as extra "KEY" with RESULT_OK.
 */
public class AddCityActivity extends BaseActivity {
    /**
     * Kept in step with the adapter's rows: row i shows cities.get(i), so the two are always
     * replaced together.
     */
    private List<CityInfo> cities = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getResourceId() {
        return R.layout.activity_add_city;
    }

    @Override
    protected void initView() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lvCity = findViewById(R.id.lv_city);
        lvCity.setAdapter(adapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cities because afterTextChanged rebuilt both from the same
                // list. CityManagementActivity reads this extra back under the same key.
                setResult(RESULT_OK, new Intent().putExtra("KEY", cities.get(position)));
                finish();
            }
        });
        EditText etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                // An empty or blank query gives no rows rather than a LIKE '%%' that matches every
                // city. For example, '  京 ' is trimmed to '京' before it is searched.
                cities = name.isEmpty() ? new ArrayList<CityInfo>() : new DBHelper().getObscureData(name);
                // Cleared before refilling, so matches from the previous query never linger.
                adapter.clear();
                for (CityInfo info : cities) {
                    adapter.add(info.getName() + "  " + info.getProvince());
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBroadcast(Context context, Intent intent) {

    }
}
