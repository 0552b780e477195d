/*
 * Callback that receives an open SQLite database together with its old and new version numbers.
 */
package com.oblarel.NewCloudApp.myInterface;

import android.database.sqlite.SQLiteDatabase;

public interface OnSqliteUpdateListener {
    void onSqliteUpdateListener(SQLiteDatabase db, int oldVersion, int newVersion);
}
