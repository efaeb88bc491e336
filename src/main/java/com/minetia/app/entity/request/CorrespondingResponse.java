/*
 * Marks a request entity class with the response class its JSON reply is parsed into, read at
 * runtime by BaseRequestEntity.getResponseClass.
 */
package com.minetia.app.entity.request;

import com.minetia.app.entity.response.BaseResponseEntity;
import com.minetia.app.entity.response.SimpleStringResponse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface CorrespondingResponse {
	// Without an explicit value the reply maps to SimpleStringResponse.
	Class<? extends BaseResponseEntity> responseClass() default SimpleStringResponse.class;
}
