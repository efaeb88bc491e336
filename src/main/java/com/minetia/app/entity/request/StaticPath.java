/*
 * Gives a request class a fixed path, placed by getStaticAppendedPath between the base URL and the
 * path parameters.
 */
package com.minetia.app.entity.request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface StaticPath {
	// The empty default still leaves an empty segment between the slashes of the full URL.
	String path() default "";
}
