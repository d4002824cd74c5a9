/*
 * Scrapes the channel list page for station links, then adds the column's stations from the
 * database. Each link becomes a station with the "index_" page argument, so paging is on for every
 * scraped station.
 */
package com.ks.starwartv.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ks.starwartv.MyConst;
import com.ks.starwartv.entrity.GridItemEntity;
import com.ks.starwartv.entrity.StationEntity;
import com.myapp.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LetvParser extends BaseHtmParser {
	String tag = "PluScParser";
	public LetvParser(Context context) {
		super(context);
	}

	@Override
	public List<StationEntity> getStations(String url) {
		if(TextUtils.isEmpty(url))
		{
			url = MyConst.URL_LETV_LIST;
		}
		List<StationEntity> list = new ArrayList<StationEntity>();
		try {
			Document doc = document(url);
			// Only the first div whose class starts with "channel_list" is read; if there is none,
			// no stations are scraped.
			Element zj = doc.select("div[class^=channel_list]").first();
			Elements eles = null;
			if(zj!=null)
				eles = zj.select("a[href]");
			if(eles!=null)
				for(Element src:eles)
				{
					String href = src.attr("href");
					// Links that lack the site domain get the list host prepended, so a relative
					// path becomes an absolute address.
					if(!href.contains("letv.com")){
						href ="http://list.letv.com"+href;
					}
					list.add(new StationEntity(src.attr("title"), href, "index_",MyConst.PS_LETV));
				}
		} catch (Exception e) {
			Log.e(this, e);
		}
		// Database stations for this column are appended even when the page fetch failed.
		getStationsFromDb(list,MyConst.TV_LETV);
		return list;
	}

	@Override
	public GridItemEntity getStationItem(GridItemEntity station) {
		return super.getStationItem(station);
	}

	@Override
	public void setStationItems(StationEntity station) {
		super.setStationItems(station);
	}

}
