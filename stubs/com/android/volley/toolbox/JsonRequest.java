// Stand-in for Volley's JsonRequest: sends a JSON text body and hands the parsed reply to its
// listener.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.Charset;

import org.json.JSONException;

/**
 * Volley turns a reply whose charset Java cannot use into a ParseError, but here only a
 * JSONException does, and a bad charset reaches the queue as a plain VolleyError.
 */
public abstract class JsonRequest<T> extends Request<T> {
	private final Response.Listener<T> listener;
	private final String requestBody;

	public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.requestBody = requestBody;
		this.listener = listener;
	}

	@Override
	public byte[] getBody() {
		return requestBody == null ? null : requestBody.getBytes(Charset.forName("UTF-8"));
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	/** The reply's text as the JSON type this request expects. */
	protected abstract T parseJson(String text) throws JSONException;

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			return Response.success(parseJson(HttpHeaderParser.parseText(response)),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(this, response);
	}
}
