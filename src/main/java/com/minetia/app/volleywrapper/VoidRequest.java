/*
 * A request that sends an optional UTF-8 string body and ignores the response content. On
 * completion the listener receives the request itself and a null value.
 */
package com.minetia.app.volleywrapper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class VoidRequest extends Request {
	/**
	 * notifyResponse calls this without a null check, so a listener must be supplied.
	 */
	private Response.Listener<Void> listener;
	private String body;
	private String contentType;

	protected void notifyResponse(Void response) {
		listener.onResponse(this,response);
	}

	public VoidRequest(int method, String url, String body, String contentType,
			Response.Listener<Void> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.body = body;
		this.contentType = contentType;
		this.listener = listener;
	}

	@Override
	protected void deliverResponse(Object response) {
		notifyResponse((Void) response);
	}

	@Override
	public byte[] getBody() {
		try {
			// A null body sends no body; otherwise the text is encoded as UTF-8.
			return body == null ? null : body.getBytes("utf-8");
		} catch (UnsupportedEncodingException uee) {
			VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, "text/plain");
			return null;

		}
	}

	@Override
	public String getBodyContentType() {
		// A null or empty contentType falls back to "application/json; charset=utf-8".
		if (contentType == null || "".equals(contentType)) {
			return String.format("application/json; charset=%s", "utf-8");
		} else {
			return contentType;
		}

	}

	@Override
	public byte[] getPostBody() {
		// Returns the same bytes as getBody for callers that use the older post-body method.
		return getBody();
	}

	@Override
	protected Response<Void> parseNetworkResponse(NetworkResponse response) {
		
	       // The body is discarded; only the cache headers are parsed, so caching follows the
	       // server's headers.
	       return Response.success(null,
                   HttpHeaderParser.parseCacheHeaders(response));
	}

}
