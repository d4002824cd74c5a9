/*
 * Fetches pages, station lists, images and video stream addresses for the app. Station lists come
 * from the afinal database or a comma-separated text file, and both are turned into GridItemEntity
 * objects holding a name and URL. For a video id, the playlist JSON is fetched through YoukUtil
 * and read from its first data entry. getYkuFlvUrl returns one m3u8 address, while
 * getYkuFlvUrlMulti rebuilds the file id through getFileID and getFileIDMixString and joins one
 * URL per segment. All members are static, so the maps and cache are shared by every caller.
 */
package com.ks.starwartv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.ks.starwartv.MyApp;
import com.ks.starwartv.entrity.GridItemEntity;
import com.ks.starwartv.entrity.TVInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.bitmap.core.LruMemoryCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class HtmlParser 
{
	/** 
     * Default memory cache size in bytes 
     */  
    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 8; // 8MB 
    private static String tag = "HtmlParser";
	public  static Map<String, List> stationMap = new LinkedHashMap<String, List>();
	public  static Map<String, GridItemEntity> stationItemMap = new LinkedHashMap<String, GridItemEntity>();
	public  static LruMemoryCache<String,Object> cache = new LruMemoryCache<String,Object>(DEFAULT_MEM_CACHE_SIZE);
	
	
	public static  String baseUri(String url) throws IOException
	{
		Document doc = document(url);
		return doc.baseUri();
	}
	
	/**
	 * Every page request uses a 15 second timeout and a fixed iPad media-player user agent; jsoup
	 * throws IOException on failure or timeout.
	 */
	private static Document document(String url) throws IOException
	{
		return Jsoup.connect(url).timeout(15000).userAgent("AppleCoreMedia/1.0.0.7B367 (iPad; U; CPU OS 4_3_3 like Mac OS X)").get();
	}
	
	/**
	 * Copies each TVInfo row into a new entity with only name and url set, so an empty table gives
	 * an empty list.
	 */
	public static List<GridItemEntity> getStationsFromDb(Context ctx) 
	{
		List<GridItemEntity> items = new ArrayList<GridItemEntity>();
		FinalDb db = FinalDb.create(ctx, "afinal.db");  //创建数据库
		List<TVInfo> itemList = db.findAll(TVInfo.class);
		for (TVInfo info : itemList) 
		{
			Log.d(tag, info.getTitle());
			GridItemEntity item = new GridItemEntity();
			item.name = info.getTitle();
			item.url = info.getUrl();
			items.add(item);
		}
		
		return items;
	}
	
	
	public static List<GridItemEntity> getStationsFromFile(String file) 
	{
		List<GridItemEntity> items = new ArrayList<GridItemEntity>();
		InputStream s1 =null;
		InputStreamReader r1 =null;
		BufferedReader bf1 =null;
		try 
		{
			String line;
			File f=new File(file);
			if(f.exists())
			{
				s1 = new FileInputStream(new File(file));
				r1 = new InputStreamReader(s1,"gbk");
				bf1 = new BufferedReader(r1);
				while ((line = bf1.readLine()) != null)
				{
					String[] tmp = line.split(",");
					if(2 == tmp.length)
					{
						GridItemEntity item = new GridItemEntity();
						item.name = tmp[0];
						item.url = tmp[1];
						items.add(item);
					}
				}
			}
		}
		catch(IOException  e)
		{
			e.printStackTrace();
			Log.e(tag, String.valueOf(e.getMessage()));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(tag, String.valueOf(e.getMessage()));
		}
		finally
		{
			try 
			{
				if(null != bf1)
					bf1.close();
				if(null !=r1)
					r1.close();
				if(null != s1)
					s1.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		return items;
	}
	
	
	/**
	 * Any failure, including a bad URL or a network error, is rethrown as a RuntimeException
	 * rather than returned as null.
	 */
	public static Bitmap loadImageFromUrl(String url) 
	{ 
	    URL m; 
	    InputStream i = null; 
	    Bitmap d=null;
	    try
	    {
	    	m = new URL(url); 
			i = m.openStream(); 
			BitmapFactory.Options opts=new BitmapFactory.Options();
			opts.inJustDecodeBounds=false;
			// A sample size of 4 keeps every fourth pixel in each direction, so an 800x600 image
			// decodes to 200x150.
			opts.inSampleSize=4;
			d = BitmapFactory.decodeStream(i,null,opts);
			MyApp.getInstance().addBitmap(d);
			//加入图片的时候也加入到全局map里
		} 
	    catch(Exception e)
	    {
	    	throw new RuntimeException(e);
	    }
		finally 
		{ 
			if(i !=null)
			{ 
				try 
				{
					i.close();
				}
				catch (IOException e) 
				{
					Log.e("System", String.valueOf(e.getMessage()));
				} 
			} 
		} 
	     
		return d;
	}
	
	/**
	 * Returns {logo, m3u8 address} from the first data entry. It returns null when the response is
	 * empty, the array is empty, or neither an mp4 nor an flv stream id exists. Missing seed, logo
	 * or streamfileids keys throw JSONException to the caller.
	 */
	public static String[] getYkuFlvUrl(String id) throws Exception
	{
		 String ret = null;
		 String [] rets = null;
		 String surl = "http://v.youku.com/player/getPlayList/VideoIDS/"+id;
	     String json = YoukUtil.getInputHtml(surl);	  
	     if(!TextUtils.isEmpty(json))
	     {
	    	 JSONObject jsobj=new JSONObject(json);
	    	 JSONArray jsonarr =  jsobj.getJSONArray("data");
	    	 if(null != jsonarr && jsonarr.length() >= 1)
	    	 {
	    		 JSONObject jsobj1 = jsonarr.getJSONObject(0);
				 jsobj1.getDouble("seed");
				 String logo = jsobj1.getString("logo");
				 
				 JSONObject jsobj2 = jsobj1.getJSONObject("streamfileids");
				 String format = null;
				 try
				 {
					 format = "mp4";
					 jsobj2.getString(format); 
				 }
				 catch(JSONException e)
				 {
					 System.out.println("没有MP4格式");
					 try
					 {
						 format = "flv";
						 jsobj2.getString(format); 
					 }
					 catch(JSONException e1)
					 {
						 System.out.println("没有FLV格式");
						 return rets;
					 }
				 }
				 
				 if(format.equals("mp4"))
				 {
					 ret = "http://v.youku.com/player/getRealM3U8/vid/"+id+"/type/"+format+"/v.m3u8";
				 }else
				 {
					 ret = "http://v.youku.com/player/getRealM3U8/vid/"+id+"/type/video.m3u8";
				 }
				 rets = new String[]{logo,ret};
	    	 }
	     }
	     
	     return rets;
	}
	
	/**
	 * Returns {logo, segment URLs joined by "|"}, with the same null cases as getYkuFlvUrl.
	 */
	public static String[] getYkuFlvUrlMulti(String id) throws Exception 
	 {
		 String [] rets = null;
		 String ret = null;
		 String surl = "http://v.youku.com/player/getPlayList/VideoIDS/"+id;
	     String json = YoukUtil.getInputHtml(surl);	  
	     if(!TextUtils.isEmpty(json))
	     {
	    	 JSONObject jsobj=new JSONObject(json);
	    	 if(null != jsobj)
	    	 {
	    		 JSONArray jsonarr =  jsobj.getJSONArray("data");
		    	 if(null != jsonarr && jsonarr.length() >= 1)
		    	 {
					 JSONObject jsobj1 = jsonarr.getJSONObject(0);
					 double seed = jsobj1.getDouble("seed");
					 String logo = jsobj1.getString("logo");
					 
					 JSONObject jsobj2 = jsobj1.getJSONObject("streamfileids");
					 String format = null;
					 String mp4id  = null;
					 String flvid  = null;
					 
					 try
					 {
						 format = "mp4";
						 mp4id = jsobj2.getString(format); 
					 }
					 catch(JSONException e)
					 {
						 System.out.println("没有MP4格式");
						 try
						 {
							 format = "flv";
							 flvid = jsobj2.getString(format); 
						 }
						 catch(JSONException e1)
						 {
							 System.out.println("没有FLV格式");
							 return rets;
						 }
					 }
					 
					 String realfileid = null;
					 if(format.equals("mp4"))
					 {
						 realfileid = getFileID(mp4id,seed);
					 }else
					 {
						 realfileid = getFileID(flvid,seed);
					 }
					 
					 // The decoded id needs at least ten characters, because positions 8 and 9 are
					 // replaced by the segment number in two-digit uppercase hex: segment 10 of
					 // "abcdefgh12rest" becomes "abcdefgh0Arest".
					 String idl = realfileid.substring(0, 8);
					 String idr = realfileid.substring(10);
					 String sid = genSid();
						
					 JSONObject segs = jsobj1.getJSONObject("segs");
					 JSONArray jsonMp4Array = segs.getJSONArray(format);	 
					 for(int i=0;i<jsonMp4Array.length();i++)
					 {
						 JSONObject obj = jsonMp4Array.getJSONObject(i);
						 
						 String k = obj.getString("k");
						 String url = "http://f.youku.com/player/getFlvPath/sid/"+sid+"_"+String.format("%1$02X", i)+"/st/"+format+"/fileid/"+idl+String.format("%1$02X", i)+idr+"?K="+k;
						 if(null == ret)
						 {
							 ret = url;
						 }else
						 {
							 ret += "|"+url;
						 }
					 }
					 rets = new String[]{logo,ret};
		    	 }
	    	 }
	     }
	     
	     return rets;
	 }
	
	/**
	 * Splits the stored id on "*" and uses each piece as an index into the seed's mixed alphabet.
	 * For example, "3*0*" gives pieces "3" and "0", so the result is mixed characters 3 then 0. A
	 * non-numeric piece or an index past 67 throws.
	 */
	private static String getFileID(String fileid,double seed)
	{
		String mixed = getFileIDMixString(seed);
		String[] ids = fileid.split("\\*");
		StringBuilder realId = new StringBuilder();
		int idx;
		for (int i = 0; i < ids.length; i++) {
			idx = Integer.parseInt(ids[i]);
			realId.append(mixed.charAt(idx));
		}
		return realId.toString();
	}
	
	/**
	 * Concatenates the current time in milliseconds with a number from 1000 to 1998 and one from
	 * 1000 to 9999.
	 */
	public static String genSid(){
		int i1 = (int)Math.floor(999*Math.random()) + 1000;
		int i2 = (int)Math.floor(9000*Math.random()) + 1000;
		return ""+System.currentTimeMillis()+i1+i2;
	}

	/**
	 * Draws all 68 alphabet characters without replacement using a linear congruential step, so
	 * the same seed always gives the same order. Because seed stays below 65536, the index always
	 * falls inside the shrinking source. With seed 0 the first step gives 30031, and
	 * 30031/65536*68 floors to 31, so "F" comes first.
	 */
	private static String getFileIDMixString(double seed) {
		StringBuilder mixed = new StringBuilder();
		StringBuilder source = new StringBuilder(
				"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ/\\:._-1234567890");
		int len = source.length();
		for (int i = 0; i < len; i++) {
			seed = (seed * 211 + 30031) % 65536;
			int index = (int) Math.floor(seed / 65536 * source.length());
			mixed.append(source.charAt(index));
			source.deleteCharAt(index);
		}
		return mixed.toString();
	}
	
	/**
	 * Returns the text between the first startTag and the next endTag after it, or null if either
	 * is absent. For example, "<a>x</a>" with "<a>" and "</a>" gives p1 0, p2 4 and the result
	 * "x".
	 */
	public static String getEleValue(String srcXml, String startTag,
			String endTag) {
		int p1, p2;
		String val = null;

		p1 = srcXml.indexOf(startTag);
		p2 = srcXml.indexOf(endTag, p1);

		if (p1 >= 0 && p2 > p1) {
			val = srcXml.substring(p1 + startTag.length(), p2);
		}

		return val;
	}
	
}
