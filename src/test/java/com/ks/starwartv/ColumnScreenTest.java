/*
 * Robolectric tests that drive the column screen, MainActivity, and the group screen,
 * CataActivity, end to end. Each test opens a column through the launcher, waits for the
 * background grid load, and then reads stations, cells, page text, started intents and toasts. The
 * helpers share one pattern: they poll the main looper until the activity's worker thread has
 * ended and its isWaiting flag is cleared, and they read grid items from the GridItemEntity tags
 * on the cells. sites.SitesServer is started before any test runs.
 */
package com.ks.starwartv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ks.starwartv.entrity.GridItemEntity;
import com.ks.starwartv.parser.HtmParser;
import com.ks.starwartv.uic.MyAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ColumnScreenTest {

	@BeforeClass
	public static void sites() throws Exception {
		// Started once for the whole class, before any activity is built.
		sites.SitesServer.start();
	}

	/**
	 * Polls for up to 30 seconds and idles the main looper on each pass so work posted by
	 * background threads runs; the last idle and the assert make a timeout fail the test instead
	 * of returning silently.
	 */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	/** Starts the launcher (it copies the database), then opens its column as a tap on the carousel does. */
	static MainActivity open(int action) {
		// Cleared so the launcher below sees isStarted as false, as on a fresh start.
		ReflectionHelpers.setStaticField(LauncherActivity.class, "isStarted", false);
		Robolectric.buildActivity(LauncherActivity.class).setup();
		// The action travels as a string; e.g. open(3) puts "3" and the title "column3".
		Intent intent = new Intent().putExtra("action", action + "").putExtra("title", "column" + action);
		MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// A visible page line alone is not enough; loaded also waits for the worker to end.
		waitFor(() -> a.findViewById(R.id.page_info).getVisibility() == View.VISIBLE && loaded(a));
		return a;
	}

	/**
	 * True when no grid worker exists or it has finished, and isWaiting is false; runUpdateGrid is
	 * null before the first load.
	 */
	static boolean loaded(Activity a) {
		Thread worker = ReflectionHelpers.getField(a, "runUpdateGrid");
		return (worker == null || !worker.isAlive()) && !(Boolean) ReflectionHelpers.getField(a, "isWaiting");
	}

	static List<String> stations(MainActivity a) {
		ListView list = (ListView) a.findViewById(R.id.tvStation);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The assertions rely on each adapter item's toString giving the station's name.
			names.add(list.getAdapter().getItem(i).toString());
		}
		return names;
	}

	/** The grid's cells, column by column. */
	static List<View> cells(Activity a) {
		LinearLayout grid = (LinearLayout) a.findViewById(R.id.layout_webnav);
		List<View> cells = new ArrayList<View>();
		for (int c = 0; c < grid.getChildCount(); c++) {
			ViewGroup column = (ViewGroup) grid.getChildAt(c);
			for (int r = 0; r < column.getChildCount(); r++) {
				// Only children tagged with a GridItemEntity count, so any other views in a column
				// are skipped.
				if (column.getChildAt(r).getTag() instanceof GridItemEntity) cells.add(column.getChildAt(r));
			}
		}
		return cells;
	}

	static List<String> names(Activity a) {
		List<String> names = new ArrayList<String>();
		for (View cell : cells(a)) names.add(((GridItemEntity) cell.getTag()).name);
		return names;
	}

	static String url(Activity a, int cell) {
		return ((GridItemEntity) cells(a).get(cell).getTag()).url;
	}

	static String pageInfo(Activity a) {
		return ((TextView) a.findViewById(R.id.page_info)).getText().toString();
	}

	static void select(MainActivity a, int station) {
		ListView list = (ListView) a.findViewById(R.id.tvStation);
		// A null view with the index as both position and id, then a wait for the load this
		// selection starts.
		list.performItemClick(null, station, station);
		waitFor(() -> loaded(a));
	}

	/**
	 * Column 3 mixes fixed site stations with database ones; the first station is selected on
	 * opening, and each later selection replaces the grid with that station's two items.
	 */
	@Test
	public void scParserListsFixedSiteAndDbStationsWithTheirItems() {
		MainActivity a = open(3);
		assertEquals(Arrays.asList("PLU最新视频", "SCNTV最新视频", "星际争霸专区", "优酷星际专辑", "PLU解说专区", "优酷星际合集"),
				stations(a));
		assertEquals(Arrays.asList("PLU解说第1期", "PLU解说第2期"), names(a));
		assertEquals("第1页,共 2 个视频", pageInfo(a));
		View first = cells(a).get(0);
		assertEquals("2013-05-01", ((TextView) first.findViewById(R.id.date_item)).getText().toString());
		// The address is the failure message, so a mismatch shows the address that was produced.
		assertTrue(url(a, 0), url(a, 0).matches("http://f\\.youku\\.com/player/getFlvPath/sid/.*\\?K=XMTAx-2"));
		assertTrue(url(a, 1).endsWith("?K=XMTAy-2"));
		// Row 0 is activated by MyAdapter because it is the selected station.
		assertTrue(((ListView) a.findViewById(R.id.tvStation)).getChildAt(0).isActivated());

		select(a, 1);
		assertEquals(Arrays.asList("SCNTV新片速递一", "SCNTV新片速递二"), names(a));
		assertTrue(url(a, 0).endsWith("?K=XMTEx-2") && url(a, 1).endsWith("?K=XMTEy-2"));
		assertEquals("共 2 个视频", pageInfo(a));
		select(a, 2);
		assertEquals(Arrays.asList("星际对战第1场", "星际对战第2场"), names(a));
		assertEquals("2013-06-01", ((GridItemEntity) cells(a).get(0).getTag()).sDate);
		select(a, 3);
		assertEquals(Arrays.asList("优酷星际第1集", "优酷星际第2集"), names(a));
		assertEquals("http://i.youku.com/img/t2.png", ((GridItemEntity) cells(a).get(0).getTag()).thumbUrl);
		assertTrue(url(a, 0).endsWith("?K=XMTIx-2") && url(a, 1).endsWith("?K=XMTIy-2"));
		select(a, 4);
		assertEquals(Arrays.asList("PLU解说第5期", "PLU解说第6期"), names(a));
		select(a, 5);
		assertEquals(Arrays.asList("优酷星际第1集", "优酷星际第2集"), names(a));
	}

	/**
	 * Column 1 gives two playable items and a group item, and shows a wider station list.
	 */
	@Test
	public void letvParserListsChannelsThenDbWithGroupsAndTheWiderList() {
		MainActivity a = open(1);
		assertEquals(Arrays.asList("电视剧", "体育", "乐视热播"), stations(a));
		assertEquals(Arrays.asList("乐视剧集1", "乐视剧集2", "乐视专辑1"), names(a));
		List<View> cells = cells(a);
		assertEquals("http://g3.letv.cn/vod/v1/10001.mp4", url(a, 0));
		assertEquals("http://g3.letv.cn/vod/v1/10002.mp4", url(a, 1));
		assertTrue(((GridItemEntity) cells.get(2).getTag()).isGroup);
		// cata_list_width1 is the width this column's list takes.
		assertEquals(a.getResources().getDimensionPixelSize(R.dimen.cata_list_width1),
				a.findViewById(R.id.tvStation).getLayoutParams().width);
	}

	@Test
	public void cntvParserSplitsTheFirstSubjectIntoRecentAndEarlyPages() {
		// Ten stations in all; only the indices checked are pinned: 0, 1, 5, 8 and 9.
		MainActivity a = open(4);
		List<String> stations = stations(a);
		assertEquals(10, stations.size());
		assertEquals(Arrays.asList("健康之路", "健康之路-近期(一)"), stations.subList(0, 2));
		assertEquals(Arrays.asList("健康之路-早期(一)", "健康之路-早期(四)", "养生堂"),
				Arrays.asList(stations.get(5), stations.get(8), stations.get(9)));
		assertEquals(Arrays.asList("健康之路第1期", "健康之路第2期"), names(a));
		// Several segments joined by "|", as VideoPlayerActivity splits them; the next item has a
		// single address.
		assertEquals("http://v.cntv.cn/flash/jkzl1_1.mp4|http://v.cntv.cn/flash/jkzl1_2.mp4", url(a, 0));
		assertEquals("http://hls.cntv.cn/asp/hls/850/jkzl2/v.m3u8", url(a, 1));
		select(a, 1);
		assertEquals(Arrays.asList("健康之路第3期", "健康之路第4期"), names(a));
		assertEquals("http://v.cntv.cn/flash/jkzl3_1.mp4|http://v.cntv.cn/flash/jkzl3_2.mp4", url(a, 0));
		assertEquals("http://hls.cntv.cn/asp/hls/850/jkzl4/v.m3u8", url(a, 1));
		assertEquals("共 2 个视频", pageInfo(a));
	}

	@Test
	public void dbParsersListTheirColumnAndReadItemsByParserType() {
		// Columns 2 and 5 expect the same items and addresses.
		String[] f56 = { "http://f.56.com/MTA1_1.flv|http://f.56.com/MTA1_2.flv", "http://f.56.com/MTA2_1.flv|http://f.56.com/MTA2_2.flv" };
		// Each row holds the action, its only station, the first item's name, then the first and
		// second item addresses.
		String[][] expected = { { "2", "56热门视频", "56视频1", f56[0], f56[1] }, { "5", "太极拳教学", "56视频1", f56[0], f56[1] },
				{ "7", "新浪公开课", "新浪公开课1", "http://v.sina.com.cn/b1_1.mp4|http://v.sina.com.cn/b1_2.mp4", "http://v.sina.com.cn/b2_1.mp4|http://v.sina.com.cn/b2_2.mp4" },
				{ "8", "腾讯体育", "腾讯体育1", "http://vhot.qq.com/a1_1.mp4|http://vhot.qq.com/a1_2.mp4", "http://vhot.qq.com/a2_1.mp4|http://vhot.qq.com/a2_2.mp4" },
				{ "9", "搜狐百家讲坛", "百家讲坛1", "http://hot.vrs.sohu.com/ipad2014001.m3u8", "http://hot.vrs.sohu.com/ipad2014002.m3u8" },
				{ "10", "搜库新闻", "搜库新闻1", "http://f.ku6.com/news1_1.f4v|http://f.ku6.com/news1_2.f4v", "http://f.ku6.com/news2_1.f4v|http://f.ku6.com/news2_2.f4v" } };
		for (String[] e : expected) {
			MainActivity a = open(Integer.parseInt(e[0]));
			assertEquals(Arrays.asList(e[1]), stations(a));
			// The action is the failure message, which names the column that failed.
			assertEquals(e[0], 2, names(a).size());
			assertEquals(e[2], names(a).get(0));
			assertEquals(e[3], url(a, 0));
			assertEquals(e[4], url(a, 1));
			ImageView thumb = (ImageView) cells(a).get(1).findViewById(R.id.img_item);
			// Waits for the second cell's thumbnail to be replaced by a bitmap 32 pixels wide.
			waitFor(() -> ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 32);
		}
		// On the second page 51tv has data for neither video: flvcd has the first one only.
		MainActivity a = open(8);
		a.findViewById(R.id.c_gridpage_btnNext).performClick();
		waitFor(() -> loaded(a));
		assertEquals("腾讯体育3", names(a).get(0));
		assertEquals("http://vhot.qq.com/a3_1.mp4", url(a, 0));
		// Clicking the item without an address shows the empty-source toast instead of starting
		// the player.
		cells(a).get(1).performClick();
		assertEquals("视频源为空，无法播放！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Column 6 reads a custom list file plus built-in categories and lays its grid out in five
	 * rows.
	 */
	@Test
	public void liveTvListsCategoriesAndChannelsInFiveRows() throws Exception {
		File custom = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tvlist.txt");
		FileOutputStream out = new FileOutputStream(custom);
		// One valid name,address line in GBK and one line without a comma; only the valid one
		// appears under the second station.
		out.write("直播测试,http://live.cntv.cn/test.m3u8\n坏行\n".getBytes("GBK"));
		out.close();
		// Points the custom list at this file before the column is opened.
		MyConst.URL_ZDYZB = custom.getPath();
		MainActivity a = open(6);
		assertEquals(Arrays.asList("全部", "自定义", "央视频道", "卫视频道"), stations(a));
		assertEquals(Arrays.asList("CCTV-1 综合", "CCTV-2 财经", "湖南卫视", "卫视备用源"), names(a));
		// The first grid column holds five children, one per row.
		assertEquals(5, ((ViewGroup) ((ViewGroup) a.findViewById(R.id.layout_webnav)).getChildAt(0)).getChildCount());
		select(a, 1);
		assertEquals(Arrays.asList("直播测试"), names(a));
		select(a, 3);
		assertEquals(Arrays.asList("湖南卫视"), names(a));
		assertEquals("共 1 个视频", pageInfo(a));
	}

	/**
	 * Column 2 has two pages: previous on page 1 stays put, next loads page 2, and the media
	 * previous key returns to page 1 with a toast.
	 */
	@Test
	public void pagingFollowsButtonsAndMediaKeysNeverBelowOne() {
		MainActivity a = open(2);
		a.findViewById(R.id.c_gridpage_btnPrevious).performClick();
		assertEquals("第1页,共 2 个视频", pageInfo(a));
		a.findViewById(R.id.c_gridpage_btnNext).performClick();
		waitFor(() -> loaded(a));
		assertEquals(Arrays.asList("56视频3", "56视频4"), names(a));
		assertEquals("第2页,共 2 个视频", pageInfo(a));
		// true means the key was handled.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_MEDIA_PREVIOUS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS)));
		waitFor(() -> loaded(a));
		assertEquals(Arrays.asList("56视频1", "56视频2"), names(a));
		assertEquals("上一页,第1页", ShadowToast.getTextOfLatestToast());

		// Column 5 has one page: the next button is hidden and media next returns false, which
		// leaves the key to the system.
		MainActivity single = open(5);
		assertEquals("共 2 个视频", pageInfo(single));
		assertEquals(View.INVISIBLE, single.findViewById(R.id.c_gridpage_btnNext).getVisibility());
		assertFalse(single.onKeyDown(KeyEvent.KEYCODE_MEDIA_NEXT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
	}

	/**
	 * The player receives the list from the clicked item on: the second cell sends only its own
	 * title, and the first sends both.
	 */
	@Test
	public void playingAnItemSendsTheStationListFromIt() {
		MainActivity a = open(2);
		cells(a).get(1).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://f.56.com/MTA2_1.flv|http://f.56.com/MTA2_2.flv", play.getStringExtra("path"));
		assertEquals("56视频2", play.getStringExtra("title"));
		assertEquals(Arrays.asList("56视频2"), play.getStringArrayListExtra("titles"));
		cells(a).get(0).performClick();
		assertEquals(Arrays.asList("56视频1", "56视频2"), shadowOf(a).getNextStartedActivity().getStringArrayListExtra("titles"));

		// A bare view tagged with an empty entity: without oriUrl one toast appears, with oriUrl
		// but no url the other does, and neither click starts an activity.
		View empty = new View(a);
		View.OnClickListener click = ReflectionHelpers.getField(a, "imageClick");
		empty.setTag(new GridItemEntity());
		click.onClick(empty);
		assertEquals("视频原源为空，无法播放！", ShadowToast.getTextOfLatestToast());
		((GridItemEntity) empty.getTag()).oriUrl = "http://www.56.com/u/v_MTA9.html";
		click.onClick(empty);
		assertEquals("视频源为空，无法播放！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/**
	 * Column 1's group item opens CataActivity with its own path, which pages and plays its items;
	 * the third item of page 2 has no address.
	 */
	@Test
	public void groupItemOpensItsOwnGridWithPagingAndPlay() {
		MainActivity a = open(1);
		cells(a).get(2).performClick();
		Intent group = shadowOf(a).getNextStartedActivity();
		assertEquals(CataActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("http://www.letv.com/tv/20001.html?from=list", group.getStringExtra("path"));

		// Built directly from the intent the group click started.
		CataActivity c = Robolectric.buildActivity(CataActivity.class, group).setup().get();
		waitFor(() -> loaded(c) && cells(c).size() == 3);
		assertEquals(Arrays.asList("乐视剧集5", "乐视剧集6", "乐视专辑5"), names(c));
		assertEquals("第1页,共 3 个视频", pageInfo(c));
		c.findViewById(R.id.c_gridpage_btnNext).performClick();
		waitFor(() -> loaded(c) && cells(c).size() == 3);
		assertEquals("第2页,共 3 个视频", pageInfo(c));
		cells(c).get(0).performClick();
		Intent play = shadowOf(c).getNextStartedActivity();
		assertEquals("http://g3.letv.cn/vod/v1/10005.mp4", play.getStringExtra("path"));
		assertEquals("乐视剧集5", play.getStringExtra("title"));
		cells(c).get(1).performClick();
		assertEquals("http://g3.letv.cn/vod/v1/10006.mp4", shadowOf(c).getNextStartedActivity().getStringExtra("path"));
		cells(c).get(2).performClick();
		assertEquals("视频源为空，无法播放！", ShadowToast.getTextOfLatestToast());
	}

	/** The next page's load is held in its parser while an item is played and the screen comes back. */
	static void playWhileLoading(Activity a, String oriUrl) {
		// The latch holds the worker inside setStationItems until countDown below.
		CountDownLatch hold = new CountDownLatch(1);
		HtmParser parser = ReflectionHelpers.getField(a, "htmParser");
		// The proxy blocks only setStationItems and forwards every call to the real parser.
		ReflectionHelpers.setField(a, "htmParser", Proxy.newProxyInstance(HtmParser.class.getClassLoader(), new Class<?>[] { HtmParser.class },
				(proxy, method, args) -> {
					if (method.getName().equals("setStationItems")) hold.await();
					return method.invoke(parser, args);
				}));
		a.findViewById(R.id.c_gridpage_btnNext).performClick();
		View cell = new View(a);
		GridItemEntity item = new GridItemEntity();
		item.oriUrl = oriUrl;
		cell.setTag(item);
		View.OnClickListener click = ReflectionHelpers.getField(a, "imageClick");
		// The first click has only oriUrl; the second, made after url is set, must start the
		// player.
		click.onClick(cell);
		item.url = "http://f.56.com/x.flv";
		click.onClick(cell);
		assertEquals(VideoPlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Calls onResume as when the screen comes back from the player, while the load is still
		// held.
		ReflectionHelpers.callInstanceMethod(a, "onResume");
		// Releasing the latch lets the held load finish after the resume.
		hold.countDown();
		waitFor(() -> loaded(a));
	}

	/**
	 * On both screens, the load held during play ends with the grid filled.
	 */
	@Test
	public void aLoadPausedForThePlayerGoesOnWhenTheScreenComesBack() {
		MainActivity a = open(2);
		playWhileLoading(a, "http://www.56.com/u/v_MTA9.html");
		assertEquals(Arrays.asList("56视频3", "56视频4"), names(a));
		CataActivity c = Robolectric.buildActivity(CataActivity.class,
				new Intent().putExtra("path", "http://www.letv.com/tv/20001.html?from=list")).setup().get();
		waitFor(() -> loaded(c) && cells(c).size() == 3);
		playWhileLoading(c, "http://www.letv.com/ptv/vplay/10005.html");
		assertEquals(Arrays.asList("乐视剧集5", "乐视剧集6", "乐视专辑5"), names(c));
	}

	/**
	 * Page 2 loads fully, then previous is pressed; the grid must show only page 1's items.
	 */
	@Test
	public void aNewPageDrawsNoneOfTheItemsTheLastLoadLeftQueued() throws Exception {
		MainActivity a = open(2);
		a.findViewById(R.id.c_gridpage_btnNext).performClick();
		((Thread) ReflectionHelpers.getField(a, "runUpdateGrid")).join(30000);
		a.findViewById(R.id.c_gridpage_btnPrevious).performClick();
		waitFor(() -> loaded(a));
		assertEquals(Arrays.asList("56视频1", "56视频2"), names(a));
		assertEquals("第1页,共 2 个视频", pageInfo(a));
	}

	/**
	 * With only create() run, no station is selected; the waiting overlay is attached, and the
	 * back key removes it and clears waitView.
	 */
	@Test
	public void waitingOverlayShowsWhileLoadingAndBackRemovesIt() {
		ReflectionHelpers.setStaticField(LauncherActivity.class, "isStarted", false);
		Robolectric.buildActivity(LauncherActivity.class).setup();
		Intent intent = new Intent().putExtra("action", "2").putExtra("title", "影视频道");
		MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).create().get();
		// No station is selected yet: paging does nothing and media keys fall through.
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_MEDIA_NEXT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
		a.findViewById(R.id.c_gridpage_btnPrevious).performClick();
		View overlay = ReflectionHelpers.getField(a, "waitView");
		assertNotNull(overlay.getParent());
		// A size and focusability let the overlay take focus, so the back key reaches its
		// listener.
		overlay.layout(0, 0, 100, 100);
		overlay.setFocusableInTouchMode(true);
		assertTrue(overlay.requestFocus());
		overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("back", ShadowToast.getTextOfLatestToast());
		assertNull(ReflectionHelpers.getField(a, "waitView"));
		assertNull(overlay.getParent());
		// The overlay is gone, so the grid's own page line tells when the load is over.
		waitFor(() -> "第1页,共 2 个视频".equals(pageInfo(a)) && loaded(a));
		assertNull(ReflectionHelpers.getField(a, "waitView"));
	}

	/**
	 * Both screens answer onCreateOptionsMenu with true and put menu_settings into the menu.
	 */
	@Test
	public void bothGridScreensInflateTheMenu() {
		MainActivity a = open(5);
		RoboMenu menu = new RoboMenu(a);
		assertTrue(a.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.menu_settings));
		CataActivity c = Robolectric.buildActivity(CataActivity.class,
				new Intent().putExtra("path", "http://www.letv.com/tv/20001.html")).setup().get();
		menu = new RoboMenu(c);
		assertTrue(c.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.menu_settings));
	}
}
