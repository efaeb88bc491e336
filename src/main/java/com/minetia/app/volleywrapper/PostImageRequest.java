/*
 * Uploads an image file as a POST body and reports the server reply to a listener as a string
 * tagged with the outcome. The constructor reads the source size and EXIF orientation once.
 * getBody either sends the file bytes as they are or, when both limits are positive, decodes a
 * subsampled bitmap, scales it to fit, turns it upright and encodes it as PNG.
 * parseNetworkResponse prefixes the reply with "success:" or "fail:", and deliverResponse passes
 * that string on.
 */
package com.minetia.app.volleywrapper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.minetia.app.common.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PostImageRequest extends Request {
	/**
	 * May be null; notifyResponse then drops the result without error.
	 */
	private Response.Listener<String> listener;
	private String filePath;
	private int maxWidth;
	private int maxHeight;
	/**
	 * Holds the EXIF orientation tag value, or ORIENTATION_NORMAL when the file's EXIF data cannot
	 * be read.
	 */
	private int orientation;
	private int sourceWidth;
	private int sourceHeight;

	protected void notifyResponse(String response) {
		if (listener != null)
			listener.onResponse(response);
	}

	/**
	 * The source size and the EXIF orientation are read from the file here.
	 */
	public PostImageRequest(String url, String filePath, int maxWidth, int maxHeight,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(url, errorListener);
		this.listener = listener;
		this.filePath = filePath;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only the image dimensions are read and no pixel memory is
		// allocated.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, bounds);
		sourceWidth = bounds.outWidth;
		sourceHeight = bounds.outHeight;
		try {
			orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			orientation = ExifInterface.ORIENTATION_NORMAL;
		}
	}

	@Override
	protected void deliverResponse(Object response) {
		// The object is the String built by parseNetworkResponse.
		notifyResponse((String) response);
	}

	@Override
	public byte[] getBody() {
		Bitmap bitmap = null;
		// Convert the images into byte

		byte[] imageBytes = null;

		// Resizing and rotation happen only when both limits are positive; otherwise the file's
		// bytes are sent unchanged.
		if (maxWidth > 0 && maxHeight > 0) {
			// If we have to resize this image, first get the natural bounds.
			int[] desiredBounds = Utils.getResizedDimension(maxWidth,
					maxHeight, sourceWidth, sourceHeight);
			int bitmapWidth = desiredBounds[0];
			int bitmapHeight = desiredBounds[1];

			// Determine how much we need to shrink the image.
			int scaleFactor = Utils.findBestSampleSize(sourceWidth,
					sourceHeight, bitmapWidth, bitmapHeight);

			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inJustDecodeBounds = false;
			// The decoder shrinks each side by this factor, so a 4000x3000 file with a factor of 4
			// decodes to 1000x750.
			decodeOptions.inSampleSize = scaleFactor;

			bitmap = BitmapFactory.decodeFile(filePath, decodeOptions);
			// A file that does not decode sends no body, as a missing file does below.
			if (bitmap == null) {
				return imageBytes;
			}

			// If necessary, scale down to the maximal acceptable size.
			if (bitmap != null
					&& (bitmap.getWidth() > bitmapWidth || bitmap.getHeight() > bitmapHeight)) {
				Bitmap tmpBitmap = Bitmap.createScaledBitmap(bitmap,
						bitmapWidth, bitmapHeight, true);
				bitmap.recycle();
				bitmap = tmpBitmap;
			}

			Bitmap rotBitmap = null;
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
			case ExifInterface.ORIENTATION_ROTATE_270:
				// A quarter turn swaps the sides, so the canvas is built with the height as its
				// width.
				rotBitmap = Bitmap.createBitmap(bitmap.getHeight(),
						bitmap.getWidth(), Bitmap.Config.ARGB_8888);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotBitmap = Bitmap.createBitmap(bitmap.getWidth(),
						bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				break;
			default:
				// Any other orientation value, flips included, keeps the bitmap as it is;
				// rotBitmap then is the same object, so neither rotation branch recycles it.
				rotBitmap = bitmap;
				break;
			}
			if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {

				Canvas canvas = new Canvas(rotBitmap);
				Matrix matrix = new Matrix();
				matrix.setRotate(180);
				// The bitmap's centre is moved to the origin, rotated about it, then moved back; a
				// half turn keeps the size, so the same centre applies on both sides.
				matrix.preTranslate(-bitmap.getWidth() / 2,
						-bitmap.getHeight() / 2);
				matrix.postTranslate(bitmap.getWidth() / 2,
						bitmap.getHeight() / 2);

				Paint p = new Paint();
				p.setAntiAlias(true);// 设置抗锯齿
				p.setDither(true);
				canvas.drawBitmap(bitmap, matrix, p);
				bitmap.recycle();
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90
					|| orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				Canvas canvas = new Canvas(rotBitmap);
				Matrix matrix = new Matrix();
				matrix.setRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
						: 270);
				matrix.preTranslate(-bitmap.getWidth() / 2,
						-bitmap.getHeight() / 2);
				// The result's centre is used because the sides swap: for a 200x100 source,
				// pre-translating by (-100,-50) and rotating 90 degrees gives x from -50 to 50 and
				// y from -100 to 100, which (50,100) shifts onto the 100x200 canvas.
				matrix.postTranslate(rotBitmap.getWidth() / 2,
						rotBitmap.getHeight() / 2);

				Paint p = new Paint();
				p.setAntiAlias(true);// 设置抗锯齿
				p.setDither(true);
				canvas.drawBitmap(bitmap, matrix, p);
				// The source is no longer needed once it has been drawn into rotBitmap.
				bitmap.recycle();
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			rotBitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
			imageBytes = baos.toByteArray();
			// The encoded bytes are already held, so the bitmap can be freed; when no rotation
			// applied, this is the decoded bitmap itself.
			if (rotBitmap != null && !rotBitmap.isRecycled()) {
				rotBitmap.recycle();
			}
		} else {
			File file = new File(filePath);
			if (file.exists()) {
				// The buffer is sized from the file length; imageBytes is set only if the read
				// does not throw, so an I/O failure sends no body.
				byte[] fileBytes = new byte[(int) file.length()];
				try (FileInputStream inputStream = new FileInputStream(file)) {
					inputStream.read(fileBytes);
					imageBytes = fileBytes;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Null when the file is missing, cannot be decoded, or cannot be read.
		return imageBytes;
	}

	@Override
	public String getBodyContentType() {
		return "image/*";
	}

	@Override
	public int getMethod() {
		return Request.Method.POST;
	}

	@Override
	protected Response<String> parseNetworkResponse(
			NetworkResponse response) {
		String parsed;
		if (response.statusCode == 200) {
			// The reply bytes are turned into text with the platform default charset.
			parsed = "success:" + new String(response.data);
		} else {
			parsed = "fail:" + new String(response.data);
		}

		// No cache entry is attached, so the reply is not stored in Volley's cache.
		return Response.success(parsed, null);
	}
}
