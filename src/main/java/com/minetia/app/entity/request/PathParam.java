/*
 * Marks a request field whose value becomes a URL path segment, placed by getParamPath in
 * ascending order.
 */
package com.minetia.app.entity.request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface PathParam {
	// Fields left at the default 0 share one key, so only one of them survives.
	int order() default 0;
}
