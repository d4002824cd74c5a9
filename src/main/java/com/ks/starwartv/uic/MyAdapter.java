/*
 * Binds StationEntity items to rows of the layout given at construction, writes each name into the
 * stationItem text and highlights at most one row, the position stored by setSelectItem.
 */
package com.ks.starwartv.uic;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ks.starwartv.R;
import com.ks.starwartv.entrity.StationEntity;

import java.util.List;

/**
 * Rows show each station's name; the row set by setSelectItem is marked selected.
 */
public class MyAdapter extends ArrayAdapter<StationEntity> {
	private final int layout;
	/**
	 * -1 matches no position; a new value shows only when rows are bound again.
	 */
	private int selectItem = -1;

	public MyAdapter(Context context, int layout, List<StationEntity> list) {
		super(context, layout, list);
		this.layout = layout;
	}

	public void setSelectItem(int position) {
		selectItem = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
		TextView name = (TextView) row.findViewById(R.id.stationItem);
		name.setText(getItem(position).name);
		// Set both ways each time because a recycled row may still carry another position's
		// highlight.
		row.setActivated(position == selectItem);
		row.setBackgroundColor(position == selectItem ? 0xff1c5a99 : Color.TRANSPARENT);
		return row;
	}
}
