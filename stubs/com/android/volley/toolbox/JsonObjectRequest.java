// Stand-in for Volley's JsonObjectRequest: the reply's body parsed as a JSONObject.
package com.android.volley.toolbox;

import com.android.volley.Response;

import org.json.JSONObject;
import org.json.JSONException;

/**
 * Volley's JsonObjectRequest takes its body as a JSONObject; this stub takes a String.
 */
public class JsonObjectRequest extends JsonRequest<JSONObject> {

	public JsonObjectRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
	}

	@Override
	protected JSONObject parseJson(String text) throws JSONException {
		return new JSONObject(text);
	}
}
