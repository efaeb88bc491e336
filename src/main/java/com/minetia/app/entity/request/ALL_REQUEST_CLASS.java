/*
 * Keeps a static registry from request id to response class, filled by
 * putCorrespondingResonseClass and read by getCorrespondingResponseClass.
 */
package com.minetia.app.entity.request;

import com.minetia.app.common.utils.Utils;
import com.minetia.app.entity.response.BaseResponseEntity;

import java.util.HashMap;

public class ALL_REQUEST_CLASS {

	/**
	 * This map is used to put request-id to corresponding response class
	 */
	private static final HashMap<String, Class<? extends BaseResponseEntity>> REQUEST_ID_TO_CLASS_MAP = new HashMap<>();

	public static final Class<? extends BaseResponseEntity> getCorrespondingResponseClass(String requestId) {
		// Returns null for an id never registered.
		return REQUEST_ID_TO_CLASS_MAP.get(requestId);
	}

	public static final void putCorrespondingResonseClass(String requestId, Class<? extends BaseResponseEntity> responseClass) {
		// Ids rejected by Utils.isNullText are never stored.
		if (Utils.isNullText(requestId))
			return;

		// First registration wins: a later put for the same id is ignored rather than replacing
		// the class.
		if (REQUEST_ID_TO_CLASS_MAP.containsKey(requestId))
			return;

		REQUEST_ID_TO_CLASS_MAP.put(requestId, responseClass);
	}

}
