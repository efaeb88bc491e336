// Stand-in for Volley's VolleyError (the modified Volley this app was written against is not served).
package com.android.volley;

/** A failed request; networkResponse is the reply when the server gave one. */
public class VolleyError extends Exception {
	public final NetworkResponse networkResponse;

	public VolleyError(NetworkResponse response) {
		this.networkResponse = response;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		this.networkResponse = null;
	}
}
