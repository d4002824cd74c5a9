package com.ks.starwartv.entrity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One grid item. Rows of table "griditem" cache resolved play addresses, keyed by oriUrl.
 */
@Table(name = "griditem")
public class GridItemEntity {
	public String name;
	public String url;
	@Id(column = "oriUrl")
	public String oriUrl;
	public String thumbUrl;
	public String sDate;
	public boolean isGroup;
	public int idx;
}
