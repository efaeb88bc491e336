// Stand-in for Volley's ImageRequest: decodes the reply into a bitmap that fits within
// maxWidth and maxHeight (0 means no bound), keeping its aspect.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.IOException;

/**
 * Volley's ImageRequest decodes one image at a time under a shared lock and turns an
 * OutOfMemoryError into a ParseError, but this stub does neither.
 */
public class ImageRequest extends Request<Bitmap> {
	private final Response.Listener<Bitmap> listener;
	private final int maxWidth;
	private final int maxHeight;
	private final Bitmap.Config decodeConfig;

	public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
			Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.decodeConfig = decodeConfig;
	}

	@Override
	protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
		byte[] data = response.data;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		float scale = 1f;
		if (maxWidth > 0 && options.outWidth > maxWidth) {
			scale = (float) maxWidth / options.outWidth;
		}
		if (maxHeight > 0 && options.outHeight * scale > maxHeight) {
			scale = (float) maxHeight / options.outHeight;
		}
		int width = Math.max(1, Math.round(options.outWidth * scale));
		int height = Math.max(1, Math.round(options.outHeight * scale));

		options.inJustDecodeBounds = false;
		options.inPreferredConfig = decodeConfig;
		options.inSampleSize = 1;
		// Whole halvings that stay at or above the wanted size; the last step is an exact scale.
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null) {
			return Response.error(new ParseError(new IOException("The reply is not an image")));
		}
		if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Bitmap response) {
		listener.onResponse(this, response);
	}
}
