/*
 * Bean for the tbl_keyaction_info table, one row per key name with its keyTime count. SqlTool
 * builds a TEXT and an INTEGER column from its two @ColumnMapping fields.
 */
package com.philips.cl.headset.pojo;

import com.philips.cl.headset.db.sql.ColumnMapping;
import com.philips.cl.headset.db.sql.TableMapping;

/**
 * How often one click type was used.
 */
@TableMapping(tableName = "tbl_keyaction_info")
public final class KeyActionInfo {
	@ColumnMapping(columnName = "key_name", columnType = "TEXT")
	private String keyName;
	@ColumnMapping(columnName = "key_time", columnType = "INTEGER")
	private int keyTime;

	/**
	 * Leaves keyTime at 0 and keyName null.
	 */
	public KeyActionInfo() {
	}

	public KeyActionInfo(String keyName, int keyTime) {
		this.keyName = keyName;
		this.keyTime = keyTime;
	}

	public final String getKeyName() {
		return keyName;
	}

	public final void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public final int getKeyTime() {
		return keyTime;
	}

	public final void setKeyTime(int keyTime) {
		this.keyTime = keyTime;
	}
}
