/*
 * Robolectric tests of the launcher screen. Each test builds LauncherActivity through an
 * ActivityController and keeps the carousel, which is child 0 of the abc2 FrameLayout. frames()
 * drives the carousel's renderer by hand until it reaches a position, and touch() and key() send
 * input straight to the carousel. The tests then check the title TextView (child 2), the version
 * TextView (child 3), the copied database, the dbVer setting and the intents the activity starts.
 * The static isStarted flag is set back to false before each test and before every rebuild, so
 * each launch runs its startup from the beginning.
 */
package com.ks.starwartv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ks.starwartv.util.SysUtil;
import com.myapp.view.MySurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	/**
	 * Kept so tests can pause and resume the same activity instance between carousel steps.
	 */
	private ActivityController<LauncherActivity> controller;
	private LauncherActivity activity;
	/**
	 * Set by start(); touch() and key() both send their events here.
	 */
	private MySurfaceView carousel;

	@BeforeClass
	public static void sites() throws Exception {
		// Runs once before the first test of the class, so all tests share one server start.
		sites.SitesServer.start();
	}

	@Before
	public void launch() {
		// The flag is static, so it outlives an activity and is cleared here before each test
		// builds one.
		ReflectionHelpers.setStaticField(LauncherActivity.class, "isStarted", false);
	}

	private void start() {
		// setup() takes the activity through create, start and resume, so the views are laid out
		// when the fields below read them.
		controller = Robolectric.buildActivity(LauncherActivity.class).setup();
		activity = controller.get();
		carousel = (MySurfaceView) frame().getChildAt(0);
	}

	private FrameLayout frame() {
		// Holds four children in a fixed order: index 0 is the carousel, index 2 the title and
		// index 3 the version text.
		return (FrameLayout) activity.findViewById(R.id.abc2);
	}

	/** Stands in for the GL thread: gives the renderer a surface, then draws frames until imgPos is pos. */
	static void frames(MySurfaceView view, int pos) {
		// The renderer is read from the view's private field so its callbacks can be called on the
		// test thread.
		GLSurfaceView.Renderer r = ReflectionHelpers.getField(view, "mRenderer");
		// A null textureIds means no surface has been created yet. Only then are the surface and a
		// 1280x720 size supplied, so that repeat calls keep the textures already loaded.
		if (ReflectionHelpers.getField(view, "textureIds") == null) {
			r.onSurfaceCreated(null, null);
			r.onSurfaceChanged(null, 1280, 720);
		}
		// The loop always draws at least once. It stops when imgPos equals pos or after 10 s of
		// wall-clock time, whichever comes first, and the assert below fails if pos was never
		// reached.
		long end = System.currentTimeMillis() + 10000;
		do {
			r.onDrawFrame(null);
			SystemClock.sleep(2);
		} while ((Integer) ReflectionHelpers.getField(view, "imgPos") != pos && System.currentTimeMillis() < end);
		// After the target is reached, one more frame is drawn and then the main looper is idled.
		// Work queued to the main thread then runs before callers check views such as the title.
		r.onDrawFrame(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(pos, (int) (Integer) ReflectionHelpers.getField(view, "imgPos"));
	}

	private void touch(float fromX, float toX) {
		// Both events share timestamp 0 and y=300, so only the x distance tells the cases apart.
		// 300 to 500 turns the ring from 3 to 2, 500 to 300 turns it forward one step, and 300 to
		// 320 is handled as a tap.
		carousel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		carousel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	private void key(int code) {
		// Only the down event is sent, straight to the carousel, and not through the activity's
		// own key handling.
		carousel.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	private String title() {
		return ((TextView) frame().getChildAt(2)).getText().toString();
	}

	@Test
	public void launchShowsCarouselLogoVersionAndTip() {
		start();
		assertEquals(4, frame().getChildCount());
		// The version text is fixed by the build's version name and code.
		assertEquals("版本：1.0 build:1", ((TextView) frame().getChildAt(3)).getText().toString());
		assertTrue(new File(activity.getApplicationInfo().dataDir, "databases/afinal.db").isFile());
		// The startup toast reports the screen resolution; only its leading label is checked.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分辨率："));
		assertEquals(1, SysUtil.getSysCfg(activity, "dbVer", 0));

		// Restored in a new process: the screen is built again.
		ReflectionHelpers.setStaticField(LauncherActivity.class, "isStarted", false);
		// Passing a Bundle makes the activity go through restore with saved state, and the frame
		// must still be built.
		assertNotNull(Robolectric.buildActivity(LauncherActivity.class).setup(new Bundle()).get().findViewById(R.id.abc2));
	}

	@Test
	public void databaseIsCopiedAgainOnlyWhenDbVerRises() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File db = new File(app.getApplicationInfo().dataDir, "databases/afinal.db");
		db.getParentFile().mkdirs();
		new FileOutputStream(db).close();
		start();
		assertTrue(db.length() > 0);
		assertEquals(1, SysUtil.getSysCfg(app, "dbVer", 0));

		new FileOutputStream(db).close();
		ReflectionHelpers.setStaticField(LauncherActivity.class, "isStarted", false);
		Robolectric.buildActivity(LauncherActivity.class).setup();
		assertEquals(0, db.length());
	}

	@Test
	public void titleFollowsCentreItemWhileInFront() {
		start();
		frames(carousel, 3);
		assertEquals("星际争霸", title());
		controller.pause();
		touch(500, 300);
		frames(carousel, 4);
		assertEquals("星际争霸", title());
		controller.resume();
		frames(carousel, 4);
		assertEquals("健康之路", title());

		// A new GL context after the pause gets its textures again.
		int[] lost = ((int[]) ReflectionHelpers.getField(carousel, "textureIds")).clone();
		((GLSurfaceView.Renderer) ReflectionHelpers.getField(carousel, "mRenderer")).onSurfaceCreated(null, null);
		int[] ids = ReflectionHelpers.getField(carousel, "textureIds");
		// Every slot must get a new texture id once onSurfaceCreated runs again.
		for (int i = 0; i < ids.length; i++) assertNotEquals(lost[i], ids[i]);
	}

	@Test
	public void swipesAndDpadTurnTheRingAndWrap() {
		start();
		touch(300, 500);
		frames(carousel, 2);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		frames(carousel, 1);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		frames(carousel, 10);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		frames(carousel, 1);
		touch(500, 300);
		frames(carousel, 2);
	}

	@Test
	public void tapAndCentreKeyOpenTheCentreColumn() {
		start();
		touch(300, 320);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("3", open.getStringExtra("action"));
		assertEquals("星际争霸", open.getStringExtra("title"));

		key(KeyEvent.KEYCODE_DPAD_LEFT);
		frames(carousel, 2);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		open = shadowOf(activity).getNextStartedActivity();
		assertEquals("2", open.getStringExtra("action"));
		assertEquals("影视频道", open.getStringExtra("title"));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		start();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
