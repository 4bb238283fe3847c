/*
 * Callbacks that own schema creation and migration for a database opened through DbHelper.
 */
package com.prirarel.cb;

import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite的事件回调: DbHelper hands its create and upgrade to these.
 */
public interface SQLiteOpenHandle {
    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
