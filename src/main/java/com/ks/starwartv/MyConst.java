/*
 * Holds shared constants. These are the channel codes matched against the "action" extra, source
 * ids, player modes, the screen-size value and the fixed source addresses and station names.
 */
package com.ks.starwartv;

public class MyConst {
	//TV-版主主页
	public static final int TV_LETV=1;
	/**
	 * The channel codes are not numbered in order, but each must stay distinct because
	 * MainActivity compares them with curAction.
	 */
	public static final int TV_YSPD=2;
	public static final int TV_PLU_SC=3;
	
	public static final int TV_CNTV_JKZL=4;//cntv健康之路   
	public static final int TV_CNTV_ZB=6;

	public static final int TV_TJQ=5;//太极拳教学
	public static final int TV_JYXX=7;//教育学习
	public static final int TV_TYJS=8;//体育健身
	public static final int TV_XWBB=10;//新闻播报
	public static final int TV_BJJT=9;
	
	//支持的播放源
	public static final int PS_YK=0x01;
	public static final int PS_56=0x02;
	public static final int PS_CNTV=0x03;
	public static final int PS_LETV=0x07;
	public static final int PS_PLU_SC=99;
	public static final int PS_YOUKU_SC=98;
	public static final int PS_SCNTV_SC=97;
	public static final int PS_SOHU=0x09;
	public static final int PS_SOKU=0x06;
	public static final int PS_SINA=0x05;
	public static final int PS_QQ=0x08;
	
	/**
	 * MainActivity passes PLAYER_INNER when playing, which opens its own player activity.
	 */
	public static final int PLAYER_INNER=0x00;
	public static final int PLAYER_OUTER=0x01;
	
	//屏幕尺寸
	public static double screensize=42;
	public static String URL_SC_PLU="http://sc.plu.cn/vod/";
	public static String[] SEARCH_URL = {URL_SC_PLU};// 搜索地址
	public static String URL_SC_SCNTV = "http://sc.scntv.com/vod/";
	public static String URL_SC_YKU_DD="http://i.youku.com/u_profile/type_playlist_view_1_order_1_id_UMDAwMDAwMDAw.html";
	public static String URL_LETV_LIST1="http://so.letv.com/list/c1_t_a_y_f_at_o_p.html";
	public static String URL_LETV_LIST="http://list.letv.com/list/c1_t_a_y_s_lg_ph_md_o17_d_p.html";
	public static String URL_CNTV_JKZL0="http://cctv.cntv.cn/lm/jiankangzhilu/";
	public static String URL_CNTV_JKZL="http://203.0.113.10:8080/app/l.jsp?column=jkzl";
	public static String URL_TJQ="http://so.56.com/video/%E5%A4%AA%E6%9E%81%E6%8B%B3%E6%95%99%E5%AD%A6/?s=3&t=&c=";	
	
	// 频道名称-左侧
	public static String CHENNEL_NEW = "PLU最新视频";
	public static String CHENNEL_NEW_SCNTV="SCNTV最新视频";
	
	/**
	 * File path of the local live list, kept as a string rather than an address.
	 */
	public static String URL_ZDYZB = "/sdcard/tvlist.txt";
	public static String CHENNEL_ZDYZB = "直播测试";
}
