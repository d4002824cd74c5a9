/*
 * Tests of the library layer, which each call remote addresses or the cached database directly.
 * They cover short-link expansion and thumbnail and video lookup by host (ParseUrl), station lists
 * from a file or the database, plus image and address helpers (HtmlParser), and plain HTTP GET
 * (MyHttpClient). They also cover the oriUrl-keyed FinalDb cache of resolved addresses
 * (DefaultDbParser, TvZbParser), paged list fetching and next-page addresses (BaseHtmParser), and
 * the FileHelper, RegexUtil and Log helpers. Before each test, afinal.db is copied from assets
 * into the databases directory, so database-backed checks start from the asset's rows.
 */
package com.ks.starwartv;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;

import com.ks.starwartv.entrity.GridItemEntity;
import com.ks.starwartv.entrity.StationEntity;
import com.ks.starwartv.parser.BaseHtmParser;
import com.ks.starwartv.parser.DefaultDbParser;
import com.ks.starwartv.parser.TvZbParser;
import com.ks.starwartv.util.FileHelper;
import com.ks.starwartv.util.HtmlParser;
import com.ks.starwartv.util.MyHttpClient;
import com.ks.starwartv.util.ParseUrl;
import com.ks.starwartv.util.RegexUtil;
import com.myapp.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	private Application app;

	@BeforeClass
	public static void sites() throws Exception {
		// Started once for the whole class, before the first test.
		sites.SitesServer.start();
	}

	@Before
	public void copyDb() {
		app = RuntimeEnvironment.getApplication();
		// Copying before every test replaces rows that earlier tests saved, such as the resolved
		// addresses cached by getStationItem.
		FileHelper.copyAssetFileToDist(app, "afinal.db", FileHelper.getDataDir(app) + "databases/", "afinal.db");
	}

	@Test
	public void parseUrlFollowsShortLinksAndPicksThumbnailsAndVideosByHost() throws Exception {
		// baseUri follows the short link and returns the address it ends at.
		assertEquals("http://v.youku.com/v_show/id_XMTAz.html", ParseUrl.baseUri("http://t.cn/h5mwx"));
		// Every short link in the text is returned, in order of appearance; null input gives null,
		// not an empty list.
		assertEquals(Arrays.asList("http://t.cn/h5mwx", "http://t.cn/Ab1"), ParseUrl.parse2ShortUrl("看 http://t.cn/h5mwx 和 http://t.cn/Ab1"));
		assertNull(ParseUrl.parse2ShortUrl(null));
		assertEquals("http://i.youku.com/img/t1.png", ParseUrl.parse2ThumbUrl("http://t.cn/h5mwx"));
		assertEquals("http://so.56.com/img/t2.png", ParseUrl.parse2ThumbUrl("http://www.56.com/u/v_MTA1.html"));
		assertEquals("http://list.letv.com/img/t1.png", ParseUrl.parse2ThumbUrl("http://www.letv.com/ptv/vplay/10001.html"));
		// The expected value keeps a double slash, so the thumbnail address is built by joining
		// parts as they come.
		assertEquals("http://vpic.video.qq.com//q1abc_160_90_3.jpg", ParseUrl.parse2ThumbUrl("http://v.qq.com/cover/a/1.html"));
		assertEquals("http://vi.ku6img.com/news1.jpg", ParseUrl.parse2ThumbUrl("http://v.ku6.com/show/news1.html"));
		assertEquals("http://www.yixia.com/img/yx1.jpg", ParseUrl.parse2ThumbUrl("http://www.yixia.com/show/yx1.htm"));
		// Two pages on the same host give different playlist addresses, so the result depends on
		// each page and not on the host alone.
		assertEquals(Arrays.asList("http://m3u8.tdimg.com/100/200/301/3.m3u8"), ParseUrl.parse2Videos(app, "http://www.tudou.com/programs/view/td1.html"));
		assertEquals(Arrays.asList("http://m3u8.tdimg.com/100/200/302/3.m3u8"), ParseUrl.parse2Videos(app, "http://www.tudou.com/programs/view/td2.html"));
		assertEquals(Arrays.asList("http://v.youku.com/player/getM3U8/vid/XMTAw/type//video.m3u8"),
				ParseUrl.parse2Videos(app, "http://v.youku.com/v_show/id_XMTAz.html"));
		assertEquals(Arrays.asList("http://vhot.qq.com/a1_1.mp4", "http://vhot.qq.com/a1_2.mp4"),
				ParseUrl.parse2Videos(app, "http://v.qq.com/cover/a/1.html"));
		assertEquals(Arrays.asList("http://hot.vrs.sohu.com/ipad2014001.m3u8"), ParseUrl.parse2Videos(app, "http://tv.sohu.com/2014/n1.shtml"));
		// A page that cannot be resolved still gives a list, with null as its first entry.
		assertNull(ParseUrl.parse2Videos(app, "http://tv.sohu.com/2014/n9.shtml").get(0));
		// A video split into parts gives one address per part, in part order.
		assertEquals(Arrays.asList("http://f.ku6.com/news1_1.f4v", "http://f.ku6.com/news1_2.f4v"),
				ParseUrl.parse2Videos(app, "http://v.ku6.com/show/news1.html"));
	}

	@Test
	public void htmlParserReadsStationsImagesAndYoukuAddresses() throws Exception {
		File file = new File(app.getFilesDir(), "tvlist.txt");
		FileOutputStream out = new FileOutputStream(file);
		// The file is written in GBK with three lines: a valid "name,address" line, a line with no
		// comma and a line with an empty address. Only the first gives an item.
		out.write("中央一台,http://live.cntv.cn/1.m3u8\n坏行\n名,\n".getBytes("GBK"));
		out.close();
		List<GridItemEntity> items = HtmlParser.getStationsFromFile(file.getPath());
		assertEquals(1, items.size());
		assertEquals("中央一台", items.get(0).name);
		// A missing file gives an empty list rather than null.
		assertTrue(HtmlParser.getStationsFromFile("/no/such/file").isEmpty());
		// The copied asset database holds four stations.
		assertEquals(4, HtmlParser.getStationsFromDb(app).size());

		Bitmap bitmap = HtmlParser.loadImageFromUrl("http://so.56.com/img/t1.png");
		assertEquals(8, bitmap.getWidth());
		// removeAllBitmap recycles the bitmap that loadImageFromUrl returned, so callers must not
		// draw it afterwards.
		MyApp.getInstance().removeAllBitmap();
		assertTrue(bitmap.isRecycled());

		assertEquals(Arrays.asList("http://i.youku.com/img/t1.png", "http://v.youku.com/player/getRealM3U8/vid/XMTAx/type/mp4/v.m3u8"),
				Arrays.asList(HtmlParser.getYkuFlvUrl("XMTAx")));
		// Element 1 of the multi form is one string of addresses joined by '|'; here there are two
		// parts.
		String[] parts = HtmlParser.getYkuFlvUrlMulti("XMTAx")[1].split("\\|");
		assertEquals(2, parts.length);
		// The second part holds a 21-digit sid ending in _01, a fileid of 8 characters, "01" and 4
		// more, and a K parameter of the id followed by -2.
		assertTrue(parts[1], parts[1].matches("http://f\\.youku\\.com/player/getFlvPath/sid/\\d{21}_01/st/mp4/fileid/\\S{8}01\\S{4}\\?K=XMTAx-2"));
		// getEleValue returns the text between the first start marker and the end marker.
		assertEquals("x", HtmlParser.getEleValue("<b>x</b>", "<b>", "</b>"));
	}

	@Test
	public void myHttpClientGetsTextStreamsAndFiresAndForgets() throws Exception {
		MyHttpClient client = new MyHttpClient();
		assertTrue(client.doGet("http://so.56.com/list?c=2&page=1").contains("56视频1"));
		// A page the server does not answer with content gives null rather than an empty string.
		assertNull(client.doGet("http://so.56.com/list?c=2&page=9"));
		InputStream in = client.doGetStream("http://vxml.56.com/json/MTA1/");
		// doGetStream hands back the raw body unread; the first byte is the JSON opening brace.
		assertEquals('{', in.read());
		in.close();
		// doSendGet returns nothing, so this only checks that it does not throw.
		client.doSendGet("http://so.56.com/list?c=2&page=1");
	}

	@Test
	public void resolvedAddressesAreKeptByOriUrlExceptYouku() {
		DefaultDbParser parser = new DefaultDbParser(app, 2);
		GridItemEntity item = new GridItemEntity();
		item.oriUrl = "http://www.56.com/u/v_MTA1.html";
		// Both parts are resolved and joined by '|', and the joined value is also saved under
		// oriUrl, as the next lookup shows.
		assertEquals("http://f.56.com/MTA1_1.flv|http://f.56.com/MTA1_2.flv", parser.getStationItem(item).url);
		FinalDb db = FinalDb.create(app, "afinal.db");
		assertEquals(item.url, db.findById(item.oriUrl, GridItemEntity.class).url);

		GridItemEntity kept = new GridItemEntity();
		kept.oriUrl = "http://www.56.com/u/v_MTA9.html";
		kept.url = "http://f.56.com/kept.flv";
		// A row already saved for an oriUrl is returned as it is, without resolving the page
		// again.
		db.save(kept);
		GridItemEntity again = new GridItemEntity();
		again.oriUrl = kept.oriUrl;
		assertEquals("http://f.56.com/kept.flv", parser.getStationItem(again).url);

		GridItemEntity youku = new GridItemEntity();
		youku.oriUrl = "http://v.youku.com/v_show/id_XMTAz.html";
		// This address is resolved to a part address, but no row is saved for it.
		assertTrue(parser.getStationItem(youku).url.startsWith("http://f.youku.com/"));
		assertNull(db.findById(youku.oriUrl, GridItemEntity.class));

		StationEntity past = new StationEntity("56", "http://so.56.com/list?c=2", "&page=", 2);
		// The page number is set past the list's end; after setStationItems it is 2, the last page
		// given to the constructor.
		past.pageNo = 3;
		parser.setStationItems(past);
		assertEquals(2, past.pageNo);
	}

	@Test
	public void aStationOfACachedAddressGetsItsItemsAndAnUnknownHostNone() {
		DefaultDbParser parser = new DefaultDbParser(app, 5);
		// The first call fetches the list. The second, on a new entity with the same address, must
		// end with two items.
		parser.setStationItems(new StationEntity("太极拳教学", "http://so.56.com/list?c=2", "", 2));
		StationEntity again = new StationEntity("太极拳教学", "http://so.56.com/list?c=2", "", 2);
		parser.setStationItems(again);
		assertEquals(2, again.items.size());
		StationEntity youku = new StationEntity("优酷", "http://v.youku.com/v_show/id_XMTAz.html", "", 0);
		parser.setStationItems(youku);
		// An address on a host with no parser leaves items empty, not null.
		assertTrue(youku.items.isEmpty());

		TvZbParser tv = new TvZbParser(app);
		// The same two-call pattern for the station "0" gives the four items of the copied
		// database.
		tv.setStationItems(new StationEntity("全部", "0", "", 0));
		StationEntity all = new StationEntity("全部", "0", "", 0);
		tv.setStationItems(all);
		assertEquals(4, all.items.size());
	}

	@Test
	public void secondPagesOfEachPagedListType() {
		BaseHtmParser parser = new DefaultDbParser(app, 2);
		Object[][] lists = { { 2, "http://so.56.com/list?c=2", "56视频3" }, { 3, "http://tv.cntv.cn/list?c=yst", "养生堂第3期" },
				{ 5, "http://video.sina.com.cn/list?c=1", "新浪公开课3" }, { 7, "http://list.letv.com/list/c4_p.html", "乐视体育3" },
				{ 8, "http://v.qq.com/list/1_2_3_4_5_6_0_20.html", "腾讯体育3" },
				{ 9, "http://so.tv.sohu.com/list_a_b_c_d_e_f_g_h_i_j_p101_k.html", "百家讲坛3" },
				{ 97, "http://sc.scntv.com/vod/sjz/", "星际对战第3场" }, { 98, "http://i.youku.com/u/playlist_1_ascending_0_mode_pic.html", "优酷星际第3集" },
				{ 99, "http://sc.plu.cn/vod/", "PLU解说第3期" } };
		for (Object[] list : lists) {
			// Each row is a list-type code, its first-page address and the name expected first on
			// the requested page. The same page arguments are used for every type, and each must
			// give more than one item.
			List<GridItemEntity> items = parser.getOriUrls((Integer) list[0], (String) list[1], new Object[] { 2, 4 });
			assertTrue(list[1].toString(), items.size() > 1);
			assertEquals(list[2], items.get(0).name);
		}
	}

	@Test
	public void nextPageAddressesFollowEachSitesPattern() {
		BaseHtmParser parser = new DefaultDbParser(app, 8);
		// Worked example: for this pattern, page 2 turns the seventh number from 0 into 1, so
		// pages count from 0 inside the address; the other pattern goes from p101 to p103 for page
		// 3.
		assertEquals("http://v.qq.com/list/1_2_3_4_5_6_1_20.html", parser.getNextPageUrl("http://v.qq.com/list/1_2_3_4_5_6_0_20.html", 2));
		assertEquals("http://so.tv.sohu.com/list_a_b_c_d_e_f_g_h_i_j_p103_k.html",
				parser.getNextPageUrl("http://so.tv.sohu.com/list_a_b_c_d_e_f_g_h_i_j_p101_k.html", 3));
		// Page 1, or an address with no known pattern, comes back unchanged.
		assertEquals("http://v.qq.com/list/1_2_3_4_5_6_0_20.html", parser.getNextPageUrl("http://v.qq.com/list/1_2_3_4_5_6_0_20.html", 1));
		assertEquals("http://v.qq.com/x.html", parser.getNextPageUrl("http://v.qq.com/x.html", 2));
	}

	@Test
	public void fileHelperRegexUtilAndLogWorkAsWritten() throws Exception {
		// Blank edges are trimmed and a trailing slash is added once; null gives "/".
		assertEquals("/data/app/", FileHelper.fixLastSlash(" /data/app "));
		assertEquals("/data/app/", FileHelper.fixLastSlash("/data/app/"));
		assertEquals("/", FileHelper.fixLastSlash(null));
		File src = new File(app.getFilesDir(), "a.txt");
		FileOutputStream out = new FileOutputStream(src);
		out.write("abc".getBytes());
		out.close();
		String dist = app.getFilesDir() + "/x/y/";
		// The missing x/y directories are created, and the full path of the copy is returned.
		assertEquals(dist + "b.txt", FileHelper.copyFileToDist(app, src.getPath(), dist, "b.txt"));
		assertEquals("abc", FileHelper.readFileToString(dist + "b.txt"));
		// A missing source gives null from copyFileToDist and an empty string from
		// readFileToString, not an exception.
		assertNull(FileHelper.copyFileToDist(app, "/no/such/file", dist, "c.txt"));
		assertEquals("", FileHelper.readFileToString("/no/such/file"));
		assertTrue(FileHelper.fileExist(dist));

		// find returns the first match only, so "45" is not reached.
		assertEquals("123", RegexUtil.find("ab123cd45", "\\d+"));
		assertNull(RegexUtil.find(null, "\\d+"));
		// isMatch needs the whole input to match, so a partial match is false.
		assertFalse(RegexUtil.isMatch("ab123", "\\d+"));
		// The result is the matched text with group 2 replaced; the surrounding x characters are
		// not kept.
		assertEquals("aZc", RegexUtil.replaceGroup("xabcx", "(a)(b)(c)", 2, "Z"));
		// With "3" as a fifth argument, the result drops the third group's text and keeps the
		// first group and the replacement.
		assertEquals("aZ", RegexUtil.replaceGroup("xabcx", "(a)(b)(c)", 2, "Z", "3"));
		// With no match, the input comes back unchanged.
		assertEquals("xyz", RegexUtil.replaceGroup("xyz", "(a)(b)", 1, "Z"));

		Log.d("tag", "text");
		// The exception is logged under the caller's class name, with its class and message in the
		// text.
		Log.e(this, new IllegalStateException("boom"));
		assertEquals("text", ShadowLog.getLogsForTag("tag").get(0).msg);
		assertTrue(ShadowLog.getLogsForTag(LibraryTest.class.getName()).get(0).msg.contains("IllegalStateException: boom"));
	}
}
