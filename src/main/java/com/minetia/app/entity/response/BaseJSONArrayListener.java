/*
 * Turns a JSON array reply into a JSONArrayResponseEntity of the given element class and hands it
 * to onSuccess.
 */
package com.minetia.app.entity.response;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONArray;

public abstract class BaseJSONArrayListener<T extends BaseResponseEntity> implements Response.Listener<JSONArray> {

	/**
	 * Element class used to instantiate each array item.
	 */
	private Class<T> clazz;

	public BaseJSONArrayListener(Class<T> clazz) {
		this.clazz = clazz;
	}

	/**
	 * The one-argument callback does nothing; only the request-aware form builds the entity.
	 */
	@Override
	public void onResponse(JSONArray response) {
	}

	@Override
	public void onResponse(Request<JSONArray> request, JSONArray response) {
		JSONArrayResponseEntity<T> arrayResponse = new JSONArrayResponseEntity<>();
		arrayResponse.fromJSONArray(response, clazz);
		onSuccess(arrayResponse);
	}

	public abstract void onSuccess(JSONArrayResponseEntity<T> responseEntity);

}
