/*
 * Keeps one SQLiteOpenHelper per database name, built on the application context. The schema comes
 * from statements the caller passes, not from onCreate or onUpgrade, which do nothing. Thin
 * wrappers pass queries and writes straight to the readable or writable database, and clear
 * empties every user table of a database that already exists.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用数据库帮助类：每个数据库名一个实例，getInstance 时执行传入的建表语句（应带 if not exists）。
 */
public class DataBaseOpenHelper extends SQLiteOpenHelper {

    private static final Map<String, DataBaseOpenHelper> instances = new HashMap<>();
    private final Context mContext;
    private final String mName;

    private DataBaseOpenHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
        mContext = context;
        mName = dbName;
    }

    /**
     * The version given on the first call for a name is kept, and later calls with another version
     * reuse the existing helper. The statements run on every call, so each one must tolerate a
     * table that already exists.
     */
    public static synchronized DataBaseOpenHelper getInstance(Context ctx, String dbName, int version, List<?> createSqls) {
        DataBaseOpenHelper helper = instances.get(dbName);
        if (helper == null) {
            helper = new DataBaseOpenHelper(ctx.getApplicationContext(), dbName, version);
            instances.put(dbName, helper);
        }
        for (Object sql : createSqls) {
            helper.getWritableDatabase().execSQL(sql.toString());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public long insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    /** 清空本库所有表的数据（库文件还不存在时不创建它） */
    public void clear() {
        // Opening a writable database would create the file, so a database that was never opened
        // is left alone.
        if (!mContext.getDatabasePath(mName).exists()) return;
        SQLiteDatabase db = getWritableDatabase();
        // Lists user tables only, skipping SQLite's internal tables and Android's locale table;
        // rows are deleted and the tables are kept.
        Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name not like 'sqlite_%' and name != 'android_metadata'", null);
        while (c.moveToNext()) {
            db.delete(c.getString(0), null, null);
        }
        c.close();
    }
}
