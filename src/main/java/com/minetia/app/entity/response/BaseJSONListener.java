/*
 * Parses a JSON object reply into the response class named by the request entity's
 * @CorrespondingResponse annotation, then passes the result to onSuccess.
 */
package com.minetia.app.entity.response;

import com.android.volley.Request;
import com.android.volley.Response;
import com.minetia.app.entity.request.BaseRequestEntity;

import org.json.JSONObject;

public abstract class BaseJSONListener implements Response.Listener<JSONObject> {
	private BaseRequestEntity requestEntity;

	public BaseJSONListener(BaseRequestEntity entity) {
		this.requestEntity = entity;
	}

	@Override
	public void onResponse(JSONObject response) {
	}

	@Override
	public void onResponse(Request<JSONObject> request, JSONObject response) {
		try {
			// A request without the annotation fails with a RuntimeException, which the catch
			// blocks below do not catch.
			if (requestEntity.getResponseClass() == null) {
				throw new RuntimeException("Corresponding response class annotation MUST be set");
			} else {
				// newInstance needs an accessible no-argument constructor; if it fails, the error
				// is printed and onSuccess is never called.
				BaseResponseEntity responseEntity = requestEntity.getResponseClass().newInstance();
				responseEntity.fromJSONObject(response);
				onSuccess(responseEntity);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public abstract void onSuccess(BaseResponseEntity responseEntity);
}
