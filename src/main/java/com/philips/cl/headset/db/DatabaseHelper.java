/*
 * Opens the SQLite file headset.db at schema version 1 and creates four tables whose definitions
 * SqlTool builds from pojo classes. The DAOs in this package call getInstance for each operation,
 * then open a readable or writable database from the helper it returns.
 */
package com.philips.cl.headset.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.philips.cl.headset.db.sql.SqlTool;
import com.philips.cl.headset.pojo.ApplicationInfo;
import com.philips.cl.headset.pojo.HeadsetInfo;
import com.philips.cl.headset.pojo.KeyActionInfo;
import com.philips.cl.headset.pojo.KeyActionMapping;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Overwritten by every getInstance call, so it holds whichever context was passed last.
     */
    private static Context context;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    /**
     * Each call builds a new helper on headset.db and replaces instance, so callers get a fresh
     * helper for the same file.
     */
    public static DatabaseHelper getInstance(Context context) {
        DatabaseHelper.context = context;
        instance = new DatabaseHelper(context, "headset.db");
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(SqlTool.getCreatSql(KeyActionMapping.class));
            db.execSQL(SqlTool.getCreatSql(ApplicationInfo.class));
            db.execSQL(SqlTool.getCreatSql(HeadsetInfo.class));
            db.execSQL(SqlTool.getCreatSql(KeyActionInfo.class));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(String.format("DROP TABLE IF EXISTS %s ;", SqlTool.getTableName(KeyActionMapping.class)));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s ;", SqlTool.getTableName(ApplicationInfo.class)));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s ;", SqlTool.getTableName(HeadsetInfo.class)));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s ;", SqlTool.getTableName(KeyActionInfo.class)));
    }
}
