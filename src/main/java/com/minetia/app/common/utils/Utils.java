package com.minetia.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

public class Utils {

	private static final String FIRST_START = "FIRST_START";

	/**
	 * The app's preferences, set by init(); the first-start flag lives here.
	 */
	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences("com.minetia.app", Context.MODE_PRIVATE);
	}

	public static boolean isFirstStart() {
		return prefs.getBoolean(FIRST_START, true);
	}

	public static void clearFirstStart() {
		prefs.edit().putBoolean(FIRST_START, false).commit();
	}

	/**
	 * The versionCode of the installed app, or 0 when the package cannot be read.
	 */
	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static boolean isNullText(String text) {
		return text == null || text.trim().isEmpty();
	}

	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * The width and height that fit the source into the bounds, keeping its aspect. A source that
	 * already fits keeps its size.
	 */
	public static int[] getResizedDimension(int maxWidth, int maxHeight, int sourceWidth, int sourceHeight) {
		double ratio = Math.min(1d, Math.min((double) maxWidth / sourceWidth, (double) maxHeight / sourceHeight));
		return new int[] { Math.max(1, (int) (sourceWidth * ratio)), Math.max(1, (int) (sourceHeight * ratio)) };
	}

	/**
	 * The largest power of two by which the source can be divided and still be at least the
	 * wanted width and height.
	 */
	public static int findBestSampleSize(int sourceWidth, int sourceHeight, int width, int height) {
		int sampleSize = 1;
		while (sourceWidth / (sampleSize * 2) >= width && sourceHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
