/*
 * Signals completion of a reply with no body: only the request-aware callback calls onSuccess, and
 * the one-argument callback does nothing.
 */
package com.minetia.app.entity.response;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class BaseVoidListener implements Response.Listener<Void> {

	@Override
	public void onResponse(Void response) {
	}

	@Override
	public void onResponse(Request<Void> request, Void response) {
		this.onSuccess(response);
	}

	public abstract void onSuccess(Void response);

}
