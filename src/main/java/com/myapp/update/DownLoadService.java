/*
 * Downloads each flagged update item in a started service and shows its progress in a
 * notification, then installs the result. onStartCommand builds one Down record per flagged item.
 * init shows that record's notification, and downFile streams the file on a background thread. The
 * thread posts progress, completion or failure messages to MyHandler on the looper that ran init.
 * The handler updates or cancels notifications, installs, records the new version, and counts down
 * active downloads.
 */
package com.myapp.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ks.starwartv.LauncherActivity;
import com.ks.starwartv.R;
import com.ks.starwartv.util.FileHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownLoadService extends Service 
{
	private MyHandler myHandler;
	// Downloads started and not yet installed or failed; the service stops when none is left.
	private int downloads=0;
	 @Override
	public IBinder onBind(Intent intent) {
		return null;
	};  
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// Only items with needUpdate equal to 1 start a download. If the extra is missing, the
			// loop throws, the exception is printed, and the finally block stops the service
			// because nothing was started.
			ArrayList<UpdateItem> updates = intent.getParcelableArrayListExtra("updates");
			int j=0;
			for (UpdateItem update : updates) 
			{
				if(update.getNeedUpdate()==1)
				{
					Down down = new Down();
					down.type=update.getType();
					down.name=update.getName();
					down.cname=update.getCname();
					down.url=update.getUrl();
					down.verCode=update.getVerCode();
					down.verName=update.getVerName();
					down.distDir=update.getDisDir();
					
					// Each started download gets its own notification id, the first 1234 and the
					// second 1235, so several progress notifications can show at once.
					down.notificationId=1234+j;
					init(down);
					downFile(down);
					downloads++;
					j++;
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if(downloads==0)
				stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * Must run before downFile, because it creates the notification objects and the handler the
	 * download thread posts to. It ends by sending a what=3 message so the bar first shows 0%.
	 */
	private void init(Down down)
	{
		down.nm=(NotificationManager)this.getSystemService(this.NOTIFICATION_SERVICE);
		down.notification = new Notification();
		down.notification.icon = android.R.drawable.stat_sys_download;
		down.notification.tickerText=down.cname+"更新";
		down.notification.when=System.currentTimeMillis();
		down.notification.defaults =Notification.DEFAULT_LIGHTS;
		down.views = new RemoteViews(this.getPackageName(),R.layout.update_notification);
		down.notification.contentView = down.views;
		down.views.setTextViewText(R.id.tvTitle, down.cname);
		PendingIntent contentIntent=PendingIntent.getActivity(this, 0, new Intent(this,LauncherActivity.class), 0);
		down.notification.setLatestEventInfo(this, "", "",contentIntent);
		down.nm.notify(down.notificationId, down.notification);
		myHandler=new MyHandler(Looper.myLooper(),this);
		down.percent=0;
		Message msg = myHandler.obtainMessage(3,down);
		myHandler.sendMessage(msg);
	}
	/**
	 * Dispatches on msg.what. 3 redraws progress. 2 cancels the notification, installs and records
	 * the version. 4 cancels the notification and shows a failure toast. 0 shows msg.obj's text as
	 * a toast.
	 */
	class MyHandler extends Handler{
		private Context context;
		public MyHandler(Looper loop,Context context)
		{  
			super(loop);
			this.context=context;
		}
		@Override
		public void handleMessage(Message msg) 
		{			
			super.handleMessage(msg);
			if (msg!= null) 
			{
				switch (msg.what) 
				{					
					case 3: //更新下载
					{
						Down down=(Down)msg.obj;
						down.views.setTextViewText(R.id.tvProcess, "已下载"+down.percent+"%");
						down.views.setProgressBar(R.id.pbDownload, 100,down.percent, false);
						down.notification.contentView=down.views;
						down.nm.notify(down.notificationId, down.notification);
					}
					break;
					case 2://更新下载完后，启动安装界面 
					{ 
						Down down=(Down)msg.obj;
						down.nm.cancel(down.notificationId);//取消下载的notification
						Install(down,context);
						setUpdateSuccess(down);
						// This decrement and the one in case 4 balance the increment in
						// onStartCommand, so the service stops only after the last active download
						// finishes or fails.
						if(--downloads==0)
							DownLoadService.this.stopSelf();
					}
					break;
					case 4: //下载更新文件失败
					{
						if (msg.obj instanceof Down)
						{
							Down down=(Down)msg.obj;
							down.nm.cancel(down.notificationId);
						}
						Toast.makeText(context,"下载更新文件失败", Toast.LENGTH_SHORT).show();
						if(--downloads==0)
							DownLoadService.this.stopSelf();
					}
					break;
					case 0: //显示提示信息
					{
						Toast.makeText(context,msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}
					break;
					default:
					break;
				}
			}	
		}		
	} 
	
	
	/**
	 * Per-download state read by both the download thread and the handler: identity and version
	 * from the update item, temp file, cancel flag, last reported percent and notification
	 * objects.
	 */
	class Down
	{
		public String cname;
		public String name;
		public String type;
		public String url;
		public int verCode;
		public String verName;
		public File tempFile=null;
		public boolean cancelUpdate=false;
	    public int download_precent=0;
		public int notificationId=1234;
		public int percent=0;//下载百分比
		public String distDir=null;//目录
		public NotificationManager nm;
		public Notification notification;
		public RemoteViews views;
	}
	/**
	 * Runs the transfer on a new thread so onStartCommand returns at once. It ends with what=2 on
	 * success, what=4 on any exception, and no message when cancelled, in which case the partial
	 * file is deleted.
	 */
	private void downFile(final Down down)
	{		
		new Thread()
		{
			public void run()
			{
				try 
				{					
					String seq=down.url;					
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(seq);
					//获取执行请求后的Response对象：
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length=entity.getContentLength();
					InputStream is = entity.getContent();
					//写数据
					if(is != null)
					{
						//创建保存目录
						File dir=new File(Environment.getExternalStorageDirectory(), "/download");
						if(!dir.exists() && !dir.isDirectory())
							dir.mkdir();
						// The file is named after the text following the URL's last slash, so a
						// URL ending in /app.apk saves to download/app.apk on external storage. A
						// leftover file of that name is deleted first.
						down.tempFile = new File(Environment.getExternalStorageDirectory(), "/download/"+seq.substring(seq.lastIndexOf("/")+1)); 
						if(down.tempFile.exists())
							down.tempFile.delete();
						down.tempFile.createNewFile();
						BufferedInputStream bis = new BufferedInputStream(is);
						FileOutputStream fos = new FileOutputStream(down.tempFile);
						BufferedOutputStream bos = new BufferedOutputStream(fos);
						//把数据写入到本地文件
						long total =0;
						byte[] buff = new byte[1024];
						int hasread = 0;
						while ((hasread = bis.read(buff)) != -1) 
						{
							if(down.cancelUpdate)
								break;
							bos.write(buff, 0, hasread);
							total+=hasread;
							// Percent is bytes so far over Content-Length: for a 1000-byte body,
							// 60 bytes give 6%. If the length is unknown (-1), the result is
							// negative and no progress message is sent.
							int download_precent=(int) (((float) total / length) * 100);
							//更新进度
							if((download_precent-down.percent)>=5)//大于5%更新
							{
								down.percent=download_precent;
								Message msg = myHandler.obtainMessage(3,down);
								myHandler.sendMessage(msg);
							}
						}
						fos.flush();
						bos.flush();	
						bos.close();
						fos.flush();
						fos.close();
						is.close();
						bis.close();
					}
					if(down.cancelUpdate==false)//下载完毕，触发complete消息
					{
						Message msg = myHandler.obtainMessage(2,down);
						myHandler.sendMessage(msg);
					}
					else
					{
						down.tempFile.delete();
					}
				}       
				catch (ClientProtocolException e) {
					Message msg = myHandler.obtainMessage(4,down);
					myHandler.sendMessage(msg);
				} 
				catch (IOException e) {
					Message msg = myHandler.obtainMessage(4,down);
					myHandler.sendMessage(msg);
				} 
				catch (Exception e) 
				{
					Message msg = myHandler.obtainMessage(4,down);
					myHandler.sendMessage(msg);
				}							
			}
		}.start();	
	}
	/**
	 * Chooses by type. apk opens the package installer on the temp file in a new task, while db
	 * and file copy the file to a destination. Any other type only shows the finished toast.
	 */
	private void Install(Down down,Context context) 
	{
		if("apk".equals(down.type))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);  
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			intent.setAction(android.content.Intent.ACTION_VIEW);  
			intent.setDataAndType(Uri.fromFile(down.tempFile),  
			        "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
		else if("db".equals(down.type))//数据库
		{
			installDb(down);
		}
		else if("file".equals(down.type))
		{
			installFile(down);
		}
		Toast.makeText(context, down.name+"下载完毕", Toast.LENGTH_SHORT).show();
	}
	private void installDb(Down down)
	{
		Context context=DownLoadService.this;
		String distdir=FileHelper.getDataDir(context)+"databases/";
		if(!isInsideDir(distdir,down.name))
			return;
		FileHelper.copyFileToDist(context,down.tempFile, distdir,down.name);
	}
	/**
	 * A trailing slash is added so directory and name join correctly: /sdcard/x plus a.txt gives
	 * /sdcard/x/a.txt.
	 */
	private void installFile(Down down)
	{
		Context context=DownLoadService.this;
		String distdir=down.distDir;
		if(!distdir.endsWith("/"))
			distdir=distdir+"/";
		if(!isInsideDir(distdir,down.name))
			return;
		FileHelper.copyFileToDist(context,down.tempFile,distdir,down.name);
	}
	/**
	 * Resolves both paths canonically, so .. segments are applied, then requires the target to
	 * start with the base plus a separator. With base /data/app/databases and name ../a.db, the
	 * target is /data/app/a.db and the check fails. The added separator also rejects a sibling
	 * such as databases2. A null name or an I/O error gives false.
	 */
	private static boolean isInsideDir(String dir,String name)
	{
		if(name==null)
			return false;
		try
		{
			String base=new File(dir).getCanonicalPath();
			String target=new File(dir,name).getCanonicalPath();
			String prefix=base.endsWith(File.separator)?base:base+File.separator;
			return target.startsWith(prefix);
		}
		catch(IOException e)
		{
			return false;
		}
	}
	/**
	 * Stores, under keys prefixed by down.name, the version code, version name and today's
	 * yyyy-MM-dd date, plus a shared updatedate key, in the private upgrade_setting preferences.
	 */
	private void setUpdateSuccess(Down down)
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		SharedPreferences sharedPreference = getSharedPreferences("upgrade_setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit =  sharedPreference.edit(); 
		edit.putInt(down.name+".vercode", down.verCode);
		edit.putString(down.name+".vername", down.verName);
		edit.putString(down.name+".date",sdf.format(new Date()));
		edit.putString("updatedate",sdf.format(new Date()));		
		edit.commit();
	}
}
