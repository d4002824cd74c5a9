/*
 * Gathers stations for one column from two fixed entries, three scraped pages and the database,
 * and fills in a missing play address for a grid item. Each scraped page has its own try block, so
 * one failing page drops only its own stations. Play lookup goes from the item's source page to an
 * embedded player address and then through getRealUrl.
 */
package com.ks.starwartv.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ks.starwartv.MyConst;
import com.ks.starwartv.entrity.GridItemEntity;
import com.ks.starwartv.entrity.StationEntity;
import com.myapp.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ScParser extends BaseHtmParser {
	String tag = "PluScParser";
	public ScParser(Context context) {
		super(context);
	}

	@Override
	public List<StationEntity> getStations(String url) {
		if(TextUtils.isEmpty(url))
		{
			url = MyConst.URL_SC_PLU;
		}
		List<StationEntity> list = new ArrayList<StationEntity>();
		list.add(new StationEntity(MyConst.CHENNEL_NEW, MyConst.URL_SC_PLU, "index_",MyConst.PS_PLU_SC));
		list.add(new StationEntity(MyConst.CHENNEL_NEW_SCNTV, MyConst.URL_SC_SCNTV, "",MyConst.PS_SCNTV_SC));
		
		try {
			Document doc = document(MyConst.URL_SC_SCNTV);
			Element zj = doc.select("div[id=vod_list]").first();
			Elements eles = null;
			if(zj!=null)
				eles = zj.select("a[href]");
			if(eles!=null)
				for(Element src:eles)
				{
					list.add(new StationEntity(src.attr("title"), src.attr("href"), "index_",MyConst.PS_SCNTV_SC));
				}
		} catch (Exception e) {
			Log.e(this, e);
		}
		
		//需要进行URL的自动替换
		try {
			Document doc = document(MyConst.URL_SC_YKU_DD);
			Elements ele = doc.select("li.p_link");
			if(ele!=null)
				for(Element e:ele)
				{
					Element item = e.select("a[href]").first();
					if (item!=null) {
						// Each link is rewritten to its ascending picture-mode listing, so
						// "a.html" becomes "a_ascending_0_mode_pic.html", and further pages are
						// joined with "_page_".
						String href = item.attr("href").replaceAll("\\.html", "_ascending_0_mode_pic.html");
						list.add(new StationEntity(item.attr("title"), href, "_page_",MyConst.PS_YOUKU_SC));
					}
				}
		} catch (Exception e) {
			Log.e(this, e);
		}

		try {
			Document doc = document(MyConst.URL_SC_PLU);
			// The anchors come from the last div with class "content" and are named by their text
			// rather than a title attribute.
			Element zj = doc.select("div.content").last();
			Elements eles = null;
			if(zj!=null)
				eles = zj.select("a[href]");
			if(eles!=null)
				for(Element src:eles)
				{
					list.add(new StationEntity(src.text(), src.attr("href"), "index_",MyConst.PS_PLU_SC));
				}
			
		} catch (Exception e) {
			Log.e(this, e);
		}
		
		getStationsFromDb(list,MyConst.TV_PLU_SC);
		
		return list;
	}

	@Override
	public GridItemEntity getStationItem(GridItemEntity item) {
		// Resolution runs only when url is empty; an item that already has a url is returned
		// unchanged.
		if(TextUtils.isEmpty(item.url))
		try {
			if(item.oriUrl == null)
			{
				item = null;
			}
			else
			{
				String url = item.oriUrl;
				// A source without "id_" is first resolved through its host page; if that yields
				// nothing, the item comes back still without a url.
				if(!item.oriUrl.contains("id_")){
					url = getOriUrl(item.oriUrl);
					if (url==null) {
						return item;
					}
				}
				String[] realUrls = getRealUrl(url,false);
				if(realUrls==null){
					item = null;
				}else{
					item.url = realUrls[1];
					// Index 1 of the result becomes the play address, and index 0 is used only to
					// fill a missing thumbnail.
					if(TextUtils.isEmpty(item.thumbUrl)){
						item.thumbUrl = realUrls[0];
					}
				}
			}
		} catch (IOException e) {
			Log.e(this, e);
		}catch (Exception e) {
			Log.e(this, e);
		}
		return item;
	}

	@Override
	public void setStationItems(StationEntity station) {
		super.setStationItems(station);
	}
	
	private String getOriUrl(String url) throws IOException{
		String result = null;
		Document doc = document(url);
		// Only the two hosts checked here are handled; a page from any other host yields null.
		if(url.contains("plu.cn")){
			result = getPluOriUrl(doc);
		}else if(url.contains("scntv.com")){
			result = getSCNTVOriUrl(doc);
		}
		
		return result;
	}
	
	private String getPluOriUrl(Document doc){
		String result = null;
		Elements embeds = doc.select("embed[src]");
		if (embeds!=null) {
			Element element = embeds.first();
			if (element!=null) {
				result =  element.attr("src");
			}
		}
		return result;
	}
	
	private String getSCNTVOriUrl(Document doc){
		String result = null;
		Elements iframes = doc.select("iframe[src]");
		if (iframes!=null) {
			Element element = iframes.first();
			if (element!=null) {
				String src =  element.attr("src");
				// The iframe source gets ".html" appended, so a source ending in "abc" becomes
				// "abc.html".
				result = src+".html";
			}
		}
		return result;
	}
}
