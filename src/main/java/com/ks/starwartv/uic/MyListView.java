/*
 * A ListView that adds no behavior; its constructors forward to ListView so it can be built in
 * code or inflated from layout XML.
 */
package com.ks.starwartv.uic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The station list of the column screen.
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
