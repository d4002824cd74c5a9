/*
 * Callback that receives the clicked View together with an int identifier.
 */
package com.ks.starwartv.uic;

import android.view.View;

public interface OnCustomClickListener {
	void onCuscomClick(View v,int id);
}
