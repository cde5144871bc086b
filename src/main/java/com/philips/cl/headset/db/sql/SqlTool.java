package com.philips.cl.headset.db.sql;

import android.content.ContentValues;

import java.lang.reflect.Field;

/**
 * Builds table SQL from the @TableMapping and @ColumnMapping annotations of a bean class.
 */
public final class SqlTool {

	public static String getTableName(Class c) {
		// Throws NullPointerException for a class without @TableMapping.
		return ((TableMapping) c.getAnnotation(TableMapping.class)).tableName();
	}

	/**
	 * One column per field that carries a @ColumnMapping, on the field or on its getter.
	 */
	public static String getCreatSql(Class c) {
		StringBuilder sql = new StringBuilder("CREATE TABLE ").append(getTableName(c)).append(" (");
		// Empty before the first column, so no leading comma; a class without mapped fields gives
		// an empty column list "()".
		String separator = "";
		for (Field f : CommonUtil.getFields(c)) {
			ColumnMapping column = (ColumnMapping) CommonUtil.getAnnotation(f, c, ColumnMapping.class);
			if (column == null)
				continue;
			sql.append(separator).append(column.columnName()).append(' ').append(column.columnType());
			if (column.isPrimary())
				sql.append(" PRIMARY KEY");
			if (column.isAutoincrement())
				sql.append(" AUTOINCREMENT");
			separator = ", ";
		}
		return sql.append(")").toString();
	}

	public static void putBeanToContentValue(String column, Object value, ContentValues values) {
		// Only Integer is stored as a number. Any other type is cast to String and throws
		// ClassCastException. A null value is stored as a null String.
		if (value instanceof Integer) {
			values.put(column, (Integer) value);
		} else {
			values.put(column, (String) value);
		}
	}
}
