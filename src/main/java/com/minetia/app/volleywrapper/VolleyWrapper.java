/*
 * Holds one process-wide RequestQueue, null until set, and reports whether gzip is enabled, which
 * the HTTP stack checks before adding gzip headers.
 */
package com.minetia.app.volleywrapper;

import com.android.volley.RequestQueue;
import com.minetia.app.common.utils.PropertyHelper;

public class VolleyWrapper {
	private static RequestQueue requestQueue;

	public static final void setRequestQueue(final RequestQueue queue) {
		requestQueue=queue;
	}

	public static final RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public static final boolean isGzipSupported() {
		return PropertyHelper.isSupportGzip();

	}
}
