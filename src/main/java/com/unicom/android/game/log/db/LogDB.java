/*
 * Stores LogEvents in the logdata table through Database. saveLogEvent inserts the key and data
 * and lets autoincrement assign the Id. getLogEvents reads every row back as events that carry
 * their ids. delLogEvent removes a row by id. LogAgent reads from it for uploadAllLog and passes
 * it on to the request listeners.
 */
package com.unicom.android.game.log.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.unicom.android.game.log.LogEvent;

import java.util.ArrayList;
import java.util.List;

public class LogDB {

    private Context mContext;
    
    private Database mDb;
    
    public LogDB(Context context) {
        mContext = context;
        openDatabase();
    }
    
    private void openDatabase()
    {
        try {
            // If opening fails, the exception is only printed and mDb stays null for the later
            // calls.
            if (mDb == null){
                mDb = new Database(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void delLogEvent(LogEvent event) {
        // Only events loaded from the table have an id, so events that were sent directly are
        // skipped.
        if((event != null) && (event.getId() != null)) {
            ContentValues values = new ContentValues();
            values.put("eventKey", event.getEventKey());
            values.put("eventData", event.getEventData());
            mDb.delete(Table.LOGDATA, " Id = ? ", new String[]{event.getId() + ""});
        }
    }
    
    public List<LogEvent> getLogEvents() {
        List<LogEvent> list = new ArrayList<LogEvent>();
        // Reads the whole table with no ordering.
        Cursor cursor = mDb.query(Table.LOGDATA);
        // Column indexes are resolved once, before the row loop.
        int idIndex = cursor.getColumnIndex("Id");
        int eventKeyIndex = cursor.getColumnIndex("eventKey");
        int eventDataIndex = cursor.getColumnIndex("eventData");
        while (cursor.moveToNext()) {
            LogEvent event = new LogEvent(cursor.getInt(idIndex), cursor.getString(eventKeyIndex), cursor.getString(eventDataIndex));
            list.add(event);
        }
        // The cursor is closed here, and the returned list does not depend on it.
        cursor.close();
        return list;
    }
    
    public void saveLogEvent(LogEvent event) {
        if(event != null) {
            ContentValues values = new ContentValues();
            values.put("eventKey", event.getEventKey());
            values.put("eventData", event.getEventData());
            // The new row id is not written back to the event, so the event passed in keeps a null
            // id.
            mDb.insert(Table.LOGDATA, values);
        }
    }
}
