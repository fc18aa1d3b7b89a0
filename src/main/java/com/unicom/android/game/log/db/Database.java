/*
 * Thin wrapper around one writable SQLiteDatabase that DatabaseHelper opens in the constructor.
 * Every method forwards to that handle, passing table names, where clauses and arguments through
 * unchanged. Query methods return open cursors, and the caller must close them. The handle stays
 * open until close() is called.
 */
package com.unicom.android.game.log.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Database {

    private DatabaseHelper mDbHelper = null;
    private Context mContext;
    private SQLiteDatabase mDb;

    public Database(Context context) {
        mContext = context;
        if (mDbHelper == null) {
            mDbHelper = new DatabaseHelper(mContext);
        }
        // On first use this creates the file, running DatabaseHelper.onCreate. It can throw, and
        // LogDB catches that.
        mDb = mDbHelper.getWritableDatabase();
    }

    /**
     * 清空数据库表数据
     * 
     * @param tableName 表名
     */
    public void clearTable(String tableName) {
        // A null where clause deletes every row in the table.
        mDb.delete(tableName, null, null);
    }

    /**
     * 关闭数据库
     */
    public void close() {
        try {
            if (mDb.isOpen())
                mDb.close();
            // Dropping the helper means a later constructor call builds a fresh one.
            mDbHelper = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(String tableName, String where, String[] params) {
        mDb.delete(tableName, where, params);
    }

    public long insert(String tableName, ContentValues value) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure instead of throwing.
        return mDb.insert(tableName, null, value);
    }

    public Cursor query(String tableName) {
        return mDb.query(tableName, null, null, null, null, null, null);
    }

    public Cursor query(String tableName, String orderByColumn, int start, int pageSize) {
        // With start 20 and pageSize 10, the limit is " 20 ,10": skip 20 rows and return the next
        // 10.
        String limit = " " + start + " ," + pageSize;
        return mDb.query(tableName, null, null, null, null, null, orderByColumn, limit);
    }

    public Cursor query(String tableName, String column, String param) {
        // Only the value is bound as an argument, while the column name is placed into the SQL
        // text as given.
        return mDb.query(tableName, null, " " + column + "=? ", new String[] { param }, null, null, null);
    }

    public Cursor query(String tableName, String column, String param, String orderByColumn) {
        return mDb.query(tableName, null, " " + column + "=? ", new String[] { param }, null, null, orderByColumn);
    }

    public Cursor query(String tableName, String[] columns, String where, String[] params) {
        return mDb.query(tableName, columns, where, params, null, null, null);
    }

    public Cursor rawQuery(String sql, String[] params) {
        return mDb.rawQuery(sql, params);
    }

    public long update(String tableName, ContentValues value, String where, String[] params) {
        // Returns the number of rows changed.
        return mDb.update(tableName, value, where, params);
    }
}
