/*
 * Lists the saved CityManageSQL rows and returns either a picked city's code or, after an add,
 * just RESULT_OK. Adding goes through AddCityActivity under request code ADD_CITY. The returned
 * CityInfo is copied into a new CityManageSQL row unless its code is already saved. initData then
 * reloads, keeping all and the adapter aligned.
 */
package com.ralrorix.weather.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrorix.weather.R;
import com.ralrorix.weather.base.BaseActivity;
import com.ralrorix.weather.bean.CityInfo;
import com.ralrorix.weather.bean.CityManageSQL;

import java.util.List;

/**
 * The saved cities. A picked one goes back with RESULT_OK and its code as extra "data"; after a
 * city is added the result is RESULT_OK too, so that the main screen rebuilds its pages.
 */
public class CityManagementActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult to pick out AddCityActivity's reply.
     */
    private static final int ADD_CITY = 1;
    /**
     * In the same order as the adapter rows; onItemClick indexes it by list position.
     */
    private List<CityManageSQL> all;
    private ArrayAdapter<String> adapter;

    @Override
    protected int getResourceId() {
        return R.layout.activity_city_management;
    }

    @Override
    protected void initView() {
        initTitle("城市管理");
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CityManagementActivity.this, AddCityActivity.class), ADD_CITY);
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lvCity = findViewById(R.id.lv_city);
        lvCity.setAdapter(adapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("data", all.get(position).getCityCode()));
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        all = CityManageSQL.findAllData();
        adapter.clear();
        for (CityManageSQL city : all) {
            adapter.add(city.getCity());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, or leaving AddCityActivity without a pick (RESULT_CANCELED), leaves
        // the list unchanged.
        if (requestCode != ADD_CITY || resultCode != RESULT_OK) {
            return;
        }
        CityInfo cityInfo = (CityInfo) data.getSerializableExtra("KEY");
        // Duplicate check by city code. Picking an already saved city returns early, so no second
        // row is saved and the result is not touched.
        for (CityManageSQL city : all) {
            if (city.getCityCode().equals(cityInfo.getCode())) {
                return;
            }
        }
        CityManageSQL cityManageSQL = new CityManageSQL();
        cityManageSQL.setCityCode(cityInfo.getCode());
        cityManageSQL.setCity(cityInfo.getName());
        cityManageSQL.setProvince(cityInfo.getProvince());
        cityManageSQL.save();
        // Set before the screen closes, so the caller rebuilds its pages. It stays RESULT_OK even
        // if the user then backs out without picking a city.
        setResult(RESULT_OK);
        // Re-reads from the database so the new row shows and all gains it at the matching
        // position.
        initData();
    }

    @Override
    protected void getBroadcast(Context context, Intent intent) {

    }
}
