/*
 * Keeps a choice counter per headset name in tbl_headset_usage. recordHeadsetChoice looks the name
 * up: if no row exists it inserts one with count 1, otherwise it writes back the stored count plus
 * one. The lookup and the write each open their own database from DatabaseHelper and close it
 * before returning. Errors are printed and show up as a null lookup or a false result.
 */
package com.philips.cl.headset.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.philips.cl.headset.db.sql.SqlTool;
import com.philips.cl.headset.pojo.HeadsetInfo;

public final class HeadsetUsageStatsDao {

    private Context context;

    public HeadsetUsageStatsDao(Context context) {
        this.context = context;
    }

    /**
     * A null argument returns false without touching the database.
     */
    private boolean insertHeadsetInfo(HeadsetInfo headsetInfo) {
        boolean result = false;
        SQLiteDatabase database = null;
        if (headsetInfo != null) {
            Log.i("HeadsetUsageStatsDao", "save HeadsetName :" + headsetInfo.getHeadsetName());
            try {
                database = DatabaseHelper.getInstance(context).getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                SqlTool.putBeanToContentValue("headsetName", headsetInfo.getHeadsetName(), contentValues);
                SqlTool.putBeanToContentValue("choiceTime", headsetInfo.getChoiceTime(), contentValues);
                // insert returns the new row id, or -1 on failure, so only a positive id counts as
                // success.
                if (database.insert("tbl_headset_usage", null, contentValues) > 0) {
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
     * Returns the first row whose headsetName matches exactly. A null name, no match, or an
     * exception all give null.
     */
    private HeadsetInfo queryHeadsetInfo(String headsetName) {
        HeadsetInfo headsetInfo = null;
        if (headsetName != null) {
            Cursor rawQuery = null;
            SQLiteDatabase database = null;
            try {
                database = DatabaseHelper.getInstance(context).getReadableDatabase();
                rawQuery = database.rawQuery(" select * from tbl_headset_usage where  headsetName =?",
                        new String[]{headsetName});
                // Both checks must pass before any column is read, so an empty result leaves
                // headsetInfo null.
                if (rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                    HeadsetInfo storedInfo = new HeadsetInfo();
                    storedInfo.setHeadsetName(rawQuery.getString(rawQuery.getColumnIndex("headsetName")));
                    storedInfo.setChoiceTime(rawQuery.getInt(rawQuery.getColumnIndex("choiceTime")));
                    headsetInfo = storedInfo;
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
        return headsetInfo;
    }

    /**
     * For example, a stored count of 3 becomes 4, while an unknown name gets a new row with 1. The
     * result is true only when the insert or update reports a changed row; a null name returns
     * false.
     */
    public final boolean recordHeadsetChoice(String headsetName) {
        boolean result = false;
        if (headsetName != null) {
            HeadsetInfo queryHeadsetInfo = queryHeadsetInfo(headsetName);
            if (queryHeadsetInfo == null) {
                result = insertHeadsetInfo(new HeadsetInfo(headsetName, 1));
            } else {
                SQLiteDatabase database = null;
                try {
                    database = DatabaseHelper.getInstance(context).getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    // The new value comes from the count returned by queryHeadsetInfo rather than
                    // being computed in SQL.
                    contentValues.put("choiceTime", Integer.valueOf(queryHeadsetInfo.getChoiceTime() + 1));
                    // The stored name equals headsetName because the lookup matched it exactly, so
                    // this update hits the same row or rows.
                    if (database.update("tbl_headset_usage", contentValues, "headsetName=?",
                            new String[]{queryHeadsetInfo.getHeadsetName()}) > 0) {
                        Log.i("HeadsetUsageStatsDao", "update headset info success");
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
