package com.ks.starwartv.parser;

import android.content.Context;

public class HtmParserFactory {

	public static HtmParser getParser(Context context,int pid){
		return getParser(context,"",pid);
	}
	/**
	 * Only pid chooses the parser, and hostUrl plays no part in the choice.
	 */
	public static HtmParser getParser(Context context,String hostUrl,int pid){
		if(3==pid)
		{
			return new ScParser(context);
		}else if(4==pid)
		{
			return new CntvJkzlParser(context);
		}else if(5==pid)
		{
			return new TjqParser(context);
		}
		else if(6==pid)
		{
			return new TvZbParser(context);
		}
		else if(1==pid)
		{
			return new LetvParser(context);
		}
		else{
			//无支持直接走默认数据库获取
			return new DefaultDbParser(context,pid);
		}
	}

}
