/*
 * Runtime-retained annotation describing one database column: its name and SQL type, whether it is
 * the primary key or autoincrement, and a trueValue string.
 */
package com.philips.cl.headset.db.sql;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnMapping {

	public abstract String columnName();

	public abstract String columnType();

	public abstract boolean isPrimary() default false;

	public abstract boolean isAutoincrement() default false;

	public abstract String trueValue() default "";

}
