package com.ks.starwartv.parser;

import com.ks.starwartv.entrity.GridItemEntity;
import com.ks.starwartv.entrity.StationEntity;

import java.util.List;

/**
 * Contract for one video source: list its stations, fill a station's items, and resolve an item's
 * play address.
 */
public interface HtmParser {
	
	/**
	 * 获取全部站点列表，子类需要实现防止重复操作
	 * @param url 站点地址
	 * @return 站点列表
	 */
	public List<StationEntity> getStations(String url);
	
	/**
	 * 获取播放地址，子类需要实现防止重复操作
	 * @param dataItem 影片条目
	 * @return 填充播放地址后的条目
	 */
	public GridItemEntity getStationItem(GridItemEntity dataItem);
	
	/**
	 * 获取站点下影片条目，子类需要实现防止重复操作
	 * @param station 站点
	 */
	public abstract void setStationItems(StationEntity station);

}
