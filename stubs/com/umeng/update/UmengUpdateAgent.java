/*
 * Plain stand-in for the Umeng SDK's update agent (an update service's SDK, not served by any
 * registry): it asks no server and reports nothing; it only lets LauncherActivity's unused
 * umengUpdateApk build.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void setDownloadListener(Object listener) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	public static void update(Context context) {
	}
}
