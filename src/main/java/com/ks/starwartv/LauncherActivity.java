/*
 * Landscape start screen whose setup runs once per process, guarded by the static isStarted. The
 * setup builds layered views over a MySurfaceView and copies the bundled afinal.db out of assets
 * when it is missing or outdated. It also makes /sdcard/data, stores an estimated screen diagonal
 * in MyConst.screensize and shows it in a toast, then starts an UpdateManager download check.
 * While the screen is resumed, MyReceiver writes the text of "surfaceview.updatetxt" broadcasts
 * into the title. Back must be pressed twice to leave, and onDestroy sends the user to the home
 * screen and ends the process.
 */
package com.ks.starwartv;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.starwartv.util.FileHelper;
import com.ks.starwartv.util.SysUtil;
import com.myapp.update.UpdateManager;
import com.myapp.util.IntentUtil;
import com.myapp.util.Log;
import com.myapp.view.BgView;
import com.myapp.view.MySurfaceView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

@SuppressLint("ResourceAsColor")
public class LauncherActivity extends BaseActivity {
	
	/**
	 * Static, so it lasts as long as the process. onDestroy ends the process with System.exit,
	 * which lets the next launch run the setup again.
	 */
	private static boolean isStarted = false;
	FrameLayout frmLayout;
	FrameLayout frmLayout2;
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		if (!isStarted){
	        super.onCreate(savedInstanceState);		    
	        // Also runs when state is restored in a new process, which starts with nothing set up.
	        {
	    		
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	            setContentView(R.layout.launcher_layout);		    		        
	
	    	    // initView must run after setContentView, because it looks up abc2 in that layout.
	    	    initView();
	    		isStarted = true;
	            
	    	    // Copies the bundled database from assets if it is missing. It is copied again
	    	    // when the db_ver resource is higher than the stored dbVer. dbVer is written after
	    	    // each copy.
	    	    if(!FileHelper.fileExist(FileHelper.getDataDir(this)+"databases/"+"afinal.db")){
	    	    	FileHelper.copyAssetFileToDist(this,"afinal.db",FileHelper.getDataDir(this)+"databases/","afinal.db");
	    	    	SysUtil.setSysCfg(this, "dbVer", SysUtil.getStringsIntValue(this, R.string.db_ver));
	    		}else{
	    			int oldDbVer = SysUtil.getSysCfg(this, "dbVer",0);
	    			int dbVer = SysUtil.getStringsIntValue(this, R.string.db_ver);
	    			if(dbVer>oldDbVer){
	    				FileHelper.copyAssetFileToDist(this,"afinal.db",FileHelper.getDataDir(this)+"databases/","afinal.db");
	    				SysUtil.setSysCfg(this, "dbVer", dbVer);
	    			}
	    		}
	    		//数据文件目录    	
	    		File f = new File("/sdcard/data/");
	    		if(!f.exists()) f.mkdir();
	    		
	    		//屏幕信息
	    		DisplayMetrics metric = new DisplayMetrics();
	    		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
	            int width = metric.widthPixels;  // 屏幕宽度（像素）
	            int height = metric.heightPixels;  // 屏幕高度（像素）
	            float density = metric.density;  // 屏幕密度
	            int densityDpi = metric.densityDpi;  // 屏幕密度DPI
	            float scaledDensity = metric.scaledDensity;  
	            float xdpi = metric.xdpi;
	            float ydpi = metric.ydpi;
	    		
	            // Example: 1920 x 1080 at densityDpi 240 gives a diagonal of about 2203 pixels and
	            // 9.18 inches, shown as 9 after the int cast. densityDpi is the platform's density
	            // bucket, not the measured xdpi or ydpi, so the size is an estimate.
	            double diagonalPixels = Math.sqrt(Math.pow(metric.widthPixels, 2) + Math.pow(metric.heightPixels, 2));
	    		double sreenSize = diagonalPixels / (densityDpi);            
	            MyConst.screensize = sreenSize;
	            String s = "分辨率：%dx%d ,屏幕密度：%d,屏幕估算尺寸：%d";			
	    		String tips  = String.format(s,width,height,densityDpi,(int)sreenSize);
	    		showTips(tips);
	    		
	            UpdateManager downManger = new UpdateManager(this,true);
	            downManger.checkDownload();
	            
	        }
		}
    }

	private void initView(){
   		// A frame draws its children in the order they were added, so the surface view added first
   		// lies under the logo, title and version views.
   		mGLSurfaceView = new MySurfaceView(this);
	    mGLSurfaceView.requestFocus();
	    mGLSurfaceView.setFocusableInTouchMode(true);	    	    
	    
		frmLayout2 = (FrameLayout)findViewById(R.id.abc2);
		frmLayout2.addView(mGLSurfaceView);
		
		ImageView img = new ImageView(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity  = Gravity.LEFT | Gravity.TOP;
		img.setLayoutParams(lp);
		img.setImageResource(R.drawable.style1_logo);
		
		frmLayout2.addView(img);

		// The title starts empty, and MyReceiver fills it from broadcasts.
		this.txt = new TextView(this);
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp2.gravity  = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
		lp2.setMargins(0, SysUtil.getDimen(this, R.dimen.cover_title_magin), 0, 0);
		
		txt.setLayoutParams(lp2);
		TextPaint tp = txt.getPaint();
		tp.setTextSize(getResources().getDimension(R.dimen.cover_title_size));
		tp.setFakeBoldText(true);
		tp.setShadowLayer(1f, 1f, 1f, 0xff888888);
		frmLayout2.addView(txt);
		
		ver = new TextView(this);
		FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp3.gravity  = Gravity.RIGHT | Gravity.TOP;
		ver.setLayoutParams(lp3);
		ver.setTextColor(0xffcccccc);
		TextPaint tp3 = ver.getPaint();
		tp3.setTextSize(getResources().getDimension(R.dimen.cover_ver_size));
		// Shows the installed version name and version code.
		ver.setText("版本："+IntentUtil.getCurrentVersionName(this)+" build:"+IntentUtil.getCurrentVersionCode(this));
		frmLayout2.addView(ver);
    }      

	/**
	 * Sets up the update agent to check over any network and show no dialog by itself, reporting
	 * through the listener instead. The listener opens the update dialog for status 0 and shows
	 * toasts for 1 and 3; other statuses are ignored. The library's log is switched on before
	 * update starts the check.
	 */
	private void umengUpdateApk(){
        UmengUpdateAgent.setDownloadListener(null);        
        UmengUpdateAgent.setUpdateOnlyWifi(false);
              
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
             
                switch (updateStatus) {
	                case 0: // has update
	                	Log.i("--->","callback result");
	                    UmengUpdateAgent.showUpdateDialog(LauncherActivity.this, updateInfo);
	                    break;
	                case 1: // has no update
	                    Toast.makeText(LauncherActivity.this, "没有更新", Toast.LENGTH_SHORT).show();
	                    break;
	                case 3: // time out
	                    Toast.makeText(LauncherActivity.this, "超时", Toast.LENGTH_SHORT).show();
	                    break;
                }
            }
        });
              
        com.umeng.common.Log.LOG = true;
        UmengUpdateAgent.update(this);  
	}
	
    @Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Ensures savedInstanceState is non-null on recreation.
		savedInstanceState.putBoolean("save", true);
	}
    
    private long mExitTime;    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the toast. Example: a press
			// at 10000 ms stores that time. A second press at 11500 ms is 1500 ms later and
			// finishes, while one at 12500 ms shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {   
			    Toast.makeText(LauncherActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();   
			    mExitTime = System.currentTimeMillis();   
			} else {   
			    finish();   
			}   			
			// Back is consumed in both cases, so super never handles it.
			result = true;
		}
		result = result?result:super.onKeyDown(keyCode, event);
		return result;
	}
	
	private MySurfaceView mGLSurfaceView;
	public BgView bgView = null;	
	
	private TextView txt = null;	
	private TextView ver = null; 
	
	class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Sets the title to the "txt" extra of each broadcast.
			txt.setText(intent.getStringExtra("txt"));
		}	
	}	
	private MyReceiver myReceiver;
	private String tag = "LauncherActivity";

	@Override
	protected void onResume() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("surfaceview.updatetxt");
		if(myReceiver==null) myReceiver = new MyReceiver();
	
		// Registered in each onResume and unregistered in onPause, so updates arrive only while
		// the screen is in front. The one receiver instance is reused.
		registerReceiver(myReceiver, filter);
		super.onResume();
	}
	@Override
	protected void onPause() {
		unregisterReceiver(myReceiver);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		 super.onDestroy();
		 // The home screen is opened first, then the process exits, which also resets static state
		 // such as isStarted.
		 Intent intent = new Intent(Intent.ACTION_MAIN); 
		 intent.addCategory(Intent.CATEGORY_HOME);
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 startActivity(intent); 
		 System.exit(0);
	}	
}
