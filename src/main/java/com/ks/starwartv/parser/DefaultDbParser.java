/*
 * Parser that takes its stations only from the database for the column number given at
 * construction and ignores the url argument; item loading and play lookup stay with the base
 * class.
 */
package com.ks.starwartv.parser;

import android.content.Context;

import com.ks.starwartv.entrity.GridItemEntity;
import com.ks.starwartv.entrity.StationEntity;

import java.util.List;

public class DefaultDbParser extends BaseHtmParser {

	private int tvColumn = 1;
	public DefaultDbParser(Context context,int tvColumn) {
		super(context);
		this.tvColumn = tvColumn;
	}

	@Override
	public List<StationEntity> getStations(String url) {
		return getStationsFromDb(tvColumn);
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
