/*
 * Checks the LitePal records and the city database directly, without any activity: saved cities
 * come back in save order, a status set as a string is kept as an int, and DBHelper finds cities
 * by part of a name.
 */
package com.ralrorix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrorix.weather.base.BaseApplication;
import com.ralrorix.weather.bean.ADDataSQL;
import com.ralrorix.weather.bean.CityInfo;
import com.ralrorix.weather.bean.CityManageSQL;
import com.ralrorix.weather.db.DBHelper;

import java.util.List;

import org.junit.Test;
import org.litepal.LitePal;

public class StoreTest extends AppTest {

    @Test
    public void savedCitiesComeBackInOrderAndSavingAgainUpdates() {
        saveCity("101280601", "深圳", "粤海街道");
        CityManageSQL beijing = saveCity("101010100", "北京", null);
        // Saving a row that is already saved updates it, so the count stays at two and the second
        // row carries the json.
        beijing.setJson("{}");
        beijing.save();

        List<CityManageSQL> all = CityManageSQL.findAllData();
        assertEquals(2, all.size());
        assertEquals("深圳", all.get(0).getCity());
        assertEquals("粤海街道", all.get(0).getStandby1());
        assertEquals("{}", all.get(1).getJson());
        assertEquals("深圳", LitePal.findFirst(CityManageSQL.class).getCity());
    }

    @Test
    public void adRecordKeepsItsStatusAsInt() {
        assertEquals(null, LitePal.findFirst(ADDataSQL.class));
        // A record whose status was never set reads 0.
        assertEquals(0, new ADDataSQL().getTypeHome());
        ADDataSQL ad = new ADDataSQL();
        ad.setTypeHome("2");
        ad.setClickurl("http://127.0.0.1/ad.html");
        ad.save();

        ADDataSQL stored = LitePal.findFirst(ADDataSQL.class);
        assertEquals(2, stored.getTypeHome());
        assertEquals("http://127.0.0.1/ad.html", stored.getClickurl());
    }

    @Test
    public void cityDatabaseFindsCitiesByPartOfTheName() {
        // One DBHelper is built with the application before the no-argument ones are used, and the
        // test keeps that order.
        new DBHelper(BaseApplication.getInstance());
        List<CityInfo> found = new DBHelper().getObscureData("深圳");
        assertEquals(1, found.size());
        assertEquals("101280601", found.get(0).getCode());
        assertEquals("广东", found.get(0).getProvince());
        // A name with no match gives an empty list, not null.
        assertTrue(new DBHelper().getObscureData("火星").isEmpty());
    }
}
