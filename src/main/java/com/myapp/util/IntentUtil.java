/*
 * Static helpers that ask the package manager for version data, the connectivity service for an
 * active network and the environment for the external storage state.
 */
package com.myapp.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * Version, network and storage checks.
 */
public class IntentUtil {

	public static String getCurrentVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Empty string when the lookup fails.
			return "";
		}
	}

	public static int getCurrentVersionCode(Context context) {
		// Shares getVersionCode's -1 fallback.
		return getVersionCode(context, context.getPackageName());
	}

	/**
	 * The version code of an installed package, or -1 when it is not installed.
	 */
	public static int getVersionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service counts as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Whether external storage is mounted and writable.
	 */
	public static boolean checkSoftStage(Context context) {
		// Read-only media reports a state other than MEDIA_MOUNTED, so it yields false; the
		// context is not used.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
