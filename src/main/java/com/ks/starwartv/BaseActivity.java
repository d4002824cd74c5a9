/*
 * Base for the app's activities. It gives a short toast helper and a full-screen waiting overlay
 * that is added straight to the WindowManager, above the activity's own window. showWaiting
 * inflates the overlay once, keeps it in waitView and starts the loading_rotate animation on its
 * progress image. hideWaiting removes the overlay and clears waitView, and onDestroy calls
 * hideWaiting. isWaiting records the state last asked for.
 */
package com.ks.starwartv;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

public class BaseActivity extends Activity {
	protected boolean isWaiting;
	protected View waitView;

	protected void showTips(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected final void showWaiting(boolean isBlur) {
		showWaiting(isBlur, R.layout.waiting_layout1);
	}

	protected final void showWaiting(boolean isBlur, int resourceId) {
		this.isWaiting = true;
		try{
			LayoutParams lp = null;
			// The blur variant stays focusable, so the overlay can take key input. The other
			// variant adds FLAG_NOT_FOCUSABLE, which leaves key presses to the activity
			// underneath.
			if (isBlur)
				lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, LayoutParams.TYPE_APPLICATION_STARTING,LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_BLUR_BEHIND, PixelFormat.TRANSLUCENT);
			else
				lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, LayoutParams.TYPE_APPLICATION_STARTING,LayoutParams.FLAG_ALT_FOCUSABLE_IM | LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			
			WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			if (mWindowManager != null && lp != null) 
			{
				// resourceId matters only here. While an overlay is kept in waitView, later calls
				// reuse it whatever layout they pass.
				if (waitView == null) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					waitView = inflater.inflate(resourceId, null);
					ImageView img = (ImageView) waitView.findViewById(R.id.video_loading_progress);
					Animation rotateAnim = AnimationUtils.loadAnimation(this,R.anim.loading_rotate);
					img.setAnimation(rotateAnim);
					
					waitView.setOnKeyListener(new View.OnKeyListener() {
						@Override
						public boolean onKey(View view, int keyCode,KeyEvent event) {
							boolean result = false;
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								showTips("back");
								hideWaiting();
								result = true;
							}
							return result;
						}
					});
				}

				// An overlay already shown stays as it is.
				if (waitView.getParent() == null)
					mWindowManager.addView(waitView, lp);
			}
		}catch(Throwable e){
			// Any failure is swallowed and only the flag is reset, so callers get no error.
			this.isWaiting = false;
		}
	}

	@Override
	protected void onDestroy() {
		// Removed before super so the window manager holds no view of a finished activity.
		hideWaiting();
		super.onDestroy();
	}

	protected final void hideWaiting() {
		this.isWaiting = false;
		try {
			if (waitView != null ) {
				WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
				mWindowManager.removeView(waitView);
				waitView = null;
			}
		}catch(Throwable e){
			
		}
	}
}
