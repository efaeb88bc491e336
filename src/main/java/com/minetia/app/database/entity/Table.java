/*
 * Runtime annotation on types that carries a table name, which is empty by default.
 */
package com.minetia.app.database.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( ElementType.TYPE )
@Retention( RetentionPolicy.RUNTIME )
public @interface Table {

	public String tableName() default "";
	
}
