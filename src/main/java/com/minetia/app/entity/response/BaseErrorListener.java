/*
 * Dispatches a Volley error to a typed callback for an auth failure, timeout, parse error, server
 * error or network error, and subclasses implement the handlers. Only the two-argument
 * onErrorResponse dispatches; the one-argument form does nothing.
 */
package com.minetia.app.entity.response;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public abstract class BaseErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
	}

	@Override
	public void onErrorResponse(Request<?> request, VolleyError volleyError) {

		// An error of none of these types, such as a plain VolleyError, reaches no callback.
		if (volleyError instanceof AuthFailureError) {
			onAuthFailuer((AuthFailureError) volleyError);
		} else if (volleyError instanceof TimeoutError) {
			onTimeout((TimeoutError) volleyError);
		} else if (volleyError instanceof ParseError) {
			onParseError((ParseError) volleyError);
		} else if (volleyError instanceof ServerError) {
			// Only the HTTP status code is handed on, not the response body.
			onBusinessException(((ServerError) volleyError).networkResponse.statusCode);
		} else if (volleyError instanceof NetworkError) {
			onNetworkError((NetworkError) volleyError);
		}
	}

	public abstract void onAuthFailuer(AuthFailureError error);

	public abstract void onBusinessException(int statusCode);

	/**
	 * Default handler only logs; subclasses may override it.
	 */
	public void onNetworkError(NetworkError error) {
		// Log.e rejects a null message, so the message is passed through String.valueOf
		Log.e("NetworkError", String.valueOf(error.getLocalizedMessage()));
	}

	public abstract void onParseError(ParseError error);

	public abstract void onTimeout(TimeoutError error);

}
