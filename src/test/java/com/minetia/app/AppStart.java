/*
 * A Robolectric test that follows the app from its launch intent through each activity it starts,
 * printing every screen's view tree to standard output. It makes no assertions, so only an
 * exception fails it. startApp runs twice in one test, so the second pass sees whatever
 * preferences the first pass left behind.
 */
package com.minetia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as the README runs it: from the launcher activity that the manifest names,
 * each screen the app opens in turn, with the texts and views it shows; a first start, then a
 * second one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		startApp("first start");
		startApp("second start");
	}

	private void startApp(String heading) throws Exception {
		System.out.println("== " + heading);
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Each pass builds the activity the previous screen started, using that screen's intent;
		// the loop ends once a screen starts no other activity.
		while (intent != null) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			System.out.println("screen " + screen.getSimpleName());
			print(activity.findViewById(android.R.id.content), "  ");
			// Runs work posted to the main thread, so a screen that starts its successor from a
			// posted callback has done so before the next started activity is read.
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	/**
	 * Prints one line per view, depth-first, indenting each child two spaces more than its parent.
	 * The line adds the id's entry name, the text, the loaded address and a hidden mark only where
	 * they apply.
	 */
	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof WebView) {
			line.append(" ").append(((WebView) view).getUrl());
		}
		if (view.getVisibility() != View.VISIBLE) {
			line.append(" (hidden)");
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
