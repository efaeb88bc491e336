/*
 * Robolectric tests of three screens. They cover the splash's routing on a first and a later
 * start, the guide pager's pages and its exit from the last page, and the web page's address,
 * title, analytics log lines and back button. Robolectric gives each test a fresh application, so
 * the first-start flag begins as true in every test.
 */
package com.minetia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minetia.app.R;
import com.minetia.app.activity.guide.GuidePagesActivity;
import com.minetia.app.common.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Gives the class name of the activity this one started next, or null if there is none.
	 * Reading it takes it off the shadow's queue, so a second call sees the following start.
	 */
	private static String nextScreen(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * Builds the splash and runs its posted work so the update check can move it on. It then
	 * checks that the splash finished before returning where it went.
	 */
	private static String startSplash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		return nextScreen(splash);
	}

	@Test
	public void firstStartShowsTheGuideAndLaterStartsTheWebPage() {
		assertEquals(GuidePagesActivity.class.getName(), startSplash());
		// Building the guide clears the first-start flag, as the next test checks right after
		// setup, so both later splash starts go to the web page.
		Robolectric.buildActivity(GuidePagesActivity.class).setup();
		assertEquals(WebViewActivity.class.getName(), startSplash());
		assertEquals(WebViewActivity.class.getName(), startSplash());
	}

	private static void touch(View view) {
		// A single down event at (10, 10). The guide starts nothing on pages 0 and 1 and opens the
		// web page only from the last page.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void guideShowsThreePagesAndATouchOnTheLastOpensTheWebPage() {
		GuidePagesActivity guide = Robolectric.buildActivity(GuidePagesActivity.class).setup().get();
		assertFalse(Utils.isFirstStart());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		List<Integer> colours = new ArrayList<>();
		for (int page = 0; page < 3; page++) {
			View image = (View) pager.getAdapter().instantiateItem(new FrameLayout(guide), page);
			colours.add(((BitmapDrawable) image.getBackground()).getBitmap().getPixel(1, 1));
		}
		assertEquals(Arrays.asList(0xFF1E88E5, 0xFF43A047, 0xFFFB8C00), colours);

		touch(pager);
		pager.setCurrentItem(1);
		touch(pager);
		assertNull(nextScreen(guide));
		pager.setCurrentItem(2);
		touch(pager);
		assertEquals(WebViewActivity.class.getName(), nextScreen(guide));
		assertTrue(guide.isFinishing());
		// Once the guide has gone on, a further touch starts nothing more.
		touch(pager);
		assertNull(nextScreen(guide));
	}

	@Test
	public void webPageShowsTheShopAndNamesItsAddressInAnalytics() {
		// pause() drives onPause, so the analytics "page end" line is logged as well as "page
		// start".
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().pause().get();
		assertEquals("http://m.shop.example/", web.getUrl());
		assertEquals(web.getString(R.string.app_name), ((TextView) web.findViewById(R.id.mtext)).getText().toString());

		List<String> analytics = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			analytics.add(item.msg);
		}
		// The page name logged is the activity's class name followed by ",url:" and the loaded
		// address.
		String page = WebViewActivity.class.getName() + ",url:http://m.shop.example/";
		assertTrue(analytics.contains("page start: " + page));
		assertTrue(analytics.contains("page end: " + page));
		assertFalse(ShadowLog.getLogsForTag("PushAgent").isEmpty());

		TextView back = (TextView) web.findViewById(R.id.lbutton);
		assertEquals(web.getString(R.string.back), back.getText().toString());
		// On its first page the web view cannot go back, so the back button closes the screen.
		back.performClick();
		assertTrue(web.isFinishing());
	}
}
