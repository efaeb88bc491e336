/*
 * Runtime field annotation read by BaseQueryResult.fromCursor to pick the cursor column and the
 * value type. The defaults are integer and "_id".
 */
package com.minetia.app.database.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	
	public int type() default BaseQueryResult.TYPE_INTEGER;
	
	public String name() default "_id";
	
}
