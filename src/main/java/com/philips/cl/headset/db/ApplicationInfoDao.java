/*
 * Stores one row per launchable package in the ApplicationInfo table, with a usage count for each
 * package. saveResolveInfos merges a list of ResolveInfo entries into the table and raises the
 * count of a chosen package. getAllApplicationInfos reads the rows back with the most used package
 * first. The public methods fetch a database through DatabaseHelper and close it before returning.
 * The private static helpers take a database that is already open, so they can run inside the
 * caller's transaction. Exceptions are printed and swallowed, so callers see an empty list or an
 * unchanged table rather than an error.
 */
package com.philips.cl.headset.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.philips.cl.headset.db.sql.SqlTool;
import com.philips.cl.headset.pojo.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public final class ApplicationInfoDao {
    /**
     * Derived by SqlTool from the ApplicationInfo class, computed once at class load and shared by
     * every query here.
     */
    private static final String tableName = SqlTool.getTableName(ApplicationInfo.class);
    private Context context;

    public ApplicationInfoDao(Context context) {
        this.context = context;
    }

    /**
     * Returns the first row whose key_app equals packageName. Returns null when packageName is
     * null, when no row matches, or when the query throws. The caller's database is used and left
     * open, so lookups see rows inserted earlier in the same open transaction.
     */
    private static ApplicationInfo findByPackageName(SQLiteDatabase sqLiteDatabase, String packageName) {
        ApplicationInfo applicationInfo = null;
        if (packageName != null) {
            Cursor cursor = null;
            try {
                cursor = sqLiteDatabase.rawQuery(" select * from " + tableName + " where key_app=?",
                        new String[]{packageName});
                // The count check keeps the code from reading an empty cursor, and moveToFirst
                // places the cursor on the row before any column is read.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    applicationInfo = toApplicationInfo(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return applicationInfo;
    }

    /**
     * New rows start with key_count 0. The insert's return value is ignored, so one failed row
     * does not stop the caller's loop.
     */
    private static void insertResolveInfo(SQLiteDatabase sqLiteDatabase, ResolveInfo resolveInfo) {
        ContentValues contentValues = new ContentValues();
        SqlTool.putBeanToContentValue("key_app", resolveInfo.activityInfo.packageName, contentValues);
        SqlTool.putBeanToContentValue("key_name", resolveInfo.activityInfo.name, contentValues);
        SqlTool.putBeanToContentValue("key_count", Integer.valueOf(0), contentValues);
        sqLiteDatabase.insert(tableName, null, contentValues);
    }

    /**
     * Reads whichever row the cursor is on, so the caller must have moved it onto a row first. The
     * result must contain the columns key_app, key_name and key_count.
     */
    private static ApplicationInfo toApplicationInfo(Cursor cursor) {
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.setKeyAppPackageName(cursor.getString(cursor.getColumnIndex("key_app")));
        applicationInfo.setKeyName(cursor.getString(cursor.getColumnIndex("key_name")));
        applicationInfo.setKeyCount(cursor.getInt(cursor.getColumnIndex("key_count")));
        return applicationInfo;
    }

    /**
     * True only when count(*), aliased as num, is above zero. It opens and closes its own readable
     * database before saveResolveInfos opens the writable one. If the query fails it returns
     * false, which sends saveResolveInfos down the insert-everything branch.
     */
    private boolean hasRecords() {
        Cursor cursor = null;
        boolean result = false;
        SQLiteDatabase database = null;
        try {
            database = DatabaseHelper.getInstance(context).getReadableDatabase();
            cursor = database.rawQuery(" select count(*) num from " + tableName, new String[0]);
            cursor.moveToFirst();
            if (cursor.getInt(cursor.getColumnIndex("num")) > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return result;
    }

    /**
     * Counts 2, 7 and 0 come back in the order 7, 2, 0. The list is empty for an empty table or on
     * error.
     */
    public final ArrayList getAllApplicationInfos() {
        Cursor cursor = null;
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase database = null;
        try {
            database = DatabaseHelper.getInstance(context).getReadableDatabase();
            cursor = database.rawQuery(" select * from " + tableName + " c order by c.key_count desc",
                    new String[0]);
            // The cursor starts before the first row, so each moveToNext visits the next row once
            // and returns false after the last.
            while (cursor.moveToNext()) {
                arrayList.add(toApplicationInfo(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return arrayList;
    }

    /**
     * Runs all inserts and the counter bump in one transaction, so a failure part way leaves the
     * table unchanged. An empty table gets every entry; otherwise only packages not yet stored are
     * added. Then the chosen package's count is raised by one, e.g. 4 becomes 5. A null
     * packageName only syncs the list.
     */
    public final void saveResolveInfos(List list, String packageName) {
        SQLiteDatabase database = null;
        try {
            if (hasRecords()) {
                database = DatabaseHelper.getInstance(context).getWritableDatabase();
                database.beginTransaction();
                for (int i = 0; i < list.size(); i++) {
                    // The lookup runs on the same database inside the transaction. If the list
                    // holds the same package twice, the second lookup finds the row the first
                    // iteration inserted and skips it.
                    if (findByPackageName(database, ((ResolveInfo) list.get(i)).activityInfo.packageName)
                            == null) {
                        insertResolveInfo(database, (ResolveInfo) list.get(i));
                    }
                }
                if (packageName != null) {
                    ApplicationInfo applicationInfo = findByPackageName(database, packageName);
                    if (applicationInfo != null) {
                        // The new count is computed in Java from the row read inside this
                        // transaction. The empty-table branch does the same step in SQL instead.
                        int keyCount = applicationInfo.getKeyCount();
                        if (packageName != null) {
                            ContentValues contentValues = new ContentValues();
                            keyCount++;
                            contentValues.put("key_count", Integer.valueOf(keyCount));
                            database.update(tableName, contentValues, "key_app=?", new String[]{packageName});
                        }
                    }
                }
                database.setTransactionSuccessful();
            } else {
                // With an empty table there is nothing to match against, so every entry is
                // inserted without a lookup.
                database = DatabaseHelper.getInstance(context).getWritableDatabase();
                database.beginTransaction();
                for (int i = 0; i < list.size(); i++) {
                    insertResolveInfo(database, (ResolveInfo) list.get(i));
                }
                if (packageName != null) {
                    // Rows inserted just above start at 0, so the chosen package ends at 1 if it
                    // was in the list. If the package is absent, no row changes.
                    database.execSQL("update " + tableName + " set key_count=key_count+1 where key_app=?",
                            new Object[]{packageName});
                }
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, and it has to
            // run before close. The inner try keeps a failure here from leaving the method.
            if (database != null) {
                try {
                    database.endTransaction();
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
