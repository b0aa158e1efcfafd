/*
 * ArrayAdapter that shows each string as one text row. The row at selectedPosition is tinted
 * taoluncolor and every other row public_textcolor. Rows are recycled through a ViewHolder kept in
 * the plain tag. The row index goes in tag_one, and every row shares the single click listener.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galnovel.publicutils.R;

import java.util.ArrayList;

public class ChooseMenuListAdapter extends ArrayAdapter<String> {

	private Context context = null;
	private LayoutInflater inflater = null;
	private View.OnClickListener clickListener = null;
	private int selectedPosition = -1;

	public ChooseMenuListAdapter(Context context,
			View.OnClickListener clickListener, ArrayList<String> objects,
			int position) {
		// Resource id 0 is passed because getView is overridden and inflates public_choose_item
		// itself.
		super(context, 0, objects);
		this.context = context;
		this.clickListener = clickListener;
		this.selectedPosition = position;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.public_choose_item, null);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.tip_text);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already holds its ViewHolder, so findViewById is skipped.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String name = getItem(position);
		viewHolder.textView.setText(name);
		// Both branches set a colour, because a recycled row may still carry the highlight from
		// another position.
		if (selectedPosition == position) {
			viewHolder.textView.setTextColor(context.getResources().getColor(
					R.color.taoluncolor));
		} else {
			viewHolder.textView.setTextColor(context.getResources().getColor(
					R.color.public_textcolor));
		}
		// The index is reset on every bind so that a recycled row reports its new index and not
		// the old one.
		convertView.setTag(R.id.tag_one, position);
		convertView.setOnClickListener(clickListener);
		return convertView;
	}

	class ViewHolder {
		TextView textView;
	}
}
