// Stand-in for Volley's JsonArrayRequest: the reply's body parsed as a JSONArray.
package com.android.volley.toolbox;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends JsonRequest<JSONArray> {

	public JsonArrayRequest(int method, String url, String requestBody, Response.Listener<JSONArray> listener,
			Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
	}

	@Override
	protected JSONArray parseJson(String text) throws JSONException {
		return new JSONArray(text);
	}
}
