/*
 * Runtime-retained annotation naming the database table for a class; @Inherited passes it to
 * subclasses.
 */
package com.philips.cl.headset.db.sql;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface TableMapping {

	public abstract String tableName();

}
