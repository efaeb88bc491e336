// Stand-in for Volley's ServerError: the server answered with a status outside 2xx.
package com.android.volley;

public class ServerError extends VolleyError {
	public ServerError(NetworkResponse response) {
		super(response);
	}
}
