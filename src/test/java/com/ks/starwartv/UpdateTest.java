/*
 * Tests the update flow. Launching LauncherActivity starts an update check against the server's
 * update list, and its results (dialog or toast) appear after setup returns, so they are polled
 * with waitFor. Pressing OK in the dialog starts DownLoadService with a parcelable "updates" list.
 * The service downloads each item, installs it by type and records versions and dates in the
 * "upgrade_setting" preferences. Other tests drive DownloadInstall's progress, cancel and
 * completion callbacks directly, and parse the version XML with UpdateManager.
 */
package com.ks.starwartv;

import static com.ks.starwartv.ColumnScreenTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.myapp.update.DownLoadService;
import com.myapp.update.DownloadInstall;
import com.myapp.update.UpdateInfo;
import com.myapp.update.UpdateItem;
import com.myapp.update.UpdateManager;
import com.myapp.util.HttpRequestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private Application app;
	/**
	 * JUnit makes a new instance for each test, so this is the date each test starts on and
	 * matches the dates the service records.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@BeforeClass
	public static void sites() throws Exception {
		sites.SitesServer.start();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	private void launch() {
		// The static flag is cleared so that each build of the launcher runs its startup again,
		// update check included.
		ReflectionHelpers.setStaticField(LauncherActivity.class, "isStarted", false);
		Robolectric.buildActivity(LauncherActivity.class).setup();
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("upgrade_setting", Context.MODE_PRIVATE);
	}

	private AlertDialog updateDialog() {
		// Waits until any dialog exists, so it relies on no earlier dialog being left in the
		// shadow's record.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void newerItemsAreListedAndDownloadStartsTheService() {
		launch();
		AlertDialog dialog = updateDialog();
		String text = ((TextView) dialog.getWindow().findViewById(R.id.update_content)).getText().toString();
		// The text is a run of name, size, version and description lines for each item, with "not
		// installed" as the old version when nothing is recorded; only two blocks are checked.
		assertTrue(text, text.startsWith("名称：节目数据库\n大小：28KB\n版本：1.1 原版本：未安装\n描述：新增节目\n"));
		assertTrue(text, text.contains("名称：星际TV\n大小：1KB\n版本：1.1 原版本：未安装\n描述：界面更新"));
		dialog.getWindow().findViewById(R.id.update_ok).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
		// The service gets three items although only two are checked in the text.
		assertEquals(3, service.<UpdateItem>getParcelableArrayListExtra("updates").size());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void checkSaysLatestNoNetworkOrBadAnswer() {
		// An app version code of 5 and stored codes of 2 and 1 are at least what the server
		// offers, so the check reports that everything is up to date.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 5;
		prefs().edit().putInt("afinal.db.vercode", 2).putInt("tvlist.txt.vercode", 1).commit();
		launch();
		waitFor(() -> "当前版本是最新版。".equals(ShadowToast.getTextOfLatestToast()));

		// The server's update file is moved aside so the check fails. The finally block moves it
		// back even if the wait fails, so later tests still find it.
		File info = new File("stubs/sites/updates.example/dist/updateinfo.xml");
		File aside = new File(info.getPath() + ".aside");
		assertTrue(info.renameTo(aside));
		try {
			launch();
			waitFor(() -> "从服务器获取更新数据失败。".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			aside.renameTo(info);
		}

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the check stops early with a network toast and shows no dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		launch();
		waitFor(() -> "网络连接不正常。".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void serviceDownloadsAndInstallsEachItem() throws Exception {
		launch();
		AlertDialog dialog = updateDialog();
		dialog.getWindow().findViewById(R.id.update_ok).performClick();
		Intent intent = shadowOf(app).getNextStartedService();
		ArrayList<UpdateItem> updates = intent.getParcelableArrayListExtra("updates");
		File dist = new File(app.getFilesDir(), "live");
		// Item 1 is sent into files/live. Two more are added: one whose name starts with "../",
		// and one on a host that cannot be reached.
		updates.get(1).setDisDir(dist.getPath());
		UpdateItem outside = new UpdateItem();
		outside.setName("../outside.txt");
		outside.setType("file");
		outside.setUrl(updates.get(1).getUrl());
		outside.setDisDir(dist.getPath());
		outside.setNeedUpdate(1);
		UpdateItem broken = new UpdateItem();
		broken.setName("broken.db");
		broken.setType("db");
		broken.setUrl("http://unreachable.example/broken.db");
		broken.setNeedUpdate(1);
		updates.add(outside);
		updates.add(broken);
		intent.putParcelableArrayListExtra("updates", updates);
		File db = new File(app.getApplicationInfo().dataDir, "databases/afinal.db");
		// The database is deleted first, so its size afterwards shows that the download wrote it.
		assertTrue(db.delete());

		DownLoadService service = Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1).get();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Five notifications, one per item (three from the server and two added), are up right
		// after startCommand, before the service stops.
		assertEquals(5, shadowOf(nm).size());
		assertFalse(shadowOf(service).isStoppedBySelf());
		// Work goes on after startCommand returns; the test waits until every notification is gone
		// and the service has stopped itself.
		waitFor(() -> shadowOf(nm).size() == 0 && shadowOf(service).isStoppedBySelf());
		assertTrue(ShadowToast.showedToast("下载更新文件失败"));

		// 28672 bytes is 28 x 1024, the 28KB shown in the dialog.
		assertEquals(28672, db.length());
		assertTrue(new File(dist, "tvlist.txt").isFile());
		// Nothing is written at files/outside.txt for the "../" name.
		assertFalse(new File(app.getFilesDir(), "outside.txt").exists());
		assertFalse(new File(app.getApplicationInfo().dataDir, "databases/broken.db").exists());
		// The apk item ends in an ACTION_VIEW intent with the package-archive type, pointing at
		// the downloaded file.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/download/starwartv.apk"));
		// Each finished item is recorded under its name plus ".vercode", ".vername" and ".date",
		// and "updatedate" is set; the failed item records nothing.
		assertEquals(2, prefs().getInt("afinal.db.vercode", 0));
		assertEquals("1.1", prefs().getString("afinal.db.vername", null));
		assertEquals(today, prefs().getString("tvlist.txt.date", null));
		assertEquals(today, prefs().getString("updatedate", null));
		assertEquals(0, prefs().getInt("broken.db.vercode", 0));
	}

	@Test
	public void downloadInstallShowsProgressThenInstallsAndRecords() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// apkSavepath is static, so this path stays set for any later test in the same process.
		UpdateManager.apkSavepath = app.getFilesDir().getPath() + "/apk/";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File downloaded = new File(app.getFilesDir(), "new.db");
		FileOutputStream out = new FileOutputStream(downloaded);
		out.write("new database".getBytes());
		out.close();
		// Arguments: update type, the downloaded file's path, version name and version code.
		DownloadInstall db = new DownloadInstall(activity, DownloadInstall.UPDATE_DB, downloaded.getPath(), "1.2", 3);
		db.setShowNotifycation(true);
		// Showing the progress dialog comes first; with notifications on, the progress call also
		// posts one notification.
		db.onDownloadPreare();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		db.onChangeProgress(40);
		assertEquals("进度：40%", ((TextView) dialog.findViewById(R.id.progressCount_text)).getText().toString());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		db.onCompleted(true, null);
		assertFalse(dialog.isShowing());
		assertEquals(0, shadowOf(nm).size());
		// "new database" is 12 bytes, so the downloaded file has replaced the database.
		assertEquals(12, new File(app.getApplicationInfo().dataDir, "databases/afinal.db").length());
		// DownloadInstall records under dbvercode and dbversion, not the per-item keys the service
		// writes.
		assertEquals(3, prefs().getInt("dbvercode", 0));
		assertEquals("1.2", prefs().getString("dbversion", null));

		DownloadInstall apk = new DownloadInstall(activity, DownloadInstall.UPDATE_APK, downloaded.getPath(), "2.0", 20);
		apk.onDownloadPreare();
		// onCancel reports false until the dialog's negative button is pressed, and true after
		// that.
		assertFalse(apk.onCancel());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> apk.onCancel());
		// A successful completion after cancel still starts the install and records apkvercode.
		apk.onCompleted(true, null);
		assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
		assertEquals(20, prefs().getInt("apkvercode", 0));
		// A failed completion shows its message as a toast.
		apk.onCompleted(false, "下载失败");
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateInfoXmlGivesApkAndDbVersions() throws Exception {
		// The stream from getRemoteStream is parsed into apk and database version fields.
		UpdateInfo info = UpdateManager.getUpdateInfo(HttpRequestUtil.getRemoteStream("http://updates.example/dist/apkdb.xml", null, app));
		assertEquals("1.1", info.getApkVersion());
		assertEquals(2, info.getApkCode());
		assertEquals("http://updates.example/dist/starwartv.apk", info.getDownApkUrl());
		assertEquals("afinal.db", info.getDbName());
		assertEquals(2, info.getDbCode());
		assertEquals("新增节目", info.getDbLog());
		// A null stream gives null instead of an exception.
		assertNull(UpdateManager.getUpdateInfo(null));
	}
}
