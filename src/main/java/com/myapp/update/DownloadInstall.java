/*
 * Implements the download callbacks with an optional progress dialog and an optional progress
 * notification, then installs the result. onDownloadPreare creates the save directory and
 * whichever views are enabled, and onChangeProgress updates them. onCancel reports whether the
 * dialog's cancel button was pressed. onCompleted dismisses the views and, on success, records the
 * version and opens the APK installer or copies the database. The show flags must be set before
 * onDownloadPreare, since the views are built only there.
 */
package com.myapp.update;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.starwartv.LauncherActivity;
import com.ks.starwartv.R;
import com.ks.starwartv.util.FileHelper;
import com.myapp.util.IntentUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownloadInstall implements DownloadCallback {
	// ////////////////////////////////////////////下载安装功能

	// 升级apk
	public static final int UPDATE_APK = 1;
	// 升级sqlite
	public static final int UPDATE_DB = 2;

	// //////////////////////////////下载进度条
	private AlertDialog downloadDialog;
	private TextView textView;
	private ProgressBar progressView;
	LayoutInflater inflater;

	Context mContext;
	int updateType = UPDATE_APK;
	// path为下载文件的本地路径
	String path;
	// 更新所需要的数据（版本号，sqlite版本）
	String version;
	int verCode;
	/**
	 * Set by the dialog's cancel button and returned by onCancel. No shown code resets it, so a
	 * cancelled instance stays cancelled.
	 */
	boolean interceptFlag = false;

	// ////////////////////////////////////////////下载提示条

	int notificationId = 1234;
	boolean showDownlaodDialog = true;// 是否显示下载对话框
	/**
	 * When this is on, onChangeProgress and onCompleted use the nm, notification and views objects
	 * that only initNotifyView creates.
	 */
	boolean showNotifycation = false;

	public boolean isShowDownlaodDialog() {
		return showDownlaodDialog;
	}

	/**
	 * 是否显示下载进度条，默认为显示
	 * 
	 * @param showDownlaodDialog
	 */
	@Override
	public void showDownlaodDialog(boolean showDownlaodDialog) {
		this.showDownlaodDialog = showDownlaodDialog;
	}

	public boolean isShowNotifycation() {
		return showNotifycation;
	}

	public void setShowNotifycation(boolean showNotifycation) {
		this.showNotifycation = showNotifycation;
	}

	/**
	 * 
	 * @param updateType
	 *            ，升级类型,可以为UPDATE_APK，UPDATE_DB
	 * @param path
	 *            ，下载到本地的路径
	 * @param version
	 *            ，版本号，如1.1.0
	 * @param verCode
	 *            ，版本号，用于版本比较，如110
	 */
	public DownloadInstall(Context context, int updateType, String path,
			String version, int verCode) {
		this.mContext = context;
		this.verCode = verCode;
		this.path = path;
		this.version = version;
		this.updateType = updateType;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean onCancel() {
		return interceptFlag;
	}

	@Override
	public void onChangeProgress(int progress) {
		// The null check covers a dialog that was never built, for example when onDownloadPreare
		// returned early.
		if (showDownlaodDialog && progressView != null) {
			progressView.setProgress(progress);
			textView.setText("进度：" + progress + "%");
		}

		// 更新下载进度
		if (showNotifycation) {
			views.setTextViewText(R.id.tvProcess, "已下载" + progress + "%");
			views.setProgressBar(R.id.pbDownload, 100, progress, false);
			notification.contentView = views;
			nm.notify(notificationId, notification);
		}
	}

	@Override
	public void onCompleted(boolean isSucess, String error) {
		if (downloadDialog != null) {
			downloadDialog.dismiss();

		}
		if (showNotifycation && notification != null) {
			nm.cancel(notificationId);// 取消下载的notification

		}
		// On success, the version record is written before installing by updateType. On failure,
		// only the error text is shown as a toast.
		if (isSucess) {
			alearyUpdateSuccess();// 更新检查共享记录
			if (this.updateType == UPDATE_APK) {
				installApk();
			} else if (this.updateType == UPDATE_DB) {
				installDb();
			}
		} else {
			Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDownloadPreare() {
		// If checkSoftStage fails, no directory, dialog or notification is created.
		if (!IntentUtil.checkSoftStage(mContext)) {

			return;
		}
		File fileDir = new File(UpdateManager.apkSavepath);
		if (!fileDir.exists()) {
			fileDir.mkdir();

		}
		if (showDownlaodDialog) {
			initDownloadDialog();
		}
		if (showNotifycation) {
			initNotifyView();
		}
	}

	private void initDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载新版本");
		View view = inflater.inflate(R.layout.upgrade_apk, null);

		textView = (TextView) view.findViewById(R.id.progressCount_text);
		textView.setText("进度：0");

		progressView = (ProgressBar) view.findViewById(R.id.progressbar);
		builder.setView(view);
		// Cancelling only dismisses the dialog and sets interceptFlag; stopping the transfer
		// depends on the caller polling onCancel.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				interceptFlag = true;
			}
		});

		downloadDialog = builder.create();
		downloadDialog.show();
	}

	private NotificationManager nm;
	private Notification notification;
	private RemoteViews views;

	private void initNotifyView() {
		nm = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = mContext.getString(R.string.app_name) + "更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		views = new RemoteViews(mContext.getPackageName(),
				R.layout.update_notification);
		notification.contentView = views;
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				new Intent(mContext, LauncherActivity.class), 0);
		notification.setLatestEventInfo(mContext, "", "", contentIntent);
		nm.notify(notificationId, notification);
	}

	/**
	 * Writes today's date as updatedate and, by updateType, the version name and code under apk or
	 * db keys in the upgrade_setting preferences. Any other type records only the date.
	 */
	private void alearyUpdateSuccess() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SharedPreferences sharedPreference = mContext.getSharedPreferences(
				"upgrade_setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreference.edit();
		edit.putString("updatedate", sdf.format(new Date()));

		if (this.updateType == UPDATE_APK) {
			edit.putString("apkversion", this.version).putInt("apkvercode",
					this.verCode);
		} else if (this.updateType == UPDATE_DB) {
			edit.putString("dbversion", this.version).putInt("dbvercode",
					this.verCode);
		}
		edit.commit();
	}

	private void installApk() {
		File apkFile = new File(path);

		if (apkFile.exists()) {
			Intent intent2 = new Intent(Intent.ACTION_VIEW);
			intent2.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			mContext.startActivity(intent2);
		}
	}

	/**
	 * Copies the downloaded file into the app's databases folder as afinal.db, and does nothing if
	 * no file exists at path.
	 */
	private void installDb() {
		File file = new File(path);
		if (file.exists()) {
			FileHelper.copyFileToDist(mContext, path,
					FileHelper.getDataDir(mContext) + "databases/",
					"afinal.db");
		}
	}
}
