/*
 * An image request that can carry a JSON body: given a JSON object it sends the object's text as
 * UTF-8 application/json by POST, and without one it is a plain GET. Decoding, scaling and cache
 * handling stay with ImageRequest.
 */
package com.minetia.app.volleywrapper;

import android.graphics.Bitmap;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class PostJsonGetImageRequest extends ImageRequest {

	/**
	 * Null when no JSON object was given; both getBody and getMethod depend on it.
	 */
	protected String jsonBody;

	private PostJsonGetImageRequest(String url, Response.Listener<Bitmap> listener,
			int maxWidth, int maxHeight, Bitmap.Config decodeConfig,
			Response.ErrorListener errorListener) {
		super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
	}

	public PostJsonGetImageRequest(String url, JSONObject jsonObject, Response.Listener<Bitmap> listener, int maxWidth,
			int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {

		this(url,listener, maxWidth,  maxHeight, decodeConfig, errorListener);
		// The method is derived from the body, so a JSON body makes this a POST.
		if (jsonObject != null) {

			this.jsonBody = jsonObject.toString();
		}
	}

	@Override
	public byte[] getBody() {
		try {
			// No JSON body means no request body at all.
			return jsonBody == null ? null : jsonBody.getBytes("utf-8");
		} catch (UnsupportedEncodingException uee) {
			return null;

		}
	}
	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}
	
	@Override
	public Cache.Entry getCacheEntry(){
		// Passes through unchanged, so caching follows ImageRequest.
		return super.getCacheEntry();
	}

	@Override
	public int getMethod() {
		return jsonBody==null?Method.GET:Method.POST;
	}

	@Override
	protected Response<Bitmap> parseNetworkResponse(
			NetworkResponse response) {
		// Bitmap decoding and scaling come unchanged from ImageRequest.
		return super.parseNetworkResponse(response);
	}
	
	
}
