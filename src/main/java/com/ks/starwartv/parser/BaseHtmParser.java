/*
 * Scrapes paged video lists from several sites into GridItemEntity items and resolves each item's
 * page URL into a playable address. For a list, setStationItems calls getOriUrls, which picks a
 * per-site scraper; each scraper fetches HTML through document() and keeps one entry per matching
 * block. For one item, getStationItem calls getRealUrl, which classifies the URL with
 * getParserType and extracts an id with getVideoId. It then calls a site-specific resolver and,
 * when that yields null, falls back to getRealUrlByFlvCd. Resolvers return a two-element array of
 * thumbnail and address, with several segment addresses joined by "|". Both paths share the static
 * MyCache, and subclasses supply getStations.
 */
package com.ks.starwartv.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.ks.starwartv.MyConst;
import com.ks.starwartv.entrity.GridItemEntity;
import com.ks.starwartv.entrity.MSubject;
import com.ks.starwartv.entrity.StationEntity;
import com.ks.starwartv.util.MyCache;
import com.ks.starwartv.util.RegexUtil;
import com.myapp.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.FinalDb;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Concrete subclasses only have to implement getStations; the listing, resolving, caching and
 * database helpers are inherited.
 */
public abstract class BaseHtmParser implements HtmParser {
	public static final String tag = "BaseHtmparser";
	/**
	 * Host substrings matched against page URLs by getParserType, canCache and getRealUrl; the
	 * ones ending in "/" also require the slash in the URL.
	 */
	protected final String MS_YKU = "youku.com";
	protected final String MS_56 = "56.com";
	protected final String MS_CNTV = "cntv.cn";
	protected static final String MS_SOHU = "sohu.com/";
	protected static final String MS_LETV = "letv.com";
	protected static final String MS_QQ = "v.qq.com";
	protected final String MS_PLU = "plu.cn";
	protected static final String MS_SINA = "sina.com";
	protected static final String MS_TUDOU = "tudou.com";
	protected static final String MS_WASU = "wasu.cn";
	protected static final String MS_PPTV = "v.pptv.com/";
	protected final String MS_SCNTV = "scntv.com";
	/**
	 * 1024 * 1024 * 8 = 8388608, the size handed to MyCache in the constructor.
	 */
	protected static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 8;
	/**
	 * Key names of the arrays read under "video" in the JSON that getCntvUrl fetches; getCntvUrl
	 * uses ML_CNTV_M when no key is given.
	 */
	protected final String ML_CNTV_M = "chapters";
	protected final String ML_CNTV_M2 = "chapters2";
	protected final String ML_CNTV_L = "lowChapters";
	/**
	 * Quality levels passed as the hd argument to the getRealUrlBy51Tv methods; HD_LOW and
	 * HD_HIGHT are the lower levels tried when quality 4 or 5 returns nothing.
	 */
	protected final int HD_NORMAL = 0;// 采用标清
	protected final int HD_LOW = 1;
	protected final int HD_HIGHT = 2;// 采用高清，或超清
	protected final int HD_SUPER = 3;// 采用高清，或超清

	protected Context context = null;

	/**
	 * Static, so every instance shares one cache, and each constructor call replaces it with a new
	 * empty MyCache.
	 */
	protected static MyCache cache = null;

	/**
	 * Creating any parser resets the shared cache, dropping entries stored through earlier
	 * instances.
	 */
	public BaseHtmParser(Context context) {
		this.context = context;
		cache = new MyCache(context, DEFAULT_MEM_CACHE_SIZE);
	}

	/**
	 * Fills in oriItem.url, and thumbUrl when it is empty, from oriItem.oriUrl and returns the
	 * item. Group items and items that already have a url come back untouched. The result is null
	 * when no resolver finds an address, and oriItem unchanged when an exception escapes.
	 */
	@Override
	public GridItemEntity getStationItem(GridItemEntity oriItem) {
		if (oriItem.isGroup)
			return oriItem;
		if (!TextUtils.isEmpty(oriItem.url))
			return oriItem;

		try {
			// The cache looks up by the whole item through getEx; a hit is used only when canCache
			// allows the URL.
			GridItemEntity item = cache.getEx(oriItem);
			// URLs containing MS_YKU are resolved again on every call, even when the cache holds
			// an entry for them.
			if (item == null || !canCache(oriItem.oriUrl)) {
				// The M3U8 variants in getRealUrl are requested only for URLs containing
				// "jsp?pid".
				String[] tmps = getRealUrl(oriItem.oriUrl,
						oriItem.oriUrl.contains("jsp?pid"));
				// With no address, the caller receives null rather than the original item.
				if (tmps == null) {
					item = null;
				} else {
					oriItem.url = tmps[1];
					if (TextUtils.isEmpty(oriItem.thumbUrl)) {
						oriItem.thumbUrl = tmps[0];
					}
					Log.d(this, tmps[1]);
					// The resolved item is stored only for cacheable hosts, so the cache never
					// holds items whose URL contains MS_YKU.
					if (canCache(oriItem.oriUrl)) {
						cache.putEx(oriItem);
					}
					item = oriItem;
				}
			} else {
				oriItem.url = item.url;
				oriItem.thumbUrl = item.thumbUrl;
			}

			return item;
		} catch (IOException e) {
			Log.e(this, e);
			return oriItem;
		} catch (Exception e) {
			Log.e(this, e);
			return oriItem;
		}
	}

	/**
	 * Loads station.items for station.pageNo, using the cache when the station cannot page
	 * further. An empty page beyond the first steps pageNo back by one and is not cached, so the
	 * caller stays on the last page that had items.
	 */
	@Override
	public void setStationItems(StationEntity station) {
		if (station == null)
			return;
		// The cache key is the URL with the page number appended as text, e.g. url "list?id=1"
		// with pageNo 2 gives "list?id=12".
		if (!station.canNextPage
				&& cache.get(station.url + station.pageNo) != null) {
			StationEntity cached = (StationEntity) cache.get(station.url + station.pageNo);
			if (cached != null) {
				station.items = cached.items;
				return;
			}
		}
		// The CNTV parser reads four source pages per app page (see getCntv3gOriUrls).
		if (MyConst.PS_CNTV == station.parser) {
			station.pageNoScale = 4;
		}
		List<GridItemEntity> tmpList = getOriUrls(station.parser, station.url,
				new Object[] { station.pageNo, station.pageNoScale });
		if (tmpList == null)
			tmpList = new ArrayList<GridItemEntity>();
		station.items = null;
		station.items = tmpList;
		// The step back happens only for pageNo > 1, so an empty first page keeps pageNo at 1 and
		// is still cached below when canNextPage is false.
		if (tmpList.size() < 1 && station.pageNo > 1) {
			station.pageNo--;
		} else {
			if (!station.canNextPage) {
				// Only non-paging stations are cached, the same condition that gates the lookup
				// above.
				cache.put(station.url + station.pageNo, station);
			}
		}
	}

	/**
	 * 
	 * @param oriUrl
	 * @return 是否允许缓存
	 */
	protected boolean canCache(String oriUrl) {
		// URLs containing MS_YKU are never cached, because getStationItem checks this both before
		// reading and before writing.
		return !oriUrl.contains(MS_YKU);
	}

	/**
	 * Fetches and parses a page with Jsoup using a 15 second timeout and an iPad media-player user
	 * agent, and returns null on any failure. Many callers dereference the result directly, so a
	 * failed fetch reaches them as an exception that their own catch blocks handle.
	 */
	protected Document document(String url) {
		Document document = null;
		try {
			Connection con = Jsoup.connect(url);
			// Without ignoreContentType, Jsoup would reject the JSON and XML bodies that several
			// resolvers fetch through this method.
			con.request().ignoreContentType(true);
			con.timeout(15 * 1000);
			con.userAgent("AppleCoreMedia/1.0.0.7B367 (iPad; U; CPU OS 4_3_3 like Mac OS X)");
			document = con.get();
		} catch (Exception E) {
			E.printStackTrace();
		}
		return document;
	}

	/**
	 * Returns the text between the first starTag and the first endTag after it, or to the end of
	 * the string when endTag is empty. For example "a/vplay/123.html" with "vplay/" and "." gives
	 * "123". Returns null when starTag is absent or no endTag follows.
	 */
	public String getEleValue(String srcXml, String starTag, String endTag) {
		int start = srcXml.indexOf(starTag);
		int end = 0;
		if (TextUtils.isEmpty(endTag)) {
			end = srcXml.length();
		} else {
			// The search for endTag starts at the start of starTag, not after it.
			end = srcXml.indexOf(endTag, start);
		}
		// When start is -1 the end index is still computed, but this check returns null.
		if ((start >= 0) && (end > start)) {
			return srcXml.substring(start + starTag.length(), end);
		} else {
			return null;
		}
	}

	private final void closeIo(Closeable io) {
		try {
			if (io != null) {
				io.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the whole response body into one string; readLine drops line breaks, so the lines are
	 * joined with nothing between them.
	 */
	private String url2String(String url) {
		InputStream in = url2InputStream(url);
		BufferedReader mBufferedReader = new BufferedReader(
				new InputStreamReader(in));
		StringBuilder responseData = new StringBuilder();
		try {
			String line = mBufferedReader.readLine();
			while (line != null) {
				// No separator is appended, so "a\nb" becomes "ab".
				responseData.append(line);
				line = mBufferedReader.readLine();
			}
			return responseData.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeIo(in);
		}
		return null;
	}

	/**
	 * Returns the body stream of a GET only when the status is 200, and null for any other status
	 * or exception. The caller owns the stream and must close it, as getRealUrlBy51Tv does in its
	 * finally block.
	 */
	private InputStream url2InputStream(String url) {
		// 获取HttpClient对象
		DefaultHttpClient mDefaultHttpClient = createHttpClient();
		// 新建HttpGet对象
		HttpGet mHttpGet = new HttpGet(url);
		// 获取HttpResponse实例
		try {
			// Redirects are switched off in createHttpClient, so a 3xx answer ends as null here.
			HttpResponse mHttpResponse = mDefaultHttpClient.execute(mHttpGet);
			// 判断是够请求成功
			if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
				// 获取返回的数据
				HttpEntity entity = mHttpResponse.getEntity();
				return entity.getContent();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a fresh client with its own connection manager on each call, so nothing is pooled
	 * between requests.
	 */
	private final DefaultHttpClient createHttpClient() {
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		// Only the http scheme on port 80 is registered, so an https URL makes execute throw, and
		// url2InputStream turns that into null.
		Scheme s = new Scheme("http", sf, 80);
		supportedSchemes.register(s);
		HttpParams params = createHttpParams();
		HttpClientParams.setRedirecting(params, false);
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				supportedSchemes);
		return new DefaultHttpClient(ccm, params);
	}

	/**
	 * Connect and read timeouts are both 10 seconds, and stale-connection checking is off.
	 */
	private final HttpParams createHttpParams() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
		HttpConnectionParams.setSoTimeout(params, 10 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		return params;
	}

	/**
	 * 
	 * @param oriUrl
	 * @param isGq
	 *            true采用高清,false采用标清
	 * @return 真实地址
	 * @throws Exception
	 */
	public String[] getRealUrlByFlvCd(String oriUrl, boolean isGq)
			throws Exception {
		// Sends oriUrl to the flvcd parse page and returns [null, address], where the address is
		// the value of the first input named "inf". The result is null when the page cannot be
		// fetched, and an exception is thrown when no such input exists. isGq adds the format=high
		// and flag=one parameters.
		String imgUrl = null;
		String parseURL = null;
		// URLEncoder.encode with one argument uses the platform default charset.
		if (isGq) {
			parseURL = "http://www.flvcd.com/parse.php?kw=" + URLEncoder.encode(oriUrl)
					+ "&format=high&flag=one";
		} else {
			parseURL = "http://www.flvcd.com/parse.php?format=&kw=" + URLEncoder.encode(oriUrl);
		}
		Document doc = document(parseURL);
		if (doc == null) {
			return null;
		} else {
			String ret = doc.select("input[name=inf]").first().attr("value");
			// Drops one trailing "|", e.g. "a|b|" becomes "a|b".
			if (!TextUtils.isEmpty(ret) && ret.endsWith("|")) {
				ret = ret.substring(0, ret.length() - 1);
			}

			// No thumbnail is read from this service, so the first element is always null.
			return new String[] { imgUrl, ret };

		}
	}

	/**
	 * 
	 * @param oriUrl
	 * @param hd
	 *            清晰度
	 * @return 真实地址
	 * 
	 */
	public String[] getRealUrlBy51Tv2(String oriUrl, int hd) {
		// Queries the 51tv service through Jsoup and joins the text of every flvurl element with
		// "|". The result is [null, joined], null when the fetch fails, or the lower-quality
		// result at hd 4 or 5. A fresh random UUID goes into the token parameter on each call.
		Object[] arg = new Object[] { URLEncoder.encode(oriUrl), hd + "",
				UUID.randomUUID() };
		String jxApi = String
				.format("http://service.51tv.com/flvcatServlet?maxd=1&sourceUrl=%s&hd=%s&token=%s",
						arg);
		// A null document means the request failed, and the caller gets null.
		Document doc = document(jxApi);
		if (doc != null) {
			String ret = null;
			Elements eles = doc.select("flvurl");
			// Nothing at quality 4 asks the low then the high quality, and nothing at 5 the high
			// one; null when they have nothing either, so that getRealUrl asks flvcd.
			if (eles.isEmpty()) {
				switch (hd) {
				case 4:
					String[] low = getRealUrlBy51Tv2(oriUrl, HD_LOW);
					if (low != null && low[1] != null)
						return low;
				case 5:
					String[] high = getRealUrlBy51Tv2(oriUrl, HD_HIGHT);
					return high != null && high[1] != null ? high : null;
				}
			}
			// Two flvurl elements "a" and "b" give "a|b". With no elements at an hd other than 4
			// or 5, the result is [null, null].
			for (Element element : eles) {
				String url = element.text();
				if (ret == null) {
					ret = url;
				} else {
					ret += "|" + url;
				}
			}
			return new String[] { null, ret };
		} else {
			return null;
		}
	}

	/**
	 * 
	 * @param oriUrl
	 * @param hd
	 *            清晰度
	 * @return 真实地址
	 * 
	 */
	public String[] getRealUrlBy51Tv(String oriUrl, int hd) {

		// Does the same query as getRealUrlBy51Tv2 but reads the body as a GBK stream with an XML
		// pull parser instead of Jsoup.
		Object[] arg = new Object[] { URLEncoder.encode(oriUrl), hd + "",
				UUID.randomUUID() };
		String jxApi = String
				.format("http://service.51tv.com/flvcatServlet?maxd=1&sourceUrl=%s&hd=%s&token=%s",
						arg);
		XmlPullParser parser = Xml.newPullParser(); // 得到pull解析器
		String ret = null;
		String[] result=null;
		// When the request fails or the status is not 200, the stream is null and the method
		// returns null without parsing.
		InputStream is = url2InputStream(jxApi);
		if (is != null) {
			try {
				// Decodes the body as GBK.
				parser.setInput(is, "GBK");
				int eventType = parser.getEventType(); // 得到事件类型
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equalsIgnoreCase("flvurl")) {
							// nextText consumes the element's text and leaves the parser on its
							// END_TAG, so next() below continues after the element.
							String url = parser.nextText();
							// Empty flvurl entries are skipped. The result is [null, null] when
							// none remain (at quality 4 or 5, the lower qualities' result, null
							// when they have none either), and null if the request or parsing
							// fails.
							if (!TextUtils.isEmpty(url)) {
								if (ret == null) {
									ret = url;
								} else {
									ret += "|" + url;
								}
							}
						}
						break;
					default:
					}
					// The loop ends only at END_DOCUMENT, so every flvurl in the response is
					// collected.
					eventType = parser.next(); // 进入下一个元素
				}

				if (ret == null) {
					switch (hd) {
					case 4:
						String[] low = getRealUrlBy51Tv(oriUrl, HD_LOW);
						if (low != null && low[1] != null)
							return low;
					case 5:
						String[] high = getRealUrlBy51Tv(oriUrl, HD_HIGHT);
						return high != null && high[1] != null ? high : null;
					}
				}

				result = new String[] { null, ret };
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The finally block runs after the recursive fallback requests return, so this
				// stream stays open until they finish.
				closeIo(is);
			}
		}
		return result;
	}

	/**
	 * Dispatches on the host type from getParserType and the id from getVideoId, then falls back
	 * to getRealUrlByFlvCd in high quality whenever the chosen resolver returns null. isM3u8
	 * selects the M3U8 resolvers for the MS_YKU and MS_CNTV types.
	 */
	public String[] getRealUrl(String oriUrl, boolean isM3u8) throws Exception {
		int parserType = getParserType(oriUrl);
		String vid = getVideoId(oriUrl, parserType);
		String[] rets = null;
		switch (parserType) {
		case MyConst.PS_56:
			rets = get56Url(vid);
			break;
		case MyConst.PS_SOHU:
			rets = getSohuM3u8Url(oriUrl);
			break;
		case MyConst.PS_LETV:
			// A letv URL without a "vplay/" id returns null at once, without the flvcd fallback
			// below.
			if (vid != null) {
				rets = getLetvUrl(vid);
			} else {
				return rets;
			}
			break;
		case MyConst.PS_YK:
			if (isM3u8) {
				rets = getYkuFlvUrlM3u8(vid);
			} else {
				rets = getYkuFlvUrl(vid);
			}

			break;

		case MyConst.PS_CNTV:
			if (isM3u8) {
				rets = getCntvUrlM3u8(vid);
			} else {
				rets = getCntvUrl(vid, null);
			}
			break;

		default:
			// MS_QQ and MS_SINA URLs first try the 51tv service at quality 4, which itself drops
			// to lower qualities.
			if (oriUrl.contains(MS_QQ) || oriUrl.contains(MS_SINA)) {
				rets = getRealUrlBy51Tv2(oriUrl, 4);
			} else {

				rets = getRealUrlByFlvCd(oriUrl, true);

			}
		}
		// getSohuM3u8Url always returns an array, so sohu URLs never reach this fallback, even
		// when their address is null.
		if (rets == null) {
			rets = getRealUrlByFlvCd(oriUrl, true);
		}

		return rets;

	}

	/**
	 * 根据原始的url解析视频id
	 * 
	 * @param oriUrl
	 *            原始url
	 * @param parserType
	 *            见getParserType
	 * @return 视频id
	 */
	public String getVideoId(String oriUrl, int parserType) {
		// Extracts the id with getEleValue patterns chosen by type. Sohu and unknown types return
		// null, and getRealUrl passes the null on to their resolvers.
		String vid = null;
		switch (parserType) {
		case MyConst.PS_SOHU:
			break;
		case MyConst.PS_LETV:
			// "x/vplay/123.html" gives "123".
			vid = BaseHtmParser.this.getEleValue(oriUrl, "vplay/", ".");
			break;
		case MyConst.PS_56:
			vid = BaseHtmParser.this.getEleValue(oriUrl, "v_", ".");
			break;
		case MyConst.PS_YK:
			// The patterns are tried in order and the first match wins: "sid/…/v", "VideoIDS=…/v",
			// "id_….", "embed/….html".
			vid = BaseHtmParser.this.getEleValue(oriUrl, "sid/", "/v");
			if (vid == null) {
				vid = BaseHtmParser.this.getEleValue(oriUrl, "VideoIDS=", "/v");
			}
			if (vid == null) {
				vid = BaseHtmParser.this.getEleValue(oriUrl, "id_", ".");
			}
			if (vid == null) {
				vid = BaseHtmParser.this.getEleValue(oriUrl, "embed/", ".html");
			}

			break;
		case MyConst.PS_CNTV:

			// Without "pid=" followed by "&", the last path segment is used, e.g. "a/b/c" gives
			// "c".
			vid = BaseHtmParser.this.getEleValue(oriUrl, "pid=", "&");
			if (vid == null) {
				// split drops trailing empty strings, so "a/b/" gives "b".
				String[] tmps = oriUrl.split("/");
				if (tmps.length > 0) {
					vid = tmps[tmps.length - 1];
				}
			}
			break;
		default:

		}
		return vid;
	}

	/**
	 * 
	 * @param oriUrl
	 * @return 1 youku, 2 56, 3 cntv, 7 letv, 9 sohu, 0 其他
	 */
	private int getParserType(String oriUrl) {
		// Returns 0 for empty or unmatched URLs. The checks run in order and the first match wins,
		// so a URL containing both MS_YKU and MS_56 is typed as the first.
		int ret = 0;
		if (!TextUtils.isEmpty(oriUrl)) {
			// indexOf > 0 ignores a match at position 0; the hosts are expected after a scheme
			// prefix.
			if (oriUrl.indexOf(MS_YKU) > 0) {
				ret = MyConst.PS_YK;
			} else if (oriUrl.indexOf(MS_56) > 0) {
				ret = MyConst.PS_56;
			} else if (oriUrl.indexOf(BaseHtmParser.MS_SOHU) > 0) {
				ret = MyConst.PS_SOHU;
			} else if (oriUrl.indexOf(BaseHtmParser.MS_LETV) > 0) {
				ret = MyConst.PS_LETV;
			} else if (oriUrl.indexOf(MS_CNTV) > 0
					|| oriUrl.indexOf("jsp?pid=") > 0) {
				ret = MyConst.PS_CNTV;
			}
		}
		return ret;
	}

	/**
	 * Reads JSON from the 56 service for vid and returns [info.img, rfiles urls joined by "|"]. A
	 * failed fetch or a missing key throws to the caller.
	 */
	public String[] get56Url(String vid) throws Exception {
		String url = "http://vxml.56.com/json/" + vid + "/?src=out";
		Document doc = document(url);
		String js = doc.text();
		JSONObject obj = new JSONObject(js);
		if (obj != null) {
			String imgUrl = obj.getJSONObject("info").getString("img");
			JSONArray array = obj.getJSONObject("info").getJSONArray("rfiles");
			String ret = null;
			// An empty rfiles array leaves the address null.
			for (int i = 0; i < array.length(); i++) {
				if (ret == null) {
					ret = array.getJSONObject(i).getString("url");
				} else {
					ret += "|" + array.getJSONObject(i).getString("url");
				}
			}
			return new String[] { imgUrl, ret };

		} else {
			return null;
		}
	}

	/**
	 * Asks the sohu share API for the page's vid and builds an M3U8 address from it. All errors
	 * are swallowed, so the result is always a two-element array whose address may be null.
	 */
	public String[] getSohuM3u8Url(String oriUrl) throws Exception {
		String ret = null;
		try {
			Object[] args = { oriUrl };
			String api = String
					.format("http://share.vrs.sohu.com/Video_Share.action?url=%s",
							args);
			// Reads the text of the first vid element in the response.
			String vid = document(api).getElementsByTag("vid").first().text();
			if (!TextUtils.isEmpty(vid)) {
				// URLs on my.tv.sohu.com use a different address pattern from the other sohu
				// pages.
				if (oriUrl.indexOf("my.tv.sohu.com/") != -1) {
					ret = String.format(
							"http://my.tv.sohu.com/ipad/%s.m3u8", vid);
				} else {
					ret = String.format(
							"http://hot.vrs.sohu.com/ipad%s.m3u8", vid);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The thumbnail is never known here, so the first element is null.
		return new String[] { null, ret };
	}

	/**
	 * Reads hls_url from the cntv video info JSON for pid and returns null when the key is absent;
	 * a failed fetch throws.
	 */
	public String[] getCntvUrlM3u8(String pid) throws Exception {
		String url = "http://vdn.apps.cntv.cn/api/getHttpVideoInfo.do" + "?pid="
				+ pid;
		Document doc = document(url);
		String js = doc.text();
		JSONObject obj = new JSONObject(js);
		// optString with a null default lets the missing key be told apart from a present value.
		String realUrls = obj.optString("hls_url", null);
		if (realUrls == null) {
			return null;
		} else {
			// replaceAll treats "main" as a pattern and replaces every occurrence, e.g.
			// "x/main.m3u8" becomes "x/850.m3u8".
			realUrls = realUrls.replaceAll("main", "850");// main,850
			String imgUrl = "";
			return new String[] { imgUrl, realUrls };
		}
	}

	/**
	 * Returns the image of the first chapter and every chapter url joined by "|" from the
	 * video.<ml> array of the cntv info JSON.
	 */
	public String[] getCntvUrl(String pid, String ml) throws Exception {
		if (TextUtils.isEmpty(ml)) {
			ml = ML_CNTV_M;
		}
		String url = "http://vdn.apps.cntv.cn/api/getHttpVideoInfo.do" + "?pid="
				+ pid;
		Document doc = document(url);
		String js = doc.text();
		JSONObject obj = new JSONObject(js);
		if (obj != null) {
			// A missing "video" object or ml array throws JSONException to the caller.
			JSONArray array = obj.getJSONObject("video").getJSONArray(ml);
			String ret = null;
			// Reading entry 0 first means an empty array throws instead of returning a null
			// address.
			String imgUrl = array.getJSONObject(0).getString("image");
			for (int i = 0; i < array.length(); i++) {
				if (ret == null) {
					ret = array.getJSONObject(i).getString("url");
				} else {
					ret += "|" + array.getJSONObject(i).getString("url");
				}
			}
			return new String[] { imgUrl, ret };

		} else {
			return null;
		}
	}

	/**
	 * 获取	乐视vip视频真实地址
	 * 
	 * @param videoId
	 *            视频id
	 * @return
	 * @throws Exception
	 */
	public String[] getLetvUrl(String videoId) throws Exception {
		// Reads the playurl JSON embedded in the letv XML for videoId. It returns [pic, entry0 +
		// "/" + entry2] from the first dispatch array found, or null when playurl lacks "dispatch"
		// or no array matches.
		String[] rets = null;
		String surl = "http://www.letv.com/v_xml/" + videoId + ".xml";
		// select().text() joins the text of all playurl elements, which is empty when there are
		// none.
		String json = document(surl).select("playurl").text();
		if (!TextUtils.isEmpty(json) && json.contains("dispatch")) {
			JSONObject jsobj = new JSONObject(json);
			if (jsobj != null) {
				JSONObject odisp = jsobj.getJSONObject("dispatch");
				JSONArray jsonarr = null;
				// The keys are tried in this order, "1300", "1000", "350", then "720p", and the
				// first present one is used.
				try {
					jsonarr = odisp.getJSONArray("1300");
				} catch (Exception e) {
					try {
						jsonarr = odisp.getJSONArray("1000");
					} catch (Exception e1) {
						try {
							jsonarr = odisp.getJSONArray("350");
						} catch (Exception e2) {
							try {
								jsonarr = odisp.getJSONArray("720p");
							} catch (Exception e3) {
							}
						}
					}
				}
				// The address uses elements 0 and 2, so an array shorter than three throws
				// JSONException.
				if ((jsonarr != null && jsonarr.length() >= 1) || null != jsonarr) {
					String ret = jsonarr.getString(0) + "/"
							+ jsonarr.getString(2);
					String thumbUrl = jsobj.getString("pic");
					rets = new String[] { thumbUrl, ret };
					return rets;
				}
			}
		}
		return rets;
	}

	public String[] getYkuFlvUrlM3u8(String videoId) throws Exception {
		String surl = "http://v.youku.com/player/getPlayList/VideoIDS/"
				+ videoId;

		String[] rets = null;
		// Fetches the playlist JSON for videoId and returns [logo, M3U8 address] from the first
		// data entry. The address is null when neither an mp4 nor an flv stream id exists.
		String json = document(surl).text();
		if (!TextUtils.isEmpty(json)) {
			JSONObject jsobj = new JSONObject(json);

			JSONArray jsonarr = jsobj.getJSONArray("data");
			if (jsonarr != null && jsonarr.length() >= 1) {
				JSONObject obj = jsonarr.getJSONObject(0);
				double seed = obj.getDouble("seed");
				String thumbUrl = obj.getString("logo");

				JSONObject streamfileids = obj.getJSONObject("streamfileids");

				String format = null;// mp4/flv

				// Only the presence of the mp4 key matters here; its value is not used.
				try {
					String mp4id = streamfileids.getString("mp4");
					format = "mp4";
				} catch (JSONException e) {
					System.out.println("没有MP4格式");
					try {
						String flvid = streamfileids.getString("flv");
						format = "flv";
					} catch (JSONException e1) {
						System.out.println("没有FLV格式");

						return rets;
					}
				}

				String ret;
				// An mp4 stream gets the "/type/mp4/v.m3u8" form, and otherwise the
				// "/type/video.m3u8" form is used.
				if ("mp4".equals(format)) {
					ret = "http://v.youku.com/player/getRealM3U8/vid/"
							+ videoId + "/type/mp4/v.m3u8";
				} else {
					ret = "http://v.youku.com/player/getRealM3U8/vid/" + videoId
							+ "/type/video.m3u8";
				}

				rets = new String[] { thumbUrl, ret };
				return rets;
			}
		}
		return rets;

	}

	/**
	 * 
	 * @param videoId
	 *            视频id
	 * @return
	 * @throws Exception
	 */
	public String[] getYkuFlvUrl(String videoId) throws Exception {
		// Builds one direct segment address per entry of segs.<format> from the playlist JSON and
		// joins them with "|". Each address combines a session id, a decoded file id with the
		// segment index inserted, and the segment's key k. The method returns [logo, joined], or
		// null when no stream or data entry exists.
		String surl = "http://v.youku.com/player/getPlayList/VideoIDS/"
				+ videoId;

		String[] rets = null;
		String ret = null;
		String json = document(surl).text();
		if (!TextUtils.isEmpty(json)) {
			JSONObject jsobj = new JSONObject(json);
			if (jsobj != null) {
				JSONArray jsonarr = jsobj.getJSONArray("data");
				if (jsonarr != null && jsonarr.length() >= 1) {
					JSONObject obj = jsonarr.getJSONObject(0);
					double seed = obj.getDouble("seed");
					String thumbUrl = obj.getString("logo");

					JSONObject streamfileids = obj
							.getJSONObject("streamfileids");
					String format = null;// mp4/flv
					String mp4id = null;
					String flvid = null;
					try {
						mp4id = streamfileids.getString("mp4");
						format = "mp4";
					} catch (JSONException e) {
						System.out.println("没有MP4格式");
						try {
							flvid = streamfileids.getString("flv");
							format = "flv";
						} catch (JSONException e1) {
							System.out.println("没有FLV格式");

							return rets;
						}
					}

					// The mp4 id is preferred, and the flv id is used only when the mp4 key is
					// missing.
					String realfileid;
					if (format.equals("mp4")) {
						realfileid = getFileID(mp4id, seed);
					} else {
						realfileid = getFileID(flvid, seed);
					}

					// Characters 8 and 9 of the decoded id are dropped and replaced below by the
					// segment index, so the decoded id must have at least 10 characters.
					String idLeft = realfileid.substring(0, 8);
					String idRight = realfileid.substring(10);
					// One session id is shared by every segment address of this call.
					String sid = genSid();

					JSONObject obj3 = obj.getJSONObject("segs");
					JSONArray mp4arr = obj3.getJSONArray(format);
					// The index is written as two uppercase hex digits, e.g. segment 10 becomes
					// "0A", both after the session id and inside the file id.
					for (int i = 0; i < mp4arr.length(); i++) {
						JSONObject o = mp4arr.getJSONObject(i);
						String k = o.getString("k");
						String url = "http://f.youku.com/player/getFlvPath/sid/"
								+ sid
								+ "_"
								+ String.format("%1$02X", i)
								+ "/st/"
								+ format
								+ "/fileid/"
								+ idLeft
								+ String.format("%1$02X", i)
								+ idRight
								+ "?K=" + k;
						if (ret == null) {
							ret = url;
						} else {
							ret += "|" + url;
						}
					}

					rets = new String[] { thumbUrl, ret };
					return rets;

				}
			}
		}

		return rets;
	}

	/**
	 * Decodes a file id of "*"-separated decimal indices into characters of the seed's mixed
	 * alphabet, e.g. "3*0" gives mixed[3] followed by mixed[0]. An index outside 0..67 throws.
	 */
	private String getFileID(String fileid, double seed) {

		String mixed = getFileIDMixString(seed);
		// The argument is a regex, so the star must be escaped.
		String[] ids = fileid.split("\\*");
		StringBuilder realId = new StringBuilder();
		int idx;
		for (int i = 0; i < ids.length; i++) {
			idx = Integer.parseInt(ids[i]);
			realId.append(mixed.charAt(idx));
		}

		return realId.toString();
	}

	/**
	 * Returns the current time in milliseconds followed by two four-digit random numbers.
	 */
	private String genSid() {

		// floor(random * 999 + 1000) lies in 1000..1998, and the second number in 1000..9999, so
		// each adds exactly four digits.
		int i1 = (int) Math.floor(Math.random() * 999.0D + 1000.0D);
		int i2 = (int) Math.floor(Math.random() * 9000.0D + 1000.0D);

		return new StringBuilder(String.valueOf(System.currentTimeMillis()))
				.append(i1).append(i2).toString();
	}

	/**
	 * Shuffles the 68-character alphabet deterministically from seed, giving a permutation in
	 * which each source character appears exactly once.
	 */
	private String getFileIDMixString(double seed) {

		StringBuilder mixed = new StringBuilder();
		StringBuilder source = new StringBuilder(
				"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ/\\:._-1234567890");
		int len = source.length();
		for (int i = 0; i < len; i++) {
			// Each step advances seed as (seed * 211 + 30031) mod 65536 and scales it to the
			// remaining length. With seed 1 the first step gives 30242, and floor(30242 / 65536 *
			// 68) = 31 picks 'F'.
			seed = (seed * 211.0 + 30031.0) % 65536.0;
			int index = (int) Math.floor(seed / 65536.0 * source.length());
			mixed.append(source.charAt(index));
			// Removing the chosen character shrinks the pool, so no character repeats and the loop
			// uses all 68.
			source.deleteCharAt(index);
		}
		return mixed.toString();
	}

	/**
	 * 获取列表页视频原始url资源
	 * 
	 * @param type
	 *            参形类型
	 * @param url
	 *            解析的地址
	 * @param params
	 *            pageNo为第1位参数，pageNoscale为第2位参数
	 * @return 列表项
	 */
	public List<GridItemEntity> getOriUrls(int type, String url,
			Object[] params) {
		// Type 0 derives the type from the URL. An unmatched type returns null rather than an
		// empty list. params[1] is read only for PS_CNTV.
		List<GridItemEntity> items = null;
		// params[0] is read through toString, so an Integer or a numeric String both work.
		int pageNo = Integer.parseInt(params[0].toString());
		if (type == 0) {
			type = getParserType(url);
		}
		switch (type) {
		case MyConst.PS_LETV:
			items = getLetvOriUrls(url, pageNo);
			break;
		case MyConst.PS_QQ:
			items = getQQOriUrls(url, pageNo);
			break;
		case MyConst.PS_SINA:
			items = getSinaOriUrls(url, pageNo);
			break;
		case MyConst.PS_SOHU:
			items = getSohuOriUrls(url, pageNo);
			break;
		case MyConst.PS_SOKU:
			items = getSokuOriUrls(url, pageNo);
			break;
		case MyConst.PS_56:
			items = get56OriUrls(url, pageNo);
			break;
		case MyConst.PS_CNTV: {
			int pageNoScale = Integer.parseInt(params[1].toString());
			items = getCntv3gOriUrls(url, pageNo, pageNoScale);
		}
			break;
		case MyConst.PS_SCNTV_SC:
			items = getSCNTVOriUrls(url, pageNo);
			break;
		case MyConst.PS_YOUKU_SC:
			items = getYoukuScOriUrls(url, pageNo);
			break;
		case MyConst.PS_PLU_SC:
			items = getPluScOriUrls(url, pageNo);
			break;
		default:
		}
		return items;
	}

	/**
	 * Scrapes ul.v blocks inside the first div.items. It keeps those with a link and an image and
	 * takes the title, span text and image.
	 */
	public List<GridItemEntity> getYoukuScOriUrls(String url, int pageNo) {
		List<GridItemEntity> items = new ArrayList<GridItemEntity>();
		try {
			Document doc = null;
			String url0 = url;
			// replaceAll takes ".html" as a regex, so "list.html" with page 3 becomes
			// "list_page_3.html".
			if (pageNo > 1)
				url0 = url.replaceAll(".html", "_page_" + pageNo + ".html");
			doc = document(url0);
			Elements eles = null;
			Element zj = doc.select("div.items").first();
			if (zj != null) {
				eles = zj.select("ul.v");
			}
			if (eles != null) {
				Element a, img, span;
				String name, imgUrl, sDate;
				for (Element src : eles) {
					try {
						a = src.select("a[href]").first();
						if (a != null) {
							span = src.select("span").first();
							img = src.select("img[src]").first();
							if (img != null) {
								// 列表图片地址
								imgUrl = img.attr("src");
								name = a.attr("title");
								sDate = span.text();
								GridItemEntity item = new GridItemEntity();
								item.oriUrl = a.attr("href");
								item.name = name;
								item.sDate = sDate;
								item.thumbUrl = imgUrl;
								items.add(item);
							}
						}
					} catch (Throwable e) {
						Log.e(this, e);
					}
				}
			}
		} catch (Exception e) {
			Log.e(this, e);
		}
		return items;
	}

	/**
	 * Scrapes li entries of div.content with a link, taking the link text and the first span text.
	 * These items get no thumbnail.
	 */
	public List<GridItemEntity> getPluScOriUrls(String url, int pageNo) {
		List<GridItemEntity> items = new ArrayList<GridItemEntity>();
		try {
			String url0 = url;
			// A missing trailing slash is added, so "a/b" page 2 becomes "a/b/index_2.html", and
			// page 1 stays "a/b/".
			if (!url0.endsWith("/"))
				url0 += "/";
			if (pageNo > 1)
				url0 = url0 + "index_" + pageNo + ".html";
			Element zj = document(url0).select("div.content").first();
			Elements eles = null;
			if (zj != null) {
				eles = zj.select("li");
			}
			if (eles != null) {
				Element a, span;
				String name, sDate;
				for (Element src : eles) {
					try {
						a = src.select("a[href]").first();
						if (a != null) {
							span = src.select("span").first();
							name = a.text();
							sDate = span.text();
							GridItemEntity item = new GridItemEntity();
							item.oriUrl = a.attr("href");
							item.name = name;
							item.sDate = sDate;
							items.add(item);
						}
					} catch (Throwable e) {
						Log.e("PluScParser", e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			Log.e(this, e);
		}
		return items;
	}

	/**
	 * Scrapes li entries from one of two containers chosen by URL and skips links shorter than 5
	 * characters. The comparison with URL_SC_SCNTV uses the unpaged url, so every page of that
	 * list uses the same container.
	 */
	public List<GridItemEntity> getSCNTVOriUrls(String url, int pageNo) {
		List<GridItemEntity> items = new ArrayList<GridItemEntity>();
		try {
			Document doc = null;
			String url0 = url;
			if (!url0.endsWith("/"))
				url0 += "/";
			if (pageNo > 1)
				url0 = url0 + "index_" + pageNo + ".html";
			doc = document(url0);
			Elements eles = null;
			Element zj = null;
			// The URL_SC_SCNTV list uses div#video_list, and every other list uses div#videoblock.
			if (url.equals(MyConst.URL_SC_SCNTV)) {
				zj = doc.select("div[id=video_list]").first();
			} else {
				zj = doc.select("div[id=videoblock]").first();
			}
			if (zj != null) {
				eles = zj.select("li");
			}
			if (eles != null) {
				Element a;
				String name, surl, sDate, tmp;
				for (Element src : eles) {
					try {
						a = src.select("a[href]").first();
						if (a != null) {
							surl = a.attr("href");
							if (surl.length() < 5)
								continue;
							name = a.text();
							sDate = "";
							// For other lists the date is the HTML after the first "</a>" to the
							// end of the entry.
							if (!url.equals(MyConst.URL_SC_SCNTV)) {
								tmp = src.html();
								sDate = getEleValue(tmp, "</a>", "");
							}
							GridItemEntity item = new GridItemEntity();
							item.oriUrl = surl;
							item.name = name;
							item.sDate = sDate;
							items.add(item);
						}
					} catch (Throwable e) {
						Log.e("SCNTVScParser", e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			Log.e(this, e);
		}
		return items;
	}

	/**
	 * Scrapes div.m_v_list_pic blocks with an image, taking href and title from a.m_v_list_cover
	 * and the date from the first em. A block missing either is skipped by the inner catch.
	 */
	public List<GridItemEntity> get56OriUrls(String url, int pageNo) {
		List<GridItemEntity> items = new ArrayList<GridItemEntity>();
		try {
			Document doc = null;
			// "&page=N" is appended for every page, including page 1.
			String url0 = url + "&page=" + pageNo;
			doc = document(url0);
			Elements eles = doc.select("div.m_v_list_pic");
			if (eles != null) {
				for (Element src : eles) {
					try {
						Element img = src.select("img[src]").first();
						if (img != null) {
							Element a = src.select("a.m_v_list_cover").first();
							Element em = src.select("em").first();
							GridItemEntity item = new GridItemEntity();
							item.oriUrl = a.attr("href");
							item.name = a.attr("title");
							item.sDate = em.text();
							// 列表图片地址
							item.thumbUrl = img.attr("src");
							items.add(item);

						}
					} catch (Throwable e) {
						Log.e(this, e);
					}
				}
			}
		} catch (Exception e) {
			Log.e(this, e);
		}
		return items;
	}

	/**
	 * Scrapes div.v_Info blocks with an image, taking href and title from the first link and the
	 * date from the first span.
	 */
	public List<GridItemEntity> getSinaOriUrls(String url, int pageNo) {
		List<GridItemEntity> items = new ArrayList<GridItemEntity>();
		try {
			Document doc = null;
			String url0 = url + "&page=" + pageNo;
			doc = document(url0);
			Elements eles = doc.select("div.v_Info");
			if (eles != null) {
				for (Element src : eles) {
					try {
						Element img = src.select("img[src]").first();
						if (img != null) {

							Element a = src.select("a[href]").first();
							Element em = src.select("span").first();
							GridItemEntity item = new GridItemEntity();
							item.oriUrl = a.attr("href");
							item.name = a.attr("title");
							item.sDate = em.text();
							// 列表图片地址
							item.thumbUrl = img.attr("src");
							Log.d(tag, item.oriUrl);
							items.add(item);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			Log.e(this, e);
		}
		return items;
	}

	/**
	 * Scrapes div.v blocks with an image, taking the date from span.v-time.
	 */
	public List<GridItemEntity> getSokuOriUrls(String url, int pageNo) {
		List<GridItemEntity> items = new ArrayList<GridItemEntity>();
		try {
			Document doc = null;
			String page;
			// Search URLs page with "_page_N", and others with "&curpage=N".
			if (url.contains("soku.com/search_video")) {
				page = "_page_" + pageNo;
			} else {
				page = "&curpage=" + pageNo;
			}
			String url0 = url + page;
			doc = document(url0);
			Elements eles = doc.select("div.v");
			if (eles != null) {
				for (Element src : eles) {
					try {
						Element img = src.select("img[src]").first();
						if (img != null) {

							Element a = src.select("a[href]").first();
							Element em = src.select("span.v-time").first();
							GridItemEntity item = new GridItemEntity();
							item.oriUrl = a.attr("href");
							item.name = a.attr("title");
							item.sDate = em.text();
							// 列表图片地址
							item.thumbUrl = img.attr("src");
							Log.d(this, item.oriUrl);
							items.add(item);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			Log.e(this, e);
		}
		return items;
	}

	/**
	 * Collects links that wrap an image and have a title from alt or title, skipping repeated
	 * hrefs. Links without a "vplay/" id are flagged as groups, which getStationItem returns
	 * unresolved.
	 */
	public List<GridItemEntity> getLetvOriUrls(String url, int pageNo) {
		List<GridItemEntity> items = new ArrayList<GridItemEntity>();

		try {
			Elements eles = null;
			Document doc = null;
			String url0 = url;
			if (pageNo > 1) {
				// "p.html" is a regex here, so "x_p.html" page 3 becomes "x_p3.html".
				url0 = url.replaceAll("p.html", "p" + pageNo + ".html");
			}
			doc = document(url0);
			// Matches links whose href contains five or more digits or ends with "from=list".
			eles = doc.select("a[href~=\\d{5,}|from=list$]");
			String urls = "";
			if (eles != null) {
				for (Element src : eles) {
					try {
						Element img = src.select("img[src]").first();
						if (img != null) {
							String disUrl = src.attr("href");
							// The seen-list is a "|"-joined string and contains is a substring
							// test, so an href that appears inside an earlier one is skipped as
							// well.
							if (!urls.contains(disUrl)) {
								String title = img.attr("alt");
								if (TextUtils.isEmpty(title)) {
									title = src.attr("title");
								}
								if (!TextUtils.isEmpty(title)) {
									GridItemEntity item = new GridItemEntity();
									item.name = title;
									item.oriUrl = disUrl;
									// 列表图片地址
									item.thumbUrl = img.attr("src");
									Element em = src.select("span.time")
											.first();
									if (em != null) {
										item.sDate = em.text();
									}
									// Uses the same rule as getRealUrl, so only links with an id
									// become playable items.
									if (getVideoId(disUrl, MyConst.PS_LETV) == null) {
										item.isGroup = true;
									}

									Log.d(this, item.oriUrl);
									urls += "|" + disUrl;
									items.add(item);
								}
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			Log.e(this, e);
		}
		return items;
	}

	/**
	 * Scrapes li entries under the first div whose class starts with mod_video_list, paging
	 * through getNextPageUrl and skipping repeated hrefs.
	 */
	public List<GridItemEntity> getQQOriUrls(String url, int pageNo) {
		List<GridItemEntity> items = new ArrayList<GridItemEntity>();
		try {
			Elements eles = null;
			Document doc = null;
			Element root = null;
			// For page 1 the URL is used unchanged.
			String url0 = getNextPageUrl(url, pageNo);

			doc = document(url0);
			// Without that container the method returns an empty list.
			root = doc.select("div[class^=mod_video_list]").first();
			if (root != null) {
				eles = root.select("li");
				String urls = "";
				if (eles != null) {
					for (Element src : eles) {
						try {
							Element img = src.select("img[src]").first();
							if (img != null) {
								Element href = src.select("a[href]").first();
								if (href != null) {
									String disUrl = href.attr("href");
									if (!urls.contains(disUrl)) {
										String title = img.attr("alt");
										if (TextUtils.isEmpty(title)) {
											title = src.attr("title");
										}
										if (!TextUtils.isEmpty(title)) {
											GridItemEntity item = new GridItemEntity();
											item.name = title;
											item.oriUrl = disUrl;
											// 列表图片地址
											item.thumbUrl = img.attr("src");
											Element em = src.select("span.time")
													.first();
											if (em != null) {
												item.sDate = em.text();
											}
											Log.d(this, item.oriUrl);
											urls += "|" + disUrl;
											items.add(item);
										}
									}
								}
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(this, e);
		}
		return items;
	}

	/**
	 * Scrapes li.clear entries under the first div whose class starts with column-bd. The title
	 * comes from the image or the link and the date from the first i element.
	 */
	public List<GridItemEntity> getSohuOriUrls(String url, int pageNo) {
		List<GridItemEntity> items = new ArrayList<GridItemEntity>();
		try {
			Elements eles = null;
			Document doc = null;
			Element root = null;
			String url0 = getNextPageUrl(url, pageNo);
			doc = document(url0);
			root = doc.select("div[class^=column-bd]").first();

			if (root != null) {
				eles = root.select("li.clear");
				String urls = "";
				if (eles != null) {
					for (Element src : eles) {
						try {
							Element img = src.select("img[src]").first();
							if (img != null) {
								Element href = src.select("a[href]").first();
								if (href != null) {
									String disUrl = href.attr("href");
									if (!urls.contains(disUrl)) {
										String title = img.attr("title");
										if (TextUtils.isEmpty(title)) {
											title = href.attr("title");
										}
										if (!TextUtils.isEmpty(title)) {
											GridItemEntity item = new GridItemEntity();
											item.name = title;
											item.oriUrl = disUrl;
											// 列表图片地址
											item.thumbUrl = img.attr("src");
											Element em = src.select("i")
													.first();
											if (em != null) {
												item.sDate = em.text();
											}
											// Links not ending in "html" are flagged as groups and
											// are not resolved by getStationItem.
											if (!disUrl.endsWith("html")) {
												item.isGroup = true;
											}
											Log.d(this, item.oriUrl);
											urls += "|" + disUrl;
											items.add(item);
										}
									}
								}
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(this, e);
		}
		return items;
	}

	/**
	 * Merges pageNoScale consecutive source pages into one list.
	 */
	public List<GridItemEntity> getCntv3gOriUrls(String url, int pageNo,
			int pageNoScale) {
		List<GridItemEntity> items = new ArrayList<GridItemEntity>();
		try {
			// A failed fetch on one source page throws out of this loop, so items from the earlier
			// pages are kept and the later pages are skipped.
			for (int i = 0; i < pageNoScale; i++) {
				Elements eles = null;
				Document doc = null;
				// Source page = (pageNo - 1) * pageNoScale + 1 + i, so pageNo 2 with scale 4 reads
				// pages 5, 6, 7 and 8.
				String url0 = url + "&page="
						+ ((pageNo - 1) * pageNoScale + 1 + i);
				// The last link and the last span of each block give the name and date.
				doc = document(url0);
				eles = doc.select("div.picTextGroup");
				if (eles != null) {
					for (Element src : eles) {
						try {
							Element img = src.select("img[src]").first();
							if (img != null) {
								Element a = src.select("a[href]").last();
								Element span = src.select("span").last();
								GridItemEntity item = new GridItemEntity();
								item.oriUrl = a.attr("href");

								item.name = a.text();
								item.sDate = span.text();
								item.thumbUrl = img.attr("src");
								items.add(item);
							}
						} catch (Throwable e) {
							Log.e(this, e);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(this, e);
		}
		return items;
	}

	/**
	 * 解析电视台
	 * 
	 * @param url
	 * @return
	 */
	@Override
	public abstract List<StationEntity> getStations(String url);

	/**
	 * Returns a new list filled by the overload below; it is empty when the database read fails.
	 */
	public List<StationEntity> getStationsFromDb(int pid) {
		List<StationEntity> list = new ArrayList<StationEntity>();
		getStationsFromDb(list, pid);
		return list;
	}

	/**
	 * Appends one StationEntity per MSubject whose pid matches, ordered by sid. On an exception
	 * the list keeps whatever was already added.
	 */
	public void getStationsFromDb(List<StationEntity> list, int pid) {
		try {
			// Uses the database file "afinal.db" in the app's context.
			FinalDb db = FinalDb.create(context, "afinal.db");
			List<MSubject> listSub = db.findAllByWhere(MSubject.class, "pid="
					+ pid, "sid");
			Log.d(tag, "List<MSubject>.size=" + listSub.size());
			for (MSubject msub : listSub) {
				list.add(new StationEntity(msub.getName(), msub.getUrl(), msub
						.getPages(), msub.getParser()));
			}
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}

	}

	/**
	 * Rewrites the page number inside QQ and sohu list URLs and returns url unchanged for page 1,
	 * for other hosts, or when the pattern does not match.
	 */
	public String getNextPageUrl(String url, int pageNo) {
		String ret = url;
		String p1;
		// Pages below 2 never touch the URL.
		if (pageNo >= 2) {
			if (url.contains("v.qq.com")) {
				// After "/list/" come six "-?digits_" groups, then the page digits in group 4,
				// which receive pageNo - 1. For "/list/1_-1_-1_-1_1_0_0_20.html" at page 3, the
				// "0" before "_20" becomes "2".
				p1 = "(.*/list/)((-?\\d+_){6})(\\d+)(_.*$)";
				if (RegexUtil.isMatch(url, p1)) {
					ret = RegexUtil.replaceGroup(url, p1, 4, (pageNo - 1) + "",
							"3");
				}
			} else if (url.contains("sohu.com/")) {
				// After "list_" come ten short "\w_" groups and "p10", then the digits in group 5,
				// which receive pageNo itself.
				p1 = "(.*/list_)((\\w{1,5}_){10})(p10)(\\d+)(_.*$)";
				if (RegexUtil.isMatch(url, p1)) {
					ret = RegexUtil.replaceGroup(url, p1, 5, (pageNo) + "", "3");
				}
			}
		}
		return ret;
	}
}
