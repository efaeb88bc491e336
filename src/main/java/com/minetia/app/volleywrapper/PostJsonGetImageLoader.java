package com.minetia.app.volleywrapper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

import org.json.JSONObject;

public class PostJsonGetImageLoader extends ImageLoader {
	/**
	 * Shows a bitmap only on a visible ImageView; a resource ID of 0 means no fallback image is
	 * set.
	 */
	final static class FadeinImageListener implements ImageListener {
		/** The image resource ID to use when a response carries no bitmap. */
		private int defaultImageResId;

		/** The resource ID of the image to use if an error occurs. */
		private int errorImageResId;

		/**
		 * The ImageView that will be set when a successful response is received.
		 */
		private ImageView imageView;

		/** Indicate whether to use the scale type propertie of ImageView. */
		private boolean useScaleType;

		/** The scale type to be set, ignored if useScaleType is false. */
		private ImageView.ScaleType scaleType;

		@Override
		public void onErrorResponse(Request<?> request, VolleyError error) {
			if (errorImageResId != 0 && imageView != null
					&& imageView.getVisibility() == View.VISIBLE) {
				imageView.setImageResource(errorImageResId);
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Volley's single-argument callback has no request, so null is passed on.
			onErrorResponse(null, error);
		}

		@Override
		public void onResponse(ImageContainer container, boolean isImmediate) {
			// Skip hidden views and immediate responses that have no bitmap yet.
			if (imageView == null || imageView.getVisibility() != View.VISIBLE
					|| (isImmediate && (null == container.getBitmap() || !isImmediate))) {
				return;
			}

			// A container without a bitmap shows the default image instead, if one is set.
			Bitmap response = container.getBitmap();
			if (response != null) {
				// Scale type changes only when a bitmap arrives, so the placeholder keeps its own
				// scaling.
				if (useScaleType) {
					imageView.setScaleType(this.scaleType);
				}
				imageView.setImageBitmap(response);
			} else if (this.defaultImageResId != 0) {
				imageView.setImageResource(this.defaultImageResId);
			}
		}

	}

	public PostJsonGetImageLoader(RequestQueue queue, ImageCache imageCache) {
		super(queue, imageCache);
	}

	/**
	 * A listener that shows the image in imageView; 0 as a resource ID sets no image.
	 */
	public static ImageListener getImageListener(ImageView imageView, int defaultImageResId,
			int errorImageResId, boolean useScaleType, ImageView.ScaleType scaleType) {
		FadeinImageListener listener = new FadeinImageListener();
		listener.imageView = imageView;
		listener.defaultImageResId = defaultImageResId;
		listener.errorImageResId = errorImageResId;
		listener.useScaleType = useScaleType;
		listener.scaleType = scaleType;
		return listener;
	}

	@Override
	protected ImageRequest createImageRequest(String requestUrl,
			JSONObject jsonBody, final int maxWidth, final int maxHeight,
			final Bitmap.Config decodeConfig) {

		Response.Listener<Bitmap> listener = createDefaultSuccessListener(requestUrl,
				maxWidth, maxHeight);
		Response.ErrorListener errorListener = createDefaultErrorListener(
				requestUrl, maxWidth, maxHeight);
		// A JSON body, when given, turns this image fetch into a POST; the listeners are
		// ImageLoader's defaults for this URL and size.
		return new PostJsonGetImageRequest(requestUrl,
				jsonBody, listener, maxWidth, maxHeight, decodeConfig,
				errorListener);

	}
}
