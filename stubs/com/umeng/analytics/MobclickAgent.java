// Stand-in for the Umeng analytics SDK's MobclickAgent (an outside service, not rebuilt here):
// page and session events are only logged under the tag "MobclickAgent", and the online
// parameters are those a test's own call has set.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static final HashMap<String, String> onlineParams = new HashMap<String, String>();

	public static void onPageStart(String page) {
		Log.i(TAG, "page start: " + page);
	}

	public static void onPageEnd(String page) {
		Log.i(TAG, "page end: " + page);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume: " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause: " + context.getClass().getName());
	}

	/** The online parameter named key, or null when none is set. */
	public static String a(Context context, String key) {
		return onlineParams.get(key);
	}

	/** For tests: sets (or, with null, clears) an online parameter. */
	public static void setOnlineParam(String key, String value) {
		if (value == null) {
			onlineParams.remove(key);
		} else {
			onlineParams.put(key, value);
		}
	}
}
