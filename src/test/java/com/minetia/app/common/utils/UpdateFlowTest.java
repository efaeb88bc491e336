/*
 * Robolectric tests of MyUpdateAgent as run from SplashActivity. They use hooks on the Umeng
 * update and analytics agents: setServerAnswer fixes the status and UpdateResponse the check
 * receives, and setOnlineParam fixes the FORCE_UPDATE_CODE online parameter. The cases are a
 * timed-out check, a forced update that opens ForceUpdateDialogActivity and installs the
 * downloaded file, a normal update dialog, a gray release offered only under one stored tag, and a
 * by-hand check that finds nothing new. The agents' static state outlives a test, so @After clears
 * all of it.
 */
package com.minetia.app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.minetia.app.R;
import com.minetia.app.activity.ForceUpdateDialogActivity;
import com.minetia.app.activity.SplashActivity;
import com.minetia.app.activity.guide.GuidePagesActivity;
import com.minetia.app.common.Constants;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The update check from the splash screen; the app's version code is 92. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {

	@After
	public void forgetTheAnswers() {
		// Resets everything so that one test's answer, force code, forced flag or by-hand mode
		// cannot leak into the next test.
		UmengUpdateAgent.setServerAnswer(1, null);
		MobclickAgent.setOnlineParam(Constants.FORCE_UPDATE_CODE, null);
		MyUpdateAgent.isForceUpdate = false;
		MyUpdateAgent.setHandUpdate(false);
	}

	private static UpdateResponse response(String version, String log) {
		UpdateResponse response = new UpdateResponse();
		response.version = version;
		response.updateLog = log;
		return response;
	}

	/**
	 * Idling the main looper lets the update callback run before the test looks at what the splash
	 * did.
	 */
	private static SplashActivity startWith(int status, UpdateResponse response) {
		UmengUpdateAgent.setServerAnswer(status, response);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return splash;
	}

	private static String nextScreen(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void aTimedOutCheckMovesTheSplashOn() {
		// With status 3 and no response the splash still moves on, to the guide, since this is a
		// first start.
		assertEquals(GuidePagesActivity.class.getName(), nextScreen(startWith(3, null)));
	}

	@Test
	public void forcedUpdateShowsItsLogAndConfirmInstallsTheDownloadedPackage() throws Exception {
		// With a force code of 93, above the app's 92, the offer is forced: the splash opens the
		// dialog activity and does not finish. With 92, as in the next test, it is not forced.
		MobclickAgent.setOnlineParam(Constants.FORCE_UPDATE_CODE, "93");
		UpdateResponse update = response("9.4", "修复了若干问题");
		SplashActivity splash = startWith(0, update);
		Intent dialogIntent = shadowOf(splash).getNextStartedActivity();
		assertEquals(ForceUpdateDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
		assertFalse(splash.isFinishing());

		ForceUpdateDialogActivity dialog = Robolectric.buildActivity(ForceUpdateDialogActivity.class, dialogIntent)
				.setup().get();
		assertEquals("修复了若干问题",
				((TextView) dialog.findViewById(R.id.force_update_umeng_update_content)).getText().toString());
		assertTrue(UmengUpdateAgent.b(splash, update).createNewFile());
		dialog.findViewById(R.id.force_update_id_ok).performClick();

		// The install is started for result from the splash, not from the dialog, with request
		// code 3 and a package-archive view intent.
		ShadowActivity.IntentForResult install = shadowOf(splash).getNextStartedActivityForResult();
		assertEquals(3, install.requestCode);
		assertEquals(Intent.ACTION_VIEW, install.intent.getAction());
		assertEquals("application/vnd.android.package-archive", install.intent.getType());
		assertTrue(dialog.isFinishing());

		// An empty update log is replaced by a fixed text in the dialog.
		Intent noLog = new Intent(splash, ForceUpdateDialogActivity.class).putExtra("response", response("9.4", ""));
		dialog = Robolectric.buildActivity(ForceUpdateDialogActivity.class, noLog).setup().get();
		assertEquals("我们有重大更新，请一定更新哟",
				((TextView) dialog.findViewById(R.id.force_update_umeng_update_content)).getText().toString());
	}

	@Test
	public void normalUpdateShowsTheDialogAndNotNowMovesTheSplashOn() {
		MobclickAgent.setOnlineParam(Constants.FORCE_UPDATE_CODE, "92");
		SplashActivity splash = startWith(0, response("9.4", "新功能"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新功能", shadowOf(dialog).getMessage().toString());
		// While the dialog is up, the splash waits and starts nothing.
		assertNull(nextScreen(splash));

		// The negative button lets the splash move on.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GuidePagesActivity.class.getName(), nextScreen(splash));
	}

	@Test
	public void grayVersionIsOfferedToGrayUsersOnly() {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// With the tag "x-93" stored, the status-2 answer for 9.3 shows its dialog. With "x-91"
		// stored, a 9.3 offer shows nothing and the splash moves on.
		context.getSharedPreferences("com.minetia.app", Context.MODE_PRIVATE).edit()
				.putString("GRAY_PUBLISH_TAG", "x-93").commit();
		SplashActivity gray = startWith(2, response("9.3", "灰度版本"));
		assertEquals("灰度版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(nextScreen(gray));

		context.getSharedPreferences("com.minetia.app", Context.MODE_PRIVATE).edit()
				.putString("GRAY_PUBLISH_TAG", "x-91").commit();
		assertEquals(GuidePagesActivity.class.getName(), nextScreen(startWith(0, response("9.3", ""))));

		// In by-hand mode a 9.3 offer shows a fixed hint, and the splash stays where it is.
		MyUpdateAgent.setHandUpdate(true);
		SplashActivity byHand = startWith(0, response("9.3", ""));
		assertEquals("已经是最新版本",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hintmsg)).getText().toString());
		assertNull(nextScreen(byHand));
	}
}
