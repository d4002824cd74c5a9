/*
 * A plain View that adds no drawing or behaviour to the base class.
 */
package com.myapp.view;

import android.content.Context;
import android.view.View;

public class BgView extends View {

	public BgView(Context context) {
		super(context);
	}
}
