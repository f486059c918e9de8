package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Replacement for LitePal, which no registry here serves: the calls this app makes, on Android's
 * SQLite. Each model class gets a table of its simple name, with an id and a column per field.
 */
public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    /**
     * Binds the store to this application; a handle of an earlier application is closed.
     */
    public static void initialize(Context appContext) {
        if (database != null) {
            database.close();
        }
        database = null;
        tables.clear();
        context = appContext;
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = find(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null);
    }

    private static <T> List<T> find(Class<T> modelClass, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = table(modelClass).query(modelClass.getSimpleName(), null, null, null, null, null, "id", limit)) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                ((LitePalSupport) model).setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                for (Field field : fields(modelClass)) {
                    int column = cursor.getColumnIndexOrThrow(field.getName());
                    if (field.getType() == String.class) {
                        field.set(model, cursor.getString(column));
                    } else if (field.getType() == boolean.class) {
                        field.setBoolean(model, cursor.getInt(column) != 0);
                    } else if (field.getType() == long.class) {
                        field.setLong(model, cursor.getLong(column));
                    } else {
                        // Every other field type is set as an int here; LitePal itself also maps
                        // float, double, char and Date fields.
                        field.setInt(model, cursor.getInt(column));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /**
     * The database, with the model's table made if it isn't there yet.
     */
    public static SQLiteDatabase table(Class<?> modelClass) {
        if (database == null) {
            // The file name is fixed and each table is made on first use, unlike LitePal, which
            // takes the database name, version and mapped classes from assets/litepal.xml.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName()
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    /**
     * The stored fields: the model's own, not static or transient.
     */
    public static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
