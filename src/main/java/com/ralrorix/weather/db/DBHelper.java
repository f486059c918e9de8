/*
 * Owns the city lookup database. The constructor builds city.db from the bundled CSV once, inside
 * one transaction. getObscureData opens the database on each call for a substring search on name,
 * then closes it again. The no-arg constructor takes the Application instance, so BaseApplication
 * must already have been created.
 */
package com.ralrorix.weather.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrorix.weather.base.BaseApplication;
import com.ralrorix.weather.bean.CityInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The city database, made on first use from assets/city.csv (code,name,province per line).
 */
public class DBHelper {
    private static final String DB_NAME = "city.db";
    private final Context context;

    public DBHelper(Context context) {
        this.context = context;
        // The existence of the file is the only check, so the CSV is read on first use only.
        if (context.getDatabasePath(DB_NAME).exists()) {
            return;
        }
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("city.csv"), StandardCharsets.UTF_8))) {
            // A single transaction makes the inserts all-or-nothing: endTransaction without
            // setTransactionSuccessful rolls them back.
            db.beginTransaction();
            db.execSQL("CREATE TABLE city (code TEXT, name TEXT, province TEXT)");
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line must split into exactly three values to match the three placeholders;
                // for example, '001,Town,Province' binds code, name and province in that order.
                db.execSQL("INSERT INTO city VALUES (?, ?, ?)", line.split(","));
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            // Rethrows a missing or unreadable asset as an unchecked error, so the constructor
            // needn't declare IOException.
            throw new IllegalStateException("city.csv", e);
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public DBHelper() {
        this(BaseApplication.getInstance());
    }

    /**
     * The cities whose name contains name.
     */
    public List<CityInfo> getObscureData(String name) {
        List<CityInfo> list = new ArrayList<>();
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // The ? binding keeps the typed text from being read as SQL, though % and _ in it still
        // act as LIKE wildcards. For example, '州' becomes '%州%' and matches any name containing
        // it.
        try (Cursor cursor = db.rawQuery("SELECT code, name, province FROM city WHERE name LIKE ?", new String[]{"%" + name + "%"})) {
            while (cursor.moveToNext()) {
                list.add(new CityInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            db.close();
        }
        return list;
    }
}
