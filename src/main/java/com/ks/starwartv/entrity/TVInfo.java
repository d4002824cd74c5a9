/*
 * Persistent live-TV channel row in the "tvlist" table with title, stream address, icon, category,
 * mode and flags; TvZbParser reads rows filtered by type and mode and copies title and url into
 * grid items.
 */
package com.ks.starwartv.entrity;

import android.graphics.Bitmap;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 单条TV直播实体
 * 
 */
@Table(name = "tvlist")
public final class TVInfo implements Cloneable{

	private String title;
	private String epgUrl;
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	private String url;
	private Bitmap icon;
	
	// 模式
	private int mode;
	/**
	 * 频道id
	 */
	private int id;
	/**
	 * TV分类
	 */
	private int type;
	
	/**
	 * 是否收藏
	 */
	private int isCollected;
	
	/**
	 * 是否为自定义频道
	 */
	private int isSelfDefine;
	
	/**
	 *  频道编号
	 */
	private int channelID;
	
	/**
	 * Object.clone makes a shallow copy, so the copy shares the same Bitmap icon and String fields
	 * with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public int getChannelID() {
		return channelID;
	}

	public String getEpgUrl() {
		return epgUrl;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public int getIsCollected() {
		return isCollected;
	}

	public int getIsSelfDefine() {
		return isSelfDefine;
	}

	public String getTitle() {
		// Trims on read as well, and passes null through instead of failing.
		return title == null ? null : title.trim();
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setChannelID(int channelID) {
		this.channelID = channelID;
	}

	public void setEpgUrl(String epgUrl) {
		this.epgUrl = epgUrl;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsCollected(int isCollected) {
		this.isCollected = isCollected;
	}

	public void setIsSelfDefine(int isSelfDefine) {
		this.isSelfDefine = isSelfDefine;
	}

	public void setTitle(String title) {
		// Requires a non-null title because trim is called on it; stored titles carry no outer
		// whitespace.
		this.title = title.trim();
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
