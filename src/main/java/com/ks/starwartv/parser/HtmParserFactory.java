/*
 * Picks the parser for a column id by comparing it with the MyConst column constants; any id that
 * matches none gets a DefaultDbParser that reads that column from the database.
 */
package com.ks.starwartv.parser;

import android.content.Context;

import com.ks.starwartv.MyConst;

public class HtmParserFactory {

	public static HtmParser getParser(Context context,int pid){
		return getParser(context,"",pid);
	}
	public static HtmParser getParser(Context context,String hostUrl,int pid){
		// hostUrl is not consulted here; only pid decides which parser is built.
		if(MyConst.TV_PLU_SC==pid)
		{
			return new ScParser(context);
		}else if(MyConst.TV_CNTV_JKZL==pid)
		{
			return new CntvJkzlParser(context);
		}else if(MyConst.TV_TJQ==pid)
		{
			return new TjqParser(context);
		}
		else if(MyConst.TV_CNTV_ZB==pid)
		{
			return new TvZbParser(context);
		}
		else if(MyConst.TV_LETV==pid)
		{
			return new LetvParser(context);
		}
		else{
			//无支持直接走默认数据库获取
			return new DefaultDbParser(context,pid);
		}
	}

}
