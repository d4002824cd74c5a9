/*
 * Plain stand-in for the Umeng SDK's log switch (an update service's SDK, not served by any
 * registry): only lets LauncherActivity's unused umengUpdateApk build.
 */
package com.umeng.common;

public class Log {
	public static boolean LOG = false;
}
