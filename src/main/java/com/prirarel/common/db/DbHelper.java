/*
 * Wraps SQLiteOpenHelper so that schema work goes to a SQLiteOpenHandle, and offers thin insert,
 * update, delete and query calls. Every call opens the database lazily through getReadableDatabase
 * or getWritableDatabase. Both public query forms pass through one private query, which turns each
 * cursor row into an object with the caller's CursorHandler.
 */
package com.prirarel.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.prirarel.cb.SQLiteOpenHandle;

/**
 * 数据库Helper: create and upgrade go to the handle given to DbManager.open.
 */
public class DbHelper extends SQLiteOpenHelper {
    private final SQLiteOpenHandle handle;

    public DbHelper(Context context, String dbName, int dbVersion, SQLiteOpenHandle handle) {
        // The null argument picks SQLite's default cursor factory. A dbVersion above the stored
        // version triggers onUpgrade on the first open.
        super(context, dbName, null, dbVersion);
        this.handle = handle;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        handle.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        handle.onUpgrade(db, oldVersion, newVersion);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows changed, 0 when the where clause matches nothing.
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 when SQLite's insert reports an error.
        return getWritableDatabase().insert(table, null, values);
    }

    /**
     * The rows the handler made, keyed by their position in the result.
     */
    public <T> SparseArray<T> query(String table, String[] fieldsName, String selection,
                                    String[] selectionArgs, DbManager.Order order,
                                    DbManager.CursorHandler<T> handler) {
        // A null order leaves rows in whatever order SQLite returns them.
        return query(table, fieldsName, selection, selectionArgs,
                order == null ? null : order.toString(), null, handler);
    }

    /**
     * The first row the handler made, or null when nothing matches.
     */
    public <T> T queryFirst(String table, String selection, String[] selectionArgs,
                            DbManager.CursorHandler<T> handler) {
        // The limit "1" keeps at most one row at position 0, and SparseArray.get returns null when
        // that key is absent, which gives null for no match.
        return query(table, null, selection, selectionArgs, null, "1", handler).get(0);
    }

    private <T> SparseArray<T> query(String table, String[] fieldsName, String selection,
                                     String[] selectionArgs, String orderBy, String limit,
                                     DbManager.CursorHandler<T> handler) {
        SparseArray<T> rows = new SparseArray<T>();
        Cursor cursor = getReadableDatabase().query(table, fieldsName, selection, selectionArgs,
                null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                // Keys are the cursor positions 0, 1, 2 and so on, so the array behaves like a
                // list. A handler that returns null still takes a slot.
                rows.put(cursor.getPosition(), handler.handle(cursor));
            }
        } finally {
            // Closed in finally, so a throwing handler does not leave the cursor open.
            cursor.close();
        }
        return rows;
    }

    /**
     * True when the delete ran, whatever number of rows it removed.
     */
    public boolean delete(String table, String whereClause, String[] whereArgs) {
        try {
            getWritableDatabase().delete(table, whereClause, whereArgs);
            // delete's row count is dropped, and only an SQLException turns the result false.
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
