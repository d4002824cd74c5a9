/*
 * Puts an in-memory LRU cache and the afinal database behind one object: get and put use the
 * cache, while getEx and putEx look up and save GridItemEntity rows by oriUrl.
 */
package com.ks.starwartv.util;

import android.content.Context;

import com.ks.starwartv.entrity.GridItemEntity;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.bitmap.core.LruMemoryCache;

/** 
 * *缓存类
 */  

public class MyCache 
{
	/** 
	 * Default memory cache size in bytes 
	 */  
	protected static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 8; // 8MB 


	/**
	 * Because this field is static, each constructor call replaces the one cache shared by all
	 * instances and loses its entries.
	 */
	protected static LruMemoryCache cache;
	FinalDb db = null;
	private Context context;
	
	public MyCache(Context context)
	{
		cache = new LruMemoryCache<String,Object>(DEFAULT_MEM_CACHE_SIZE);
		this.context = context;
		db = FinalDb.create(context);  //创建数据库
	}
	
	public MyCache(Context context,int memCacheSize)
	{
		cache = new LruMemoryCache<String,Object>(memCacheSize);
		this.context = context;
		db = FinalDb.create(context);  //创建数据库
	}
	
	public final Object get(Object key)
	{
		return cache.get(key);
	}
	
	public final Object put(Object key, Object value)
	{
		return cache.put(key, value);
	}
	
	public final GridItemEntity getEx(GridItemEntity item)
	{
		return db.findById(item.oriUrl, GridItemEntity.class);    //查找
	}
	
	public final Object putEx(GridItemEntity item)
	{
		db.save(item);
		return null;
	}
}
