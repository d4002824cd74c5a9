/*
 * Lists live-TV categories from the database as stations and fills each station with channels,
 * caching loaded stations by url. A category station's url holds the category type number as text.
 * The value "1" loads channels from a file, "0" loads every channel row, and any other value loads
 * rows of that type with mode 0.
 */
package com.ks.starwartv.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ks.starwartv.MyConst;
import com.ks.starwartv.entrity.CataInfo;
import com.ks.starwartv.entrity.GridItemEntity;
import com.ks.starwartv.entrity.StationEntity;
import com.ks.starwartv.entrity.TVInfo;
import com.ks.starwartv.util.HtmlParser;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class TvZbParser extends BaseHtmParser {

	String tag = "TvZbParser";
	
	public TvZbParser(Context context) {
		super(context);
	}

	@Override
	public List<StationEntity> getStations(String url) {

		List<StationEntity> list = new ArrayList<StationEntity>();

		try {
			
			FinalDb db = FinalDb.create(context, "afinal.db");
			List<CataInfo> data = db.findAll(CataInfo.class);
			Log.d(tag, "List<CataInfo>.size="+data.size());
			 
			for(CataInfo info:data)
			{
				list.add(new StationEntity(info.getName(), info.getType()+"", "", 0));
			}
			
		} catch (Exception e) {
			Log.e(tag, String.valueOf(e.getMessage()));
		}
		return list;
	}

	@Override
	public GridItemEntity getStationItem(GridItemEntity item) {
		// Marks the item with "zb" and returns the same object; no address lookup happens.
		item.oriUrl = "zb";
		if(TextUtils.isEmpty(item.url))
		{}
		return item;
	}

	@Override
	public void setStationItems(StationEntity station) {

		if (station!=null) {
			
			StationEntity cacheStation;
			// A cache hit shares the cached station's item list instead of reloading it.
			if (cache.get(station.url)!=null) {
				cacheStation = (StationEntity) cache.get(station.url);
				station.items = cacheStation.items;
			}else{
				
				try {
					if ("1".equals(station.url)) {
						station.items = HtmlParser.getStationsFromFile(MyConst.URL_ZDYZB);
					} else {
						FinalDb db = FinalDb.create(context, "afinal.db");
						List<TVInfo> data;
						if("0".equals(station.url)){
							//全部
							data = db.findAll(TVInfo.class);
						}else{
							data = db.findAllByWhere(TVInfo.class, "type="+station.url+" and mode=0");
						}
						// Rows are appended to the station's existing list, and each item takes
						// the title as both name and sDate.
						for (TVInfo tvInfo : data) {
							GridItemEntity item = new GridItemEntity();
							item.name = tvInfo.getTitle();
							item.sDate = tvInfo.getTitle();
							item.url = tvInfo.getUrl();
							station.items.add(item);
						}
					}

				} catch (Exception e) {
					Log.e(tag, String.valueOf(e.getMessage()));
				}
				
				// The station is cached even when loading threw, so later calls reuse whatever
				// items were added before the failure.
				cache.put(station.url, station);//加入缓存

			}
			
		}
		
	}

}
