/*
 * Opens "uulog.db" at schema version 3. When the file is first created, it builds the logdata
 * table with an autoincrement integer primary key Id and two string columns, eventKey and
 * eventData. onUpgrade is empty, so databases already on disk keep their existing tables when the
 * version rises.
 */
package com.unicom.android.game.log.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "uulog.db";
    public static final int VERSION = 3;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        initTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Table's three-argument constructor calls this to register itself.
     */
    public void addTable(Table table) {
        
    }

    private void initTable(SQLiteDatabase db) {
        Table table = new Table(Table.LOGDATA);
        table.addColumn(new IntegerColumn("Id").setAutoIncrement(true).setPrimaryKey(true))
                .addColumn(new Column("eventKey", Column.Type.STRING)).addColumn(new Column("eventData", Column.Type.STRING));
        // Produces "create table logdata( " followed by the three column definitions joined by ",
        // " and then " )".
        db.execSQL(table.getCreateString());
    }
}
