/*
 * Forwards a string reply to onSuccess from both the plain and the request-aware callback, so
 * subclasses get it whichever one Volley calls.
 */
package com.minetia.app.entity.response;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class BaseStringListener implements Response.Listener<String> {

	@Override
	public void onResponse(String response) {
		onSuccess(response);
	}

	@Override
	public void onResponse(Request<String> request, String response) {
		onSuccess(response);
	}

	public abstract void onSuccess(String response);

}
