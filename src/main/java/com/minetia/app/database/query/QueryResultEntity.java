package com.minetia.app.database.query;

import com.minetia.app.database.entity.BaseQueryResult;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation {@code QueryResultEntity} defines the result of a given query.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface QueryResultEntity {
	/** The class extending {@link BaseQueryResult} */
	Class<? extends BaseQueryResult> resultClass();
}
