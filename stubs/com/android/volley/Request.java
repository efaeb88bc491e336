// Stand-in for the modified Volley's Request: what one request sends, how its reply is parsed,
// and where the result or the error is delivered.
package com.android.volley;

public abstract class Request<T> {

	public interface Method {
		int GET = 0;
		int POST = 1;
		int PUT = 2;
		int DELETE = 3;
	}

	private final int method;
	private final String url;
	private final Response.ErrorListener errorListener;
	private Cache.Entry cacheEntry;

	public Request(String url, Response.ErrorListener errorListener) {
		this(Method.GET, url, errorListener);
	}

	public Request(int method, String url, Response.ErrorListener errorListener) {
		this.method = method;
		this.url = url;
		this.errorListener = errorListener;
	}

	public int getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	/** The bytes sent with a POST or PUT; null sends none. */
	public byte[] getBody() {
		return null;
	}

	public byte[] getPostBody() {
		return getBody();
	}

	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/** This stand-in keeps no response cache, so every request goes to the network. */
	public Request<T> setShouldCache(boolean shouldCache) {
		return this;
	}

	/** The cache entry of the parsed reply, once it has been delivered. */
	public Cache.Entry getCacheEntry() {
		return cacheEntry;
	}

	void setCacheEntry(Cache.Entry cacheEntry) {
		this.cacheEntry = cacheEntry;
	}

	/** Runs off the main thread; a failure is returned as Response.error. */
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	/** Runs on the main thread with the parsed result. */
	protected abstract void deliverResponse(T response);

	public void deliverError(VolleyError error) {
		if (errorListener != null) {
			errorListener.onErrorResponse(this, error);
		}
	}
}
