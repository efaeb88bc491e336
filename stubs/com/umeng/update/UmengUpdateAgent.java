// Stand-in for the Umeng update SDK's UmengUpdateAgent (an outside service, not rebuilt here).
// It keeps the settings and listeners it is given; the check answers with what a test's own call
// has set, else "no update" (status 1). No version is ever ignored, and nothing is downloaded.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {
	private static final int STATUS_NO_UPDATE = 1;
	private static final int BUTTON_NOT_NOW = 6;
	private static final int BUTTON_IGNORE = 7;

	private static boolean settingB = true;
	private static boolean settingC = true;
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogButtonListener;

	private static int answerStatus = STATUS_NO_UPDATE;
	private static UpdateResponse answerResponse;

	/** Back to the default settings. */
	public static void a() {
		settingB = true;
		settingC = true;
	}

	public static void b(boolean value) {
		settingB = value;
	}

	public static void c(boolean value) {
		settingC = value;
	}

	public static void a(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void a(UmengDialogButtonListener listener) {
		dialogButtonListener = listener;
	}

	/** For tests: what the update server answers to the next checks. */
	public static void setServerAnswer(int status, UpdateResponse response) {
		answerStatus = status;
		answerResponse = response;
	}

	/** The update check: the listener hears the answer on the main thread. */
	public static void a(Context context) {
		final UmengUpdateListener listener = updateListener;
		final int status = answerStatus;
		final UpdateResponse response = answerResponse;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(status, response);
				}
			}
		});
	}

	/** Whether the user chose to ignore this version. */
	public static boolean c(Context context, UpdateResponse info) {
		return false;
	}

	/** The update dialog with the update log. */
	public static void a(Context context, UpdateResponse info) {
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(info.updateLog)
				.setNegativeButton("以后再说", buttonReporter(BUTTON_NOT_NOW))
				.setNeutralButton("忽略该版本", buttonReporter(BUTTON_IGNORE)).show();
	}

	private static DialogInterface.OnClickListener buttonReporter(final int status) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialogButtonListener != null) {
					dialogButtonListener.onClick(status);
				}
			}
		};
	}

	/** Where this version's package is (or would be) downloaded; the file may not exist. */
	public static File b(Context context, UpdateResponse info) {
		return new File(context.getCacheDir(), "update-" + info.version + ".apk");
	}
}
