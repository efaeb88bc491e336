// Stand-in for Volley's HttpHeaderParser: the charset and the cache entry of a reply.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.nio.charset.Charset;
import java.util.Map;

public class HttpHeaderParser {

	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.responseHeaders = response.headers;
		entry.etag = response.headers == null ? null : response.headers.get("ETag");
		return entry;
	}

	/** The reply's body as text in the charset its Content-Type names, UTF-8 when it names none. */
	static String parseText(NetworkResponse response) {
		String charset = "UTF-8";
		String contentType = response.headers == null ? null : response.headers.get("Content-Type");
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				String[] pair = param.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
					charset = pair[1].trim();
				}
			}
		}
		return new String(response.data, Charset.forName(charset));
	}
}
