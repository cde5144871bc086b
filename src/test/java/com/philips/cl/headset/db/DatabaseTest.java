/*
 * Robolectric tests of the storage layer: CREATE statements built from annotated classes, the name
 * and text helpers in CommonUtil, and the DAOs that count headset choices, clicks and players.
 * Rows are read back with raw SQL through the DatabaseHelper singleton, the same database the DAOs
 * write.
 */
package com.philips.cl.headset.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.philips.cl.headset.Players;
import com.philips.cl.headset.db.sql.CommonUtil;
import com.philips.cl.headset.db.sql.SqlTool;
import com.philips.cl.headset.pojo.ApplicationInfo;
import com.philips.cl.headset.pojo.KeyActionMapping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	/**
	 * Returns the first column of the first row, or 0 when the query has no rows, and closes the
	 * cursor and the database handle after reading.
	 */
	private int count(String sql, String... args) {
		SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		int value = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		db.close();
		return value;
	}

	@Test
	public void createStatementsFollowTheAnnotationsAndMakeFourTables() {
		// Table name, column order and SQL types come from the class, and the first column here is
		// the primary key.
		assertEquals("CREATE TABLE tbl_keyaction_mapping (actionName INTEGER PRIMARY KEY, actionKey INTEGER)",
				SqlTool.getCreatSql(KeyActionMapping.class));
		assertEquals("CREATE TABLE tbl_application_info (key_app TEXT, key_name TEXT, key_count INTEGER)",
				SqlTool.getCreatSql(ApplicationInfo.class));
		// Opening the helper creates all four tables. The query counts how many of the four names
		// exist.
		assertEquals(4, count("select count(*) from sqlite_master where type='table' and name in (?,?,?,?)",
				"tbl_keyaction_mapping", "tbl_application_info", "tbl_headset_usage", "tbl_keyaction_info"));
	}

	@Test
	public void accessorNamesDropTheFirstUnderscoreAndEntitiesDecode() {
		assertEquals("getUserName", CommonUtil.getGetterMethodName("user_name"));
		// Only the first underscore is removed: a_b_c gives AB_c, with the letter after it made
		// upper case and later underscores kept.
		assertEquals("setAB_c", CommonUtil.getSetterMethodName("a_b_c"));
		// A leading underscore is kept: _x gives get_x.
		assertEquals("get_x", CommonUtil.getGetterMethodName("_x"));
		// Spaces and parentheses are dropped: "key Count()" gives getKeyCount.
		assertEquals("getKeyCount", CommonUtil.getGetterMethodName("key Count()"));
		// The three-byte UTF-8 BOM EF BB BF is removed from the front.
		assertArrayEquals(new byte[] { 'a' }, CommonUtil.removeUTF8Bom(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'a' }));
		// Entities are decoded in a single pass: &amp;lt; becomes &lt;, not <.
		assertEquals("<a> & \"&lt;", CommonUtil.replaceSpecialChar("&lt;a&gt; &amp; &quot;&amp;lt;"));
	}

	@Test
	public void headsetAndClickCountsGrowByOne() {
		HeadsetUsageStatsDao headsets = new HeadsetUsageStatsDao(RuntimeEnvironment.getApplication());
		headsets.recordHeadsetChoice("On-ear");
		headsets.recordHeadsetChoice("On-ear");
		// A null name returns false and adds nothing to the table.
		assertFalse(headsets.recordHeadsetChoice(null));
		assertEquals(2, count("select choiceTime from tbl_headset_usage where headsetName=?", "On-ear"));

		KeyActionUsageStatsDao clicks = new KeyActionUsageStatsDao(RuntimeEnvironment.getApplication());
		clicks.recordKeyAction("SINGLE_CLICK");
		clicks.recordKeyAction("SINGLE_CLICK");
		clicks.recordKeyAction("DOUBLE_CLICK");
		assertEquals(2, count("select key_time from tbl_keyaction_info where key_name=?", "SINGLE_CLICK"));
		assertEquals(1, count("select key_time from tbl_keyaction_info where key_name=?", "DOUBLE_CLICK"));
	}

	@Test
	public void playersAreStoredOnceAndTheChosenOneRisesToTheTop() {
		ApplicationInfoDao dao = new ApplicationInfoDao(RuntimeEnvironment.getApplication());
		List<ResolveInfo> list = new ArrayList<ResolveInfo>(Arrays.asList(Players.receiver("a.player"), Players.receiver("b.player")));
		// Stores every receiver in the list and adds one to the count of the package passed as
		// chosen.
		dao.saveResolveInfos(list, "b.player");
		assertEquals(1, count("select key_count from tbl_application_info where key_app=?", "b.player"));
		list.add(Players.receiver("c.player"));
		// Saving the list again adds only c.player. The null choice raises no count, so b.player
		// stays at 2 and sorts first.
		dao.saveResolveInfos(list, "b.player");
		dao.saveResolveInfos(list, null);
		assertEquals(3, count("select count(*) from tbl_application_info"));
		assertEquals("b.player", ((ApplicationInfo) dao.getAllApplicationInfos().get(0)).getKeyAppPackageName());
		assertEquals(2, ((ApplicationInfo) dao.getAllApplicationInfos().get(0)).getKeyCount());
	}
}
