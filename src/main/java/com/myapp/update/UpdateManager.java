/*
 * Checks a remote XML manifest for newer versions of components and offers to download them.
 * checkDownload runs on a background thread: it checks connectivity and asks checkTodayUpdate
 * whether an automatic check is due (manual checks skip this gate). It then fetches and parses the
 * manifest with getUpdates and flags outdated items with checkVercode. The outcome is posted to
 * the handler as one of four codes, which either shows the update dialog or, for manual checks
 * only, a toast. Confirming the dialog starts DownLoadService with the parsed item list as a
 * parcelable extra.
 */
package com.myapp.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.starwartv.R;
import com.myapp.util.HttpRequestUtil;
import com.myapp.util.IntentUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

/**
 * 版本更新大管家....
 * 1. 获取版本更新信息并保持到本地.
 * 2. 开启后台服务DownLoadService处理文件下载处理.
 */
public class UpdateManager {

	/**
	 * Minimum number of days since the stored update date before an automatic check is allowed to
	 * run.
	 */
	public static final int defaultMinUpdateDay = 50;  //默认的提示最小间隔时间 (天数)
	
	public static final String APK_NAME = "starwartv.apk";
	public static final String DB_NAME = "afinal.db";

	public static final String apkCheckUpdateUrl = "http://updates.example/dist/updateinfo.xml";
	
	public static String apkSavepath = "/sdcard/";
	
	private Context mContext;

	/**
	 * Message codes that the background check posts to handler; each one selects a branch in
	 * handleMessage.
	 */
	static final int CHECK_FAIL = 0;
	static final int CHECK_SUCCESS = 1;
	static final int CHECK_NOUPGRADE = 2;
	static final int CHECK_NETFAIL = 3;
	
	private ProgressDialog progressDialog; //进度条
	private AlertDialog noticeDialog; // 更新提示

	/**
	 * When true, the date throttle is skipped and failure or no-upgrade outcomes are reported by
	 * toast; when false, those outcomes stay silent.
	 */
	private boolean isManul = false;

	/**
	 * Day-precision format used both to store the check and update dates and to parse them back,
	 * so all date comparisons work in whole days.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	private UpdateInfo updateInfo;
	/**
	 * Filled on the background thread by checkDownload and read on the UI thread by the dialogs
	 * after CHECK_SUCCESS; checkVercode sets the needUpdate flag on its items.
	 */
	private ArrayList<UpdateItem> updates;

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * UpdateManager; construction must happen on a looper thread such as the main thread for the
	 * dialogs and toasts to work.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case CHECK_SUCCESS: // 可以更新，显示更新对话框
				showUpdateDialog();
				break;
			case CHECK_NOUPGRADE: // 当前版本已经时最新版
				if (isManul) {
					Toast.makeText(mContext, "当前版本是最新版。", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case CHECK_NETFAIL: // 网络连接不正常
				if (isManul) {
					Toast.makeText(mContext, "网络连接不正常。", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case CHECK_FAIL: // 获取服务器版本信息失败
				if (isManul) {
					Toast.makeText(mContext, "从服务器获取更新数据失败。", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		}
	};

	public UpdateManager(Context mContext, boolean isManual) {
		this.mContext = mContext;
		this.isManul = isManual;
	}

	/**
	 * 遍历`更新`的数据
	 */
	public void checkDownload() {

		new Thread() {
			public void run() {

				// Connectivity is tested before the date throttle, so an offline device reports
				// CHECK_NETFAIL, which is only shown when isManul is true.
				if (!IntentUtil.isConnect(mContext)) {
					handler.sendEmptyMessage(CHECK_NETFAIL);
					return;
				}
				// checkTodayUpdate is still called on manual checks, so a first run seeds the
				// stored dates even when the user started the check.
				if (!checkTodayUpdate() && !isManul) {
					return;
				}

				InputStream is = null;
				try {
					is = HttpRequestUtil.getRemoteStream(apkCheckUpdateUrl, null, mContext);
					
					// Returns null only for a null stream; malformed XML or a non-numeric vercode
					// throws and ends in CHECK_FAIL.
					updates = getUpdates(is);

					// checkVercode must run before CHECK_SUCCESS is sent, because the dialog lists
					// only items it flagged. Today's date is recorded only on success, so a
					// no-upgrade or failed check lets another automatic check run later the same
					// day.
					if(updates != null && checkVercode()){
						alreayCheckTodayUpdate();
						
						handler.sendEmptyMessage(CHECK_SUCCESS);
					} else {
						handler.sendEmptyMessage(CHECK_NOUPGRADE);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(CHECK_FAIL);
				} finally{
					if (is != null){
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}


	/**
	 * 提示用户去更新
	 */
	private void showNoticeDialog() {
		// Collects name, size and version for each flagged item, with a row of dash characters
		// after every entry.
		StringBuffer sb = new StringBuffer();
		for (UpdateItem item : updates) {
			if(item.getNeedUpdate() == 1){
				sb.append("名称：" + item.getCname() + "\n");
				sb.append("大小：" + item.getFileSize() + "\n");
				sb.append("版本：" + item.getVerName() + "\n");
				sb.append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\n");
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("版本更新").setMessage(sb.toString());
		// 更新
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				//启动更新服务
				Intent intent = new Intent(mContext, DownLoadService.class);
				// The whole list is passed to the service, including items that were not flagged.
				intent.putExtra("action", "");
				intent.putParcelableArrayListExtra("updates", updates);
				mContext.startService(intent);
				
				dialog.dismiss();
			}
		});
		// 稍后更新
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		noticeDialog = builder.create();
		// The system-alert window type lets the dialog appear even when mContext is not an
		// Activity.
		noticeDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		noticeDialog.show();
	}

	/**
	 * 显示更新对话框
	 */
	private void showUpdateDialog() {
		// The dialog must be shown before setContentView, which replaces its window content with
		// the custom layout; the views below are then found through that window.
		AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.update_dialog);

		TextView msg = (TextView) window.findViewById(R.id.update_content);
		StringBuffer sb = new StringBuffer();
		// j counts every item, flagged or not, and is compared with the full list size. Example:
		// with three items where only the first two are flagged, j is 1 and then 2, both below 3,
		// so both entries get a separator.
		int j = 0;
		for (UpdateItem item : updates) {
			j++;
			if(item.getNeedUpdate() == 1){
				sb.append("名称：" + item.getCname() + "\n");
				sb.append("大小：" + item.getFileSize() + "\n");
				sb.append("版本：" + item.getVerName() + " ");
				sb.append("原版本：" + item.getOldVerName() + "\n");
				sb.append("描述：" + item.getLog().trim() + "\n");
				if (j < updates.size()) {
					sb.append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\n");
				}
			}
		}
		msg.setText(sb.toString());

		Button ok = (Button) window.findViewById(R.id.update_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// A list that is null or empty skips starting the service, and the dialog still
				// closes.
				if (updates != null && updates.size() > 0) {
					// 启动更新服务
					Intent intent = new Intent(mContext, DownLoadService.class);
					intent.putExtra("action", "");
					intent.putParcelableArrayListExtra("updates",
							updates);
					mContext.startService(intent);
				}

				dlg.dismiss();
			}
		});
		Button cancel = (Button) window.findViewById(R.id.update_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	/**
	 * Parses the apk/db manifest layout into a single UpdateInfo. eleType remembers whether the
	 * latest apk or db start tag was apk (1) or db (2), and the ver, vercode, name, url and log
	 * child tags fill the matching field set. Tags seen before either section leave eleType at 0
	 * and are ignored. nextText moves the parser onto the end tag, so the following next() call
	 * continues after it.
	 */
	public static UpdateInfo getUpdateInfo(InputStream inputStream)
			throws Exception {
		if (inputStream == null) {
			return null;
		}

		UpdateInfo inf = null;
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
		int event = pullParser.getEventType();

		int eleType = 0; //1. apk文件  2.db文件
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				inf = new UpdateInfo();
				break;
			case XmlPullParser.START_TAG:
				if ("apk".equals(pullParser.getName())) {
					eleType = 1;
				} else if("db".equals(pullParser.getName())){
					eleType = 2;
				}

				switch (eleType){
					case 1:
						if ("ver".equals(pullParser.getName())) {
							inf.setApkVersion(pullParser.nextText());
						} else if ("vercode".equals(pullParser.getName())) {
							inf.setApkCode(Integer.parseInt(pullParser.nextText()));
						} else if ("name".equals(pullParser.getName())) {
							inf.setApkName(pullParser.nextText());
						} else if ("url".equals(pullParser.getName())) {
							inf.setDownApkUrl(pullParser.nextText());
						} else if ("log".equals(pullParser.getName())) {
							inf.setApkLog(pullParser.nextText());
						}
						break;
					case 2:
						if ("ver".equals(pullParser.getName())) {
							inf.setDbVersion(pullParser.nextText());
						} else if ("vercode".equals(pullParser.getName())) {
							inf.setDbCode(Integer.parseInt(pullParser.nextText()));
						} else if ("name".equals(pullParser.getName())) {
							inf.setDbName(pullParser.nextText());
						} else if ("url".equals(pullParser.getName())) {
							inf.setDownDbUrl(pullParser.nextText());
						} else if ("log".equals(pullParser.getName())) {
							inf.setDbLog(pullParser.nextText());
						}
						break;
				}

				break;
			}
			event = pullParser.next();
		}
		return inf;
	}

	/**
	 * Builds one UpdateItem per item element. A start tag for item creates a fresh object, child
	 * tags fill it, and the matching end tag appends it to the list and sets it to null, so tags
	 * between items are dropped. Child tags before the first item fill the placeholder created at
	 * START_DOCUMENT, which is never added to the list. A document with no item elements yields an
	 * empty list, not null.
	 */
	public static ArrayList<UpdateItem> getUpdates(InputStream inputStream)
			throws Exception {
		if (inputStream == null) {
			return null;
		}

		ArrayList<UpdateItem> list = null;
		UpdateItem item = null;
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
		
		int event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<UpdateItem>();
				item = new UpdateItem();
				break;
			case XmlPullParser.START_TAG:
				if("item".equals(pullParser.getName())){
					item = new UpdateItem();
				}
				if (item != null) {
					if ("name".equals(pullParser.getName())) {
						item.setName(pullParser.nextText());
					} else if ("cname".equals(pullParser.getName())) {
						item.setCname(pullParser.nextText());
					} else if ("type".equals(pullParser.getName())){
						item.setType(pullParser.nextText());
					} else if ("ver".equals(pullParser.getName())) {
						item.setVerName(pullParser.nextText());
					} else if ("vercode".equals(pullParser.getName())) {
						// Integer.parseInt throws on non-numeric text, and the exception
						// propagates to the caller.
						item.setVerCode(Integer.parseInt(pullParser.nextText()));
					} else if ("url".equals(pullParser.getName())) {
						item.setUrl(pullParser.nextText());
					} else if ("distdir".equals(pullParser.getName())) {
						item.setDisDir(pullParser.nextText());
					} else if ("size".equals(pullParser.getName())) {
						item.setFileSize(pullParser.nextText());
					} else if ("log".equals(pullParser.getName())) {
						item.setLog(pullParser.nextText());
					}
				}
				
				break;
			case XmlPullParser.END_TAG:
				if("item".equals(pullParser.getName())){
					list.add(item);
					item = null;
				}
				break;
			}
			event = pullParser.next();
		}
		return list;
	}

	/**
	 * Key names inside the private preferences file shared by the date and version checks.
	 */
	interface UpdateShared{
		String SETTING_UPDATE_INFO = "upgrade_setting";
		
		String CHECK_DATE = "checkdate";
		String UPDATE_DATE = "updatedate";
		
		String APK_VERCODE = "apkvercode";
		String APK_VERSION = "apkversion";
		
		String DB_VERCODE = "dbvercode";
		String DB_VERSION = "dbversion";
	}

	/**
	 * On first run both dates are empty: both are set to today together with the installed
	 * version, and the check proceeds. Otherwise a check is due only when the update date is at
	 * least defaultMinUpdateDay days old and no check was recorded today. Example: update date 60
	 * days ago and last check yesterday gives diff 60, which is at least 50, and the check date
	 * differs from today, so the result is true.
	 */
	private boolean checkTodayUpdate(){
		SharedPreferences preference = mContext.getSharedPreferences(UpdateShared.SETTING_UPDATE_INFO, Context.MODE_PRIVATE);
		String checkDate = preference.getString(UpdateShared.CHECK_DATE, "");
		String updateDate = preference.getString(UpdateShared.UPDATE_DATE, "");

		Log.i("---------------checkDate------------", checkDate);
		Log.i("---------------updateDate------------", updateDate);
		if("".equals(checkDate) && "".equals(updateDate)){
			int verCode = IntentUtil.getCurrentVersionCode(mContext);
			String versionName = IntentUtil.getCurrentVersionName(mContext);
			
			String dateStr = sdf.format(new Date());
			preference.edit().putString(UpdateShared.CHECK_DATE, dateStr)
			.putString(UpdateShared.UPDATE_DATE, dateStr)
			.putString(UpdateShared.APK_VERSION, versionName)
			.putInt(UpdateShared.APK_VERCODE, verCode).commit();
			return true;
		}
		
		try {
			// Milliseconds are converted to whole days by integer division; a stored date that
			// cannot be parsed makes the check not due.
			long diff = (new Date().getTime() - sdf.parse(updateDate).getTime())/1000/3600/24;
			
			if(diff >= defaultMinUpdateDay){
				return !checkDate.equalsIgnoreCase(sdf.format(new Date()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return false;
	}
	
	/**
	 * Stores today as the check date, so checkTodayUpdate refuses a second automatic check on the
	 * same day.
	 */
	private void alreayCheckTodayUpdate(){
		String date = sdf.format(new Date());
		SharedPreferences preference = mContext.getSharedPreferences(UpdateShared.SETTING_UPDATE_INFO, Context.MODE_PRIVATE);
		preference.edit().putString(UpdateShared.CHECK_DATE, date).commit();
	}
	
	/**
	 * For apk items the installed code comes from IntentUtil.getVersionCode using distdir; for
	 * other items it comes from the stored key name + ".vercode", defaulting to 0. Example: a
	 * stored value of 3 and a manifest vercode of 4 flags the item, and its old name is read from
	 * name + ".vername", falling back to the not-installed text. The method returns true if at
	 * least one item was flagged.
	 */
	private boolean checkVercode(){
		boolean ret = false;
		SharedPreferences preference = mContext.getSharedPreferences(UpdateShared.SETTING_UPDATE_INFO, Context.MODE_PRIVATE);
		for(UpdateItem item : updates){
			int verCode = -1;
			if("apk".equals(item.getType())){
				verCode = IntentUtil.getVersionCode(mContext, item.getDisDir());
			} else {
				verCode = preference.getInt(item.getName() + ".vercode", 0);
			}
			
			if(item.getVerCode() > verCode){
				item.setNeedUpdate(1);
				item.setOldVerName(preference.getString(item.getName() + ".vername", "未安装"));
				ret = true;
			}
		}
		return ret;
	}
	
	
	/**
	 * The stored code defaults to 0 when absent, so any positive manifest code counts as newer.
	 */
	private boolean checkApkVercode(){
		SharedPreferences preference = mContext.getSharedPreferences(UpdateShared.SETTING_UPDATE_INFO, Context.MODE_PRIVATE);
		int verCode = preference.getInt(UpdateShared.APK_VERCODE, 0);

		if(updateInfo.getApkCode() > verCode){
			updateInfo.setNeedUpdateApk(true);
			return true;
		}
		return false;
	}

	/**
	 * Sets the db flag when the manifest code is higher, but returns true whether or not it is.
	 */
	private boolean checkDbVercode(){
		SharedPreferences preference = mContext.getSharedPreferences(UpdateShared.SETTING_UPDATE_INFO,
				Context.MODE_PRIVATE);
		int verCode = preference.getInt(UpdateShared.DB_VERCODE, 0);

		if(updateInfo.getDbCode() > verCode){
			updateInfo.setNeedUpdateDb(true);
		}
		return true;
	}
}
