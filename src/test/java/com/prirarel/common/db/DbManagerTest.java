/*
 * Drives DbManager on Robolectric's SQLite. open takes a database name, a version and a handle
 * whose onCreate builds the ad table. insert, update, query, queryFirst and delete then work on
 * that database, and row turns each cursor row into "slot:shows". The calls list records which
 * handle callbacks ran, in order.
 */
package com.prirarel.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.prirarel.cb.SQLiteOpenHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {
    private final List<String> calls = new ArrayList<String>();

    private final SQLiteOpenHandle handle = new SQLiteOpenHandle() {
        public void onCreate(SQLiteDatabase db) {
            calls.add("create");
            // row reads index 1 as slot and index 2 as shows, so it depends on this column order.
            db.execSQL("CREATE TABLE ad (id INTEGER PRIMARY KEY, slot TEXT, shows INTEGER)");
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            calls.add("upgrade " + oldVersion + "->" + newVersion);
        }
    };

    private final DbManager.CursorHandler<String> row = new DbManager.CursorHandler<String>() {
        public String handle(Cursor cursor) {
            return cursor.getString(1) + ":" + cursor.getInt(2);
        }
    };

    private static ContentValues ad(String slot, int shows) {
        ContentValues values = new ContentValues();
        values.put("slot", slot);
        values.put("shows", shows);
        return values;
    }

    @Test
    public void rowsAreWrittenAndReadBack() {
        DbManager db = DbManager.getInstance(RuntimeEnvironment.getApplication());
        db.open("ads.db", 1, handle);
        assertTrue(db.insert("ad", ad("banner", 1)) > 0);
        assertTrue(db.insert("ad", ad("splash", 2)) > 0);
        assertEquals(1, db.update("ad", ad("splash", 5), "slot = ?", new String[]{"splash"}));
        assertEquals(List.of("create"), calls);

        // true sorts largest first: splash (5) comes before banner (1), keyed by positions 0 and
        // 1.
        SparseArray<String> rows = db.query("ad", null, null, null, new DbManager.Order("shows", true), row);
        assertEquals(2, rows.size());
        assertEquals("splash:5", rows.get(0));
        assertEquals("banner:1", rows.get(1));
        // Only banner matches, since 1 < 3 but 5 is not. The bound text "3" compares as a number
        // because shows has INTEGER affinity.
        assertEquals("banner:1", db.queryFirst("ad", "shows < ?", new String[]{"3"}, row));

        assertTrue(db.delete("ad", "slot = ?", new String[]{"banner"}));
        assertEquals("splash:5", db.queryFirst("ad", null, null, row));
        assertTrue(db.delete("ad"));
        assertNull(db.queryFirst("ad", null, null, row));
        assertFalse(db.delete("no_such_table"));

        // The upgrade 1->2 is checked only after a query has used the reopened database.
        db.open("ads.db", 2, handle);
        db.query("ad", null, null, null, null, row);
        assertEquals(List.of("create", "upgrade 1->2"), calls);
    }

    @Test
    public void emptyNameOrVersionZeroBuildsNoHelper() {
        DbManager db = DbManager.getInstance(RuntimeEnvironment.getApplication());
        db.open("keep.db", 1, handle);
        db.insert("ad", ad("kept", 1));
        // The empty name, version 0 and null handle are each refused, so keep.db and its kept row
        // stay in use.
        db.open("", 1, handle);
        db.open("other.db", 0, handle);
        db.open("other.db", 1, null);
        assertEquals("kept:1", db.queryFirst("ad", null, null, row));
    }
}
