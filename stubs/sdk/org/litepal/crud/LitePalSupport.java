package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

/**
 * Base of the stored models (replacement for LitePal's): save() inserts a new row the first time
 * and updates that row after.
 */
public class LitePalSupport {
    private long id;

    public void setId(long id) {
        this.id = id;
    }

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.fields(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            // This stub throws here, while LitePal's save() catches failures and returns false.
            throw new IllegalStateException(e);
        }
        String table = getClass().getSimpleName();
        if (id == 0) {
            id = LitePal.table(getClass()).insert(table, null, values);
            return id != -1;
        }
        return LitePal.table(getClass()).update(table, values, "id = ?", new String[]{String.valueOf(id)}) == 1;
    }
}
