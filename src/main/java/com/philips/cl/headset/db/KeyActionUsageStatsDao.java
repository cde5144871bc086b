/*
 * Keeps a use counter per key name in tbl_keyaction_info. recordKeyAction looks the key up: if no
 * row exists it inserts one with count 1, otherwise it writes back the stored count plus one. Each
 * step opens its own database from DatabaseHelper and closes it in a finally block. Failures are
 * printed and reported as a null lookup or a false result.
 */
package com.philips.cl.headset.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.philips.cl.headset.db.sql.SqlTool;
import com.philips.cl.headset.pojo.KeyActionInfo;

public final class KeyActionUsageStatsDao {

    private Context context;

    public KeyActionUsageStatsDao(Context context) {
        this.context = context;
    }

    /**
     * A null argument returns false without opening the database. Success means insert returned a
     * positive row id rather than -1.
     */
    private boolean insertKeyActionInfo(KeyActionInfo keyActionInfo) {
        boolean result = false;
        SQLiteDatabase database = null;
        if (keyActionInfo != null) {
            Log.i("KeyActionUsageStatsDao", "save KeyActionName :" + keyActionInfo.getKeyName());
            try {
                database = DatabaseHelper.getInstance(context).getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                SqlTool.putBeanToContentValue("key_name", keyActionInfo.getKeyName(), contentValues);
                SqlTool.putBeanToContentValue("key_time", keyActionInfo.getKeyTime(), contentValues);
                if (database.insert("tbl_keyaction_info", null, contentValues) > 0) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns the first row whose key_name matches, or null for a null name, no match, or an
     * exception.
     */
    private KeyActionInfo queryKeyActionInfo(String keyName) {
        KeyActionInfo keyActionInfo = null;
        if (keyName != null) {
            Cursor rawQuery = null;
            SQLiteDatabase database = null;
            try {
                // A writable database is opened here although the method only reads.
                database = DatabaseHelper.getInstance(context).getWritableDatabase();
                rawQuery = database.rawQuery(" select * from tbl_keyaction_info where key_name=?",
                        new String[]{keyName});
                // Both checks must pass before the cursor is read, so an empty result leaves
                // keyActionInfo null.
                if (rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                    KeyActionInfo storedInfo = new KeyActionInfo();
                    storedInfo.setKeyName(rawQuery.getString(rawQuery.getColumnIndex("key_name")));
                    storedInfo.setKeyTime(rawQuery.getInt(rawQuery.getColumnIndex("key_time")));
                    keyActionInfo = storedInfo;
                }
            } catch (Exception e) {
                if (database != null) {
                    database.close();
                }
                e.printStackTrace();
            } finally {
                if (rawQuery != null) {
                    rawQuery.close();
                }
                if (database != null) {
                    database.close();
                }
            }
        }
        return keyActionInfo;
    }

    /**
     * For example, a stored key_time of 5 becomes 6, while an unknown key gets a new row with 1.
     * The result is true only when the insert or update changed a row; a null keyName returns
     * false.
     */
    public final boolean recordKeyAction(String keyName) {
        boolean result = false;
        if (keyName != null) {
            KeyActionInfo queryKeyActionInfo = queryKeyActionInfo(keyName);
            if (queryKeyActionInfo == null) {
                result = insertKeyActionInfo(new KeyActionInfo(keyName, 1));
            } else {
                SQLiteDatabase database = null;
                try {
                    database = DatabaseHelper.getInstance(context).getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    // The increment is computed from the value queryKeyActionInfo returned, not in
                    // SQL.
                    contentValues.put("key_time", Integer.valueOf(queryKeyActionInfo.getKeyTime() + 1));
                    if (database.update("tbl_keyaction_info", contentValues, "key_name=?",
                            new String[]{keyName}) > 0) {
                        Log.i("KeyActionUsageStatsDao", "update " + keyName + " keyAction info success");
                        result = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (database != null) {
                        database.close();
                    }
                }
            }
        }
        return result;
    }
}
