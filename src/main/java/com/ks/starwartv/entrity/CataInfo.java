/*
 * Holds one category row of the "cata" table through plain getters and setters; the name field is
 * the key column, and TvZbParser turns each row's type into a station address.
 */
package com.ks.starwartv.entrity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="cata")
public class CataInfo {

	/**分类类型*/
	private int type;
	/**分类名称*/
	@Id(column = "name")
	private String name;
	
	/**是否已删除*/
	private int isdelete; 
	
	public int getIsdelete() {
		return isdelete;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setIsdelete(int isdelete) {
		this.isdelete = isdelete;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

}
