package com.prirarel.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import com.prirarel.Ut;
import com.prirarel.cb.SQLiteOpenHandle;

/**
 * 数据库管理
 */
public class DbManager {
    /**
     * One shared instance per process; the context given on the first getInstance call is kept for
     * good.
     */
    private static DbManager instance = null; // 自身实例
    private String dbName = null;           // 数据库名称
    private int dbVersion = 0;              // 数据库版本
    private DbHelper helper = null;         // 数据库管理者Helper
    private Context context = null;         // SDK的上下文

    /**
     * 构造函数
     * @param context SDK的上下文
     */
    private DbManager(Context context) {
        this.context = context;
    }

    /**
     * 获取单例
     * @param context SDK的上下文
     * @return 返回实例
     */
    public static DbManager getInstance(Context context) {
        // Locking on the class makes sure two threads cannot both see null and build two managers.
        synchronized (DbManager.class) {
            if (instance == null) {
                instance = new DbManager(context);
            }
            return instance;
        }
    }

    /**
     * 更新数据
     * @param table 表名
     * @param values 值列表
     * @param whereClause 条件
     * @param whereArgs 条件参数
     * @return 操作结果
     */
    public int update(String table, ContentValues values,
                      String whereClause, String[] whereArgs) {
        // helper is only set by open, so open must succeed before update, insert, query or delete
        // is called.
        return helper.update(table, values, whereClause, whereArgs);
    }

    /**
     * 插入数据
     * @param table 表名
     * @param values 值列表
     * @return 操作结果
     */
    public long insert(String table, ContentValues values) {
        return helper.insert(table, values);
    }

    /**
     * 查询数据
     * @param table 表名
     * @param fieldsName 字段名列表
     * @param selection 条件
     * @param selectionArgs 条件参数
     * @param handler Cursor处理回调
     * @param order 排序
     * @return 查询的数据
     */
    public <T> SparseArray<T> query(String table, String[] fieldsName,
                                    String selection, String[] selectionArgs, DbManager.Order order,
                                    DbManager.CursorHandler<T> handler) {
        return helper.query(table, fieldsName, selection, selectionArgs, order, handler);
    }

    /**
     * 查询一条数据
     * @param table 表名
     * @param selection 条件
     * @param selectionArgs 条件参数
     * @param handler Cursor回调
     * @param <T> 泛型
     * @return 数据对象
     */
    public <T> T queryFirst(String table, String selection, String[] selectionArgs,
                            DbManager.CursorHandler<T> handler) {
        return helper.queryFirst(table, selection, selectionArgs, handler);
    }

    /**
     * 打开数据库
     * @param dbName 数据库名称
     * @param dbVersion 数据库版本
     * @param handle SQLite的事件回调
     */
    public void open(String dbName, int dbVersion, SQLiteOpenHandle handle) {
        // Name and version are stored even when the arguments are rejected below.
        this.dbName = dbName;
        this.dbVersion = dbVersion;
        // With a null handle, an empty name or a version of 0 or less, no helper is built and the
        // previous one (or null) stays in use.
        if (handle != null && !Ut.isStringEmpty(dbName) && dbVersion > 0) {
            // Each valid call replaces the helper, so calling open again with a new name or
            // version switches databases.
            helper = new DbHelper(context, dbName, dbVersion, handle);
        }
    }

    /**
     * 删除表中全部数据
     * @param table 表名
     * @return 结果
     */
    public boolean delete(String table) {
        // Null clause and arguments select every row, so this empties the table.
        return delete(table, null, null);
    }

    /**
     * 删除数据
     * @param table 表名
     * @param whereClause 条件
     * @param whereArgs 条件参数
     * @return 结果
     */
    public boolean delete(String table, String whereClause, String[] whereArgs) {
        return helper.delete(table, whereClause, whereArgs);
    }

    /**
     * 排序: a query's sort order, a field name and its direction.
     */
    public static class Order {
        private final String field;
        private final boolean desc;

        public Order(String field, boolean desc) {
            this.field = field;
            this.desc = desc;
        }

        @Override
        public String toString() {
            return field + (desc ? " DESC" : " ASC");
        }
    }

    /**
     * Cursor处理回调: turns the cursor's current row into a T.
     */
    public interface CursorHandler<T> {
        T handle(Cursor cursor);
    }
}
