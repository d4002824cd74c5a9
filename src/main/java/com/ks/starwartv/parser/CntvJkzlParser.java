/*
 * Builds the station list for one column from database subject rows whose pid is 4, one station
 * per row, with extra page-slice stations for the subject whose sid is 1. Each station gets a page
 * scale of 5, and item loading and play address lookup are left to the base class. Any failure
 * while reading is logged, and the stations built so far are returned.
 */
package com.ks.starwartv.parser;

import android.content.Context;
import android.util.Log;

import com.ks.starwartv.entrity.GridItemEntity;
import com.ks.starwartv.entrity.MSubject;
import com.ks.starwartv.entrity.StationEntity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class CntvJkzlParser extends BaseHtmParser {
 
	String tag = "CntvJkzlParser";
	public CntvJkzlParser(Context context) {
		super(context);
	}

	@Override
	public List<StationEntity> getStations(String url) {
		List<StationEntity> list = new ArrayList<StationEntity>();
		try {
			
			FinalDb db = FinalDb.create(context, "afinal.db");
			List<MSubject> data = db.findAllByWhere(MSubject.class, "pid="+4,"sid");
			Log.d(tag, "List<MSubject>.size="+data.size());
			
			int pageScale = 5;
			StationEntity tmp;
			for(MSubject info:data)
			{
				tmp = new StationEntity(info.getName(), info.getUrl(),info.getPages(), info.getParser());
				tmp.pageNo = 1;
				tmp.pageNoScale = pageScale;
				list.add(tmp);
				
				//sid为1的栏目额外拆分为近期、早期分页
				if(info.getSid()==1){
					String[] sjq = {"一","二","三","四"};
					String[] szq = {"一","二","三","四"};
					
					// For sid 1 this adds four recent slices with pageNo 2 to 5 and paging forced
					// off, then four early slices with pageNo 6 to 9 and paging on, so that
					// subject yields 9 stations in all.
					for (int i = 0;i<sjq.length;i++) {
						tmp = new StationEntity(info.getName()+"-近期("+sjq[i]+")", info.getUrl(),info.getPages(), info.getParser());
						tmp.pageNo = i+2;
						tmp.canNextPage = false;
						tmp.pageNoScale = pageScale;
						list.add(tmp);
					}
					
					for (int i = sjq.length;i<szq.length+sjq.length;i++) {
						tmp = new StationEntity(info.getName()+"-早期("+szq[i-sjq.length]+")", info.getUrl(),info.getPages(), info.getParser());
						tmp.pageNo = i+2;
						tmp.canNextPage = true;
						tmp.pageNoScale = pageScale;
						list.add(tmp);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, String.valueOf(e.getMessage()));
		}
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
