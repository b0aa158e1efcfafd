/*
 * Shows each OneLeiBie as one row inflated from xw_leibieitem, with the category name as its text.
 * Recycled rows are reused through a holder kept in the view tag. A selected item is coloured with
 * taoluncolor and any other item with public_textcolor.
 */
package com.galnovel.fortunenewxinwen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Desc	 	: 类别适配器
 */
public class XinWenLeiBieAdapter extends ArrayAdapter<OneLeiBie> {
	private LayoutInflater inflater;
	private Context context = null;
	public XinWenLeiBieAdapter(Context context,
			ArrayList<OneLeiBie> objects) {
		super(context, R.layout.xw_leibieitem, objects); 
		this.context = context; 
		this.inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeiBieViewHolder holder;
		if (convertView == null) {
			// Passing parent with false lets the row take the list's layout parameters while
			// leaving it to the list to attach the row.
			convertView = inflater.inflate(R.layout.xw_leibieitem,  parent, false);
			holder = new LeiBieViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (LeiBieViewHolder) convertView.getTag();
		}
		OneLeiBie item = getItem(position);
		holder.nameView.setText(item.name);
		// The colour is set in both branches because a recycled row may still carry the previous
		// item's colour.
		if (item.isSelected) {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.taoluncolor));
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.public_textcolor));
		}
		return convertView;
	}
	
	private static class LeiBieViewHolder {
		TextView nameView;
	}
}
