package com.minetia.app.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotation which indicates a JSON field.<br/>
 * <br/>
 * A field annotated this way is copied to and from a Bundle by {@code toBundle} and<br/>
 * {@code fromBundle}, so it must have a public <b>getter</b> method named in "getXXX" form<br/>
 * ("isXXX" for boolean fields) and a public <b>setter</b> method named in "setXXX" form.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONField {
	/**
	 * Defaults to empty. toBundle and fromBundle ignore it and always key by the field name.
	 */
	public String key() default "";
}
