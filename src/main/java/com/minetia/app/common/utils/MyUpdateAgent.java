/*
 * Runs the update check from the splash screen through the Umeng update agent, with all state held
 * in static fields. update stores the context, registers a dialog-button listener and an update
 * listener, then calls UmengUpdateAgent.a(mcontext) unless a forced update is already under way.
 * When a result arrives with a response, its version string becomes an integer. An even number
 * leads to the forced path when the value stored under Constants.FORCE_UPDATE_CODE is above the
 * installed version code, and otherwise to the normal path. An odd number is offered only to gray
 * users whose stored tag matches it. Paths that offer no update call goNext on the splash
 * activity.
 */
package com.minetia.app.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.minetia.app.activity.ForceUpdateDialogActivity;
import com.minetia.app.activity.SplashActivity;
import com.minetia.app.activity.base.BaseActivity;
import com.minetia.app.common.Constants;

import java.io.File;

public class MyUpdateAgent {

    /**
     * Set by update; the casts in activityGoNext, forceUpdate and the listener need it to be a
     * SplashActivity that is also a BaseActivity.
     */
    static Context mcontext;
    private static UmengUpdateListener updateListener = null;
    private static UmengDialogButtonListener dialogButtonListener = null;
    private static UmengDownloadListener downloadListener = null;

    private static Handler handler;
    private static boolean isFromPush = false;
    static boolean isHandUpdate = false;
    /**
     * Once doForceUpdate sets this, later calls to update skip the agent call and repeated results
     * do not open the forced dialog again.
     */
    static boolean isForceUpdate = false;
    /**
     * Keeps its previous value when a response's version string has no dot.
     */
    static int newVersion = 0;
    static UpdateResponse mupdateInfo = null;

    private static String className = MyUpdateAgent.class.getName();

    static void activityGoNext() {
        ((SplashActivity) mcontext).goNext();
    }

    /**
     * The response is stored so that forceUpdate, called later, can look up the file. It is also
     * passed to the dialog activity as a serializable extra under "response".
     */
    public static void doForceUpdate(UpdateResponse mupdateInfo) {
        isForceUpdate = true;
        MyUpdateAgent.mupdateInfo = mupdateInfo;
        Intent intent = new Intent(mcontext, ForceUpdateDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("response", mupdateInfo);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mcontext.startActivity(intent);
    }

    static void doGrayUpdate(final UpdateResponse updateInfo) {
        doNormalUpdate(updateInfo);
    }

    /**
     * When UmengUpdateAgent.c returns true the splash moves on at once; otherwise
     * UmengUpdateAgent.a is called with the response.
     */
    static void doNormalUpdate(final UpdateResponse updateInfo) {
        if (!UmengUpdateAgent.c(mcontext, updateInfo)) {
            UmengUpdateAgent.a(mcontext, updateInfo);
        } else {
            activityGoNext();
        }
    }

    /**
     * Needs mupdateInfo from doForceUpdate. If the file exists, it is opened with the
     * package-archive MIME type through the splash activity, with request code 3; otherwise
     * nothing happens.
     */
    public static void forceUpdate() {
        File file = UmengUpdateAgent.b(mcontext, mupdateInfo);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            ((SplashActivity) mcontext).startActivityForResult(intent, 3);
        }
    }

    static boolean isForceUpdate(UpdateResponse updateInfo) {
        String ver = MobclickAgent.a(mcontext, Constants.FORCE_UPDATE_CODE);
        if (ver == null || ver.isEmpty()) {
            return false;
        }
        // Example: a stored "25" with installed code 24 returns true; with 25 or more it returns
        // false.
        int forcever = Integer.parseInt(ver);
        if (Utils.getAppVersionCode(mcontext) < forcever) {
            return true;
        } else {
            return false;
        }

    }

    static boolean isGrayUser(UpdateResponse updateInfo) {
        SharedPreferences prefs = mcontext.getSharedPreferences("com.minetia.app",
                Context.MODE_PRIVATE);
        // The tag is read as text, a dash, then a version. For example, "g-103" with newVersion
        // 103 returns true. "abc-" splits to one element, so index 1 throws; the exception is
        // caught and logged, and the method returns false.
        String str = prefs.getString("GRAY_PUBLISH_TAG", "");

        if (str.contains("-")) {
            String values = null;
            try {
                values = str.split("-")[1];
                if (values == null) {
                    return false;
                } else if (values.equals(String.valueOf(newVersion))) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                Log.e("MyUpdateAgent", e.getLocalizedMessage());
            }

        }
        return false;
    }

    public static void setHandUpdate(boolean isHand) {
        isHandUpdate = isHand;
    }

    static void setNewVersion(UpdateResponse updateInfo) {
        if (updateInfo.version != null && updateInfo.version.contains(".")) {
            // All dots are removed before parsing. For example, "1.0.3" becomes 103, which is odd
            // and takes the gray path, while "1.0.4" becomes 104, which is even and takes the
            // regular path.
            newVersion = Integer.valueOf(updateInfo.version.replace(".", ""));
        }
    }

    public static void update(Context context) {

        // Stored first, because the listeners and every helper they call read this field rather
        // than a parameter.
        mcontext = context;
        UmengUpdateAgent.a();
        UmengUpdateAgent.c(false);
        UmengUpdateAgent.b(false);

        UmengUpdateAgent.a(new UmengDialogButtonListener() {
            @Override
            public void onClick(int status) {
                switch (status) {
                    // Only buttons 6 and 7 move the splash on; other button codes leave the flow
                    // as it is.
                    case 6:
                    case 7:
                        activityGoNext();
                        break;
                    default:
                        break;
                }
            }
        });

        UmengUpdateAgent.a(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    // Only statuses 0 and 2 carry a response to inspect.
                    case 0:
                    case 2:
                        setNewVersion(updateInfo);
                        mupdateInfo = updateInfo;
                        // even version numbers are regular releases, odd ones are gray releases
                        if (newVersion % 2 == 0) {
                            if (isForceUpdate(mupdateInfo)) {
                                // When a forced update has already started, a repeated result does
                                // nothing, not even goNext.
                                if (!isForceUpdate) {
                                    doForceUpdate(mupdateInfo);
                                }
                            } else {
                                doNormalUpdate(mupdateInfo);
                            }
                        } else if (newVersion % 2 != 0) {
                            if (isGrayUser(mupdateInfo)) {
                                doGrayUpdate(mupdateInfo);
                            } else {
                                BaseActivity activity = (BaseActivity) mcontext;
                                // The hint is shown only when the check was started by hand; a check at the start moves on.
                                if (isHandUpdate) {
                                    activity.showHintDialog("已经是最新版本");
                                } else {
                                    activityGoNext();
                                }
                            }

                        }
                        break;
                    // Statuses 1, 3, 6 and 7 move the splash on with no update; any other status
                    // does nothing.
                    case 1:
                    case 6:
                    case 7:
                        activityGoNext();
                        break;
                    case 3:
                        activityGoNext();
                        break;
                    default:
                        break;
                }
            }
        });

        if (!isForceUpdate) {
            UmengUpdateAgent.a(mcontext);
        }
    }

}
