/*
 * A FrameLayout subclass that adds no behaviour of its own; each of its three constructors passes
 * its arguments straight to the matching FrameLayout constructor.
 */
package com.ks.starwartv.uic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MyProgramItem  extends FrameLayout {
	private ImageView img =null;

	public MyProgramItem(Context context) {
		super(context);
	}
	public MyProgramItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyProgramItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	;
}
