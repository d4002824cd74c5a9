/*
 * Fallback parser that offers no station list and leaves item loading and play address lookup to
 * the base class.
 */
package com.ks.starwartv.parser;

import android.content.Context;

import com.ks.starwartv.entrity.GridItemEntity;
import com.ks.starwartv.entrity.StationEntity;

import java.util.List;

public class DefaultParser extends BaseHtmParser {

	public DefaultParser(Context context) {
		super(context);
	}

	@Override
	public List<StationEntity> getStations(String url) {
		return null;
	}

	@Override
	public GridItemEntity getStationItem(GridItemEntity station) {
		return super.getStationItem(station);
	}

	@Override
	public void setStationItems(StationEntity station) {
		super.setStationItems(station);
	}


	public static void main(String[] args) {
		
	}

}
