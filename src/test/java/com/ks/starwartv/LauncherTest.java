package com.ks.starwartv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.myapp.view.MySurfaceView;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@BeforeClass
	public static void sites() throws Exception {
		sites.SitesServer.start();
	}

	@Test
	public void launchShowsCarouselVersionAndCopiesDb() {
		ActivityController<LauncherActivity> c = Robolectric.buildActivity(LauncherActivity.class).setup();
		LauncherActivity a = c.get();
		FrameLayout frame = (FrameLayout) a.findViewById(R.id.abc2);
		assertTrue(frame.getChildAt(0) instanceof MySurfaceView);
		assertEquals("版本：1.0 build:1", ((TextView) frame.getChildAt(3)).getText().toString());
		assertTrue(new File(a.getApplicationInfo().dataDir, "databases/afinal.db").isFile());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分辨率："));
	}
}
