package com.ks.starwartv.parser;

import android.content.Context;

import com.ks.starwartv.MyConst;
import com.ks.starwartv.entrity.GridItemEntity;
import com.ks.starwartv.entrity.StationEntity;

import java.util.List;

public class TjqParser extends BaseHtmParser {

	String tag = "TjqParser";

	public TjqParser(Context context) {
		super(context);
	}

	@Override
	public List<StationEntity> getStations(String url) {
		// The url argument is ignored, and stations come only from the database for this column.
		return getStationsFromDb(MyConst.TV_TJQ);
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
