// Stand-in for the modified Volley's ImageLoader: answers from its cache at once, else queues
// the image request that the subclass builds (with an optional JSON body) and answers every
// listener waiting for that image when it arrives.
package com.android.volley.toolbox;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Unlike Volley's ImageLoader, which throws when get is called off the main thread, holds replies
 * for a short batch delay and lets a container cancel its request, this stub checks no thread,
 * answers waiting listeners at once and has no cancel.
 */
public abstract class ImageLoader {

	public interface ImageCache {
		Bitmap getBitmap(String url);

		void putBitmap(String url, Bitmap bitmap);
	}

	public interface ImageListener extends Response.ErrorListener {
		void onResponse(ImageContainer response, boolean isImmediate);
	}

	public static class ImageContainer {
		private Bitmap bitmap;
		private final ImageListener listener;

		ImageContainer(Bitmap bitmap, ImageListener listener) {
			this.bitmap = bitmap;
			this.listener = listener;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}
	}

	private final RequestQueue requestQueue;
	private final ImageCache cache;
	private final HashMap<String, List<ImageContainer>> waiting = new HashMap<String, List<ImageContainer>>();

	public ImageLoader(RequestQueue requestQueue, ImageCache cache) {
		this.requestQueue = requestQueue;
		this.cache = cache;
	}

	private static String getCacheKey(String url, int maxWidth, int maxHeight) {
		return maxWidth + "x" + maxHeight + ":" + url;
	}

	/** Loads an image; call on the main thread. The listener first hears at once (isImmediate). */
	public ImageContainer get(String requestUrl, JSONObject jsonBody, ImageListener listener, int maxWidth,
			int maxHeight) {
		String key = getCacheKey(requestUrl, maxWidth, maxHeight);
		ImageContainer container = new ImageContainer(cache.getBitmap(key), listener);
		listener.onResponse(container, true);
		if (container.bitmap == null) {
			List<ImageContainer> containers = waiting.get(key);
			if (containers == null) {
				containers = new ArrayList<ImageContainer>();
				waiting.put(key, containers);
				requestQueue.add(createImageRequest(requestUrl, jsonBody, maxWidth, maxHeight, Bitmap.Config.ARGB_8888));
			}
			containers.add(container);
		}
		return container;
	}

	protected abstract ImageRequest createImageRequest(String requestUrl, JSONObject jsonBody, int maxWidth,
			int maxHeight, Bitmap.Config decodeConfig);

	protected Response.Listener<Bitmap> createDefaultSuccessListener(String requestUrl, int maxWidth, int maxHeight) {
		final String key = getCacheKey(requestUrl, maxWidth, maxHeight);
		return new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				onResponse(null, response);
			}

			@Override
			public void onResponse(Request<Bitmap> request, Bitmap response) {
				cache.putBitmap(key, response);
				for (ImageContainer container : waiting.remove(key)) {
					container.bitmap = response;
					container.listener.onResponse(container, false);
				}
			}
		};
	}

	protected Response.ErrorListener createDefaultErrorListener(String requestUrl, int maxWidth, int maxHeight) {
		final String key = getCacheKey(requestUrl, maxWidth, maxHeight);
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onErrorResponse(null, error);
			}

			@Override
			public void onErrorResponse(Request<?> request, VolleyError error) {
				for (ImageContainer container : waiting.remove(key)) {
					container.listener.onErrorResponse(request, error);
				}
			}
		};
	}
}
