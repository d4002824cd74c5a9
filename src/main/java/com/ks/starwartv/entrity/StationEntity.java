/*
 * Describes one browsable channel: its address, its paging settings and the grid items loaded for
 * it, plus play lists built from those items for continuous playback.
 */
package com.ks.starwartv.entrity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频频道信息
 */
public class StationEntity {
	
	public int index;
	/**频道名称*/
	public String name;
	public String parentUrl;
	/**频道URL*/
	public String url;
	/**是否启用下一页*/
	public boolean canNextPage = false;
	/**页码拼接字符串*/
	public String pageArg = "&page=";
	/**解析器标识*/
	public int parser = 0;
	/***当前页码*/
	public int pageNo = 1;
	/**每页多少个*/
	public int pageNoScale = 1;
	/**共多少页,*/
	public int pageCount = 0;
	public ArrayList<String> urls = null;
	public ArrayList<String> names = null;
	
	public List<GridItemEntity> items = new ArrayList<GridItemEntity>();
	public String sDate;
	public String thumbUrl;
	public String prevurl;
	public String nexturl;
	
	public StationEntity(){}
	/**
	 * Paging is switched on only when pageArg is non-empty, so passing "" or null leaves
	 * canNextPage false.
	 */
	public StationEntity(String name,String url,String pageArg,int parser)
	{
		this.name = name;
		this.url = url;
		this.pageArg = pageArg;
		this.parser = parser;
		if (!TextUtils.isEmpty(pageArg)) {
			canNextPage = true;
		}
	}
	
	public void addItem(GridItemEntity item){
		items.add(item);
	}
	
	@Override
	public String toString() {
		return name;
	}
	//将当前频道地址全部加入以便连续播放
	public void genPlayList(int curIndex){
		// Works only when curIndex is inside items; otherwise urls and names stay as they were,
		// possibly null. With 5 items and curIndex 2, both lists end up holding entries 2, 3 and 4
		// in that order.
		if (curIndex<items.size()) {
			if (urls==null) {
				urls = new ArrayList<String>();
			}else{
				urls.clear();
			}
			if (names==null) {
				names = new ArrayList<String>();
			}else{
				names.clear();
			}
			
			for(int i = curIndex;i<items.size();i++){
				urls.add(items.get(i).url);
				names.add(items.get(i).name);
			}
			
		}
	}

}
