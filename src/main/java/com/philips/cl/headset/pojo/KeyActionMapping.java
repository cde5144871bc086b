package com.philips.cl.headset.pojo;

import com.philips.cl.headset.db.sql.ColumnMapping;
import com.philips.cl.headset.db.sql.TableMapping;

/**
 * One key mapping as the mapping file holds it: the action name and the key bound to it.
 */
@TableMapping(tableName = "tbl_keyaction_mapping")
public final class KeyActionMapping {
	/**
	 * INTEGER PRIMARY KEY, so each action name holds at most one key.
	 */
	@ColumnMapping(columnName = "actionName", columnType = "INTEGER", isPrimary = true)
	private int actionName;
	@ColumnMapping(columnName = "actionKey", columnType = "INTEGER")
	private int key;
}
