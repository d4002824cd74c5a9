/*
 * A bare View subclass that adds nothing to View itself.
 */
package com.myapp.view;

import android.content.Context;
import android.view.View;

public class EmptyView extends View {

	public EmptyView(Context context) {
		super(context);
	}
}
