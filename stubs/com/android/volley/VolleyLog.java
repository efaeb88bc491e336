// Stand-in for Volley's VolleyLog: logs through android.util.Log under the tag "Volley".
package com.android.volley;

import android.util.Log;

public class VolleyLog {
	public static void wtf(String format, Object... args) {
		Log.wtf("Volley", String.format(format, args));
	}
}
