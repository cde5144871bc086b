/*
 * Bean for the tbl_application_info table. SqlTool turns each of its three @ColumnMapping fields
 * into one column with the listed name and type: key_app and key_name as TEXT, key_count as
 * INTEGER.
 */
package com.philips.cl.headset.pojo;

import com.philips.cl.headset.db.sql.ColumnMapping;
import com.philips.cl.headset.db.sql.TableMapping;

/**
 * A media player package with its receiver class and how often it was chosen.
 */
@TableMapping(tableName = "tbl_application_info")
public final class ApplicationInfo {
	@ColumnMapping(columnName = "key_app", columnType = "TEXT")
	private String keyAppPackageName;
	@ColumnMapping(columnName = "key_name", columnType = "TEXT")
	private String keyName;
	/**
	 * Stored as INTEGER. As an int it reads 0 for any bean whose count was never set.
	 */
	@ColumnMapping(columnName = "key_count", columnType = "INTEGER")
	private int keyCount;

	public final String getKeyAppPackageName() {
		return keyAppPackageName;
	}

	public final void setKeyAppPackageName(String keyAppPackageName) {
		this.keyAppPackageName = keyAppPackageName;
	}

	public final String getKeyName() {
		return keyName;
	}

	public final void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public final int getKeyCount() {
		return keyCount;
	}

	public final void setKeyCount(int keyCount) {
		this.keyCount = keyCount;
	}
}
