package com.belbetra.db.utils;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.belbetra.base.CldBase;
import com.belbetra.db.annotation.Column;
import com.belbetra.db.annotation.PrimaryKey;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Stores annotated objects in the app database: one table per class (its simple name), one column
 * per field marked with Column. The table is created on first use.
 */
public class DbHelper {

    public static final String DB_NAME = "cld.db";

    /**
     * Inserts every object of the list (rows with the same primary key are replaced). Returns the
     * number of rows written.
     */
    public static synchronized int saveAll(List<?> list) {
        if (null == list || list.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = CldBase.getAppContext().openOrCreateDatabase(DB_NAME, 0, null);
        int count = 0;
        try {
            Class<?> cls = list.get(0).getClass();
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
            sql.append(cls.getSimpleName()).append(" (");
            String sep = "";
            for (Field f : cls.getDeclaredFields()) {
                Column col = f.getAnnotation(Column.class);
                if (null != col) {
                    sql.append(sep).append(col.name());
                    if (null != f.getAnnotation(PrimaryKey.class)) {
                        sql.append(" PRIMARY KEY");
                    }
                    sep = ", ";
                }
            }
            db.execSQL(sql.append(")").toString());
            db.beginTransaction();
            for (Object o : list) {
                ContentValues values = new ContentValues();
                for (Field f : cls.getDeclaredFields()) {
                    Column col = f.getAnnotation(Column.class);
                    if (null != col) {
                        f.setAccessible(true);
                        Object v = f.get(o);
                        values.put(col.name(), null == v ? null : v.toString());
                    }
                }
                if (db.insertWithOnConflict(cls.getSimpleName(), null, values,
                        SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
        }
        return count;
    }
}
