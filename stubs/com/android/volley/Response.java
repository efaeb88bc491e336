// Stand-in for the modified Volley's Response: its listeners have a one-argument and a
// two-argument (request, value) form, and the app's listeners act in the two-argument one.
package com.android.volley;

public class Response<T> {

	public interface Listener<T> {
		void onResponse(T response);

		void onResponse(Request<T> request, T response);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);

		void onErrorResponse(Request<?> request, VolleyError error);
	}

	public final T result;
	public final Cache.Entry cacheEntry;
	public final VolleyError error;

	private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = error;
	}

	public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
		return new Response<T>(result, cacheEntry, null);
	}

	public static <T> Response<T> error(VolleyError error) {
		return new Response<T>(null, null, error);
	}

	public boolean isSuccess() {
		return error == null;
	}
}
