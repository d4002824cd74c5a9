package com.ks.starwartv.entrity;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A station stored in table "msubject": pid is the column (the launcher's action), sid the order
 * within it, pages the page argument and parser the item parser type.
 */
@Table(name = "msubject")
public class MSubject {
	private int id;
	private int pid;
	private int sid;
	private String name;
	private String url;
	private String pages;
	private int parser;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getPages() {
		return pages;
	}

	public int getParser() {
		return parser;
	}

	public int getSid() {
		return sid;
	}
}
