/*
 * Plain stand-in for the Umeng SDK's update answer (an update service's SDK, not served by any
 * registry): only lets LauncherActivity's unused umengUpdateApk build.
 */
package com.umeng.update;

public class UpdateResponse {
}
