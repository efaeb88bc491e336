// Stand-in for Volley's NetworkError: no reply came (connection refused, unknown host).
package com.android.volley;

public class NetworkError extends VolleyError {
	public NetworkError(Throwable cause) {
		super(cause);
	}
}
