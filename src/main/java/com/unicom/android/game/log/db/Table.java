/*
 * Describes a table by its name and an ordered list of columns, and builds the matching create
 * statement. It also offers insert, query, update and delete in content-provider style. These run
 * through a DatabaseHelper and notify observers of the given Uri through the ContentResolver.
 * Those four methods need the three-argument constructor. The one-argument constructor, used by
 * DatabaseHelper, leaves helper and context null and only supports building the create statement.
 */
package com.unicom.android.game.log.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Table {
	
	private String COLUMN_DEFINITION_SEPERATOR = ", ";
	
	private Context context;
    private String name;
	private List<Column> columnList = new ArrayList<Column>();
	private DatabaseHelper databaseHelper;
	
	/**
	 * A non-null helper is given this table through addTable.
	 */
	public Table(String name, DatabaseHelper databaseHelper, Context context) {
		this.name = name;
		this.databaseHelper = databaseHelper;
		if(databaseHelper != null) {
		    databaseHelper.addTable(this);
		}
		this.context = context;
	}
	
	public Table(String name) {
		this.name = name;
	}
	
	/**
	 * For example, removeEnd("a, b, ", ", ") returns "a, b", and a string without that ending is
	 * returned unchanged.
	 */
	private static String removeEnd(String s, String end) {
		if (s.endsWith(end)) {
			return s.substring(0, s.length() - end.length());
		}
		return s;
	}
	
	public Table addColumn(Column column) {
		columnList.add(column);
		return this;
	}
	
	public void afterCreate(SQLiteDatabase db) {}

	public void beforeCreate(SQLiteDatabase db) {}
	
	public int delete(Uri uri, String where, String[] selectionArgs) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int result = db.delete(getName(), where, selectionArgs);
		context.getContentResolver().notifyChange(uri, null);
		return result;
	}
	
	/**
	 * Columns are emitted in the order they were added. For example, columns x and y on table t
	 * give "create table t( x, y )", and with no columns only "create table t" is returned.
	 */
	public String getCreateString() {
		String ret = "create table " + name;
		if (columnList.size() > 0) {
			ret += "( ";
			for (Column col : columnList) {
				ret += col.getCreateString() + COLUMN_DEFINITION_SEPERATOR;
			}
			// Removes the separator left after the last column.
			ret = removeEnd(ret, COLUMN_DEFINITION_SEPERATOR);
			ret += " )";
		}
		return ret;
	}
	
	public String getName() {
		return name;
	}
	
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// insertOrThrow throws on failure instead of returning -1.
		long rowId = db.insertOrThrow(getName(), "ID", values);
        context.getContentResolver().notifyChange(uri, null);
        // The new row id is appended as a path segment, so row 7 gives the given Uri followed by
        // "/7".
        return uri.buildUpon().appendPath(String.valueOf(rowId)).build();
	}
	
	public static final String LOGDATA = "logdata";
    public static final String NOTIFICATION = "notification";
    
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOder) {
		// A readable handle is enough here, and no change notification is sent.
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		return db.query(getName(), projection, selection, selectionArgs, null, null, sortOder);
	}
	
	public int update(Uri uri, ContentValues values, String where, String[] params) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int result = db.update(getName(), values, where, params);
		// Observers are notified even when no rows changed.
		context.getContentResolver().notifyChange(uri, null);
		return result;
	}
}
