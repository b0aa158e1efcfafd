/*
 * Shows a dropdown list of strings below an anchor view in a popup window. The constructor
 * inflates the popup layout and fills its list through an inner adapter; show or show(position)
 * then drops the window below the anchor. The adapter reads the outer selectedPosition to color
 * the highlighted row. Every row click first dismisses the popup, then passes the row view to the
 * caller's listener, with the row index stored under the tag_one key.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovel.publicutils.R;

import java.util.ArrayList;

public class PublicPopListWindow extends PopupWindow {

	// attach view
	private View anchor = null;
	private Context context = null;

	// tag of selected position
	private int selectedPosition = -1;

	public PublicPopListWindow(Context context, View anchor, ArrayList<String> items,
			OnClickListener listener) {
		super(context);
		this.context = context;
		this.anchor = anchor;
		View layout = LayoutInflater.from(context).inflate(R.layout.public_pop_menu, null);
		setContentView(layout);

		// set background
		Resources resources = context.getResources();
		ColorDrawable background = new ColorDrawable(resources
				.getColor(android.R.color.transparent));
		setBackgroundDrawable(background);

		// windows configurations
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		// Focusable plus outside-touchable lets the popup take input and be closed by a touch
		// outside it.
		setFocusable(true);

		ListView listView = (ListView) getContentView().findViewById(R.id.popmenu_listview);
		listView.setAdapter(new PopListAdapter(context, items, listener));
	}

	public void show() {
		showAsDropDown(anchor, 0, 0);
	}

	/**
	 * show and Set the selected status.
	 * 
	 * @param position
	 *            of selected item.-1 is no selected status.
	 * */
	public void show(int position) {
		selectedPosition = position;
		showAsDropDown(anchor, 0, 0);
		if (selectedPosition != -1) {
			ListView listView = (ListView) getContentView().findViewById(R.id.popmenu_listview);
			// Scrolls the chosen row into view; for example, show(5) both colors row 5 and brings
			// it on screen.
			listView.setSelection(selectedPosition);
		}
	}

	class PopListAdapter extends ArrayAdapter<String> {
		private LayoutInflater inflater;
		private DismissClickListener dismissListener = null;
		private OnClickListener itemClickListener = null;
		private Context context = null;

		public PopListAdapter(Context context, ArrayList<String> items, OnClickListener listener) {
			super(context, 0, items);
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// One listener instance is shared by every row and tells rows apart by the tag each
			// row carries.
			dismissListener = new DismissClickListener();
			itemClickListener = listener;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Row views are recycled. A new one gets a holder stored as its plain tag, and a
				// reused one hands that holder back, so findViewById runs once per row view.
				convertView = inflater.inflate(R.layout.public_pop_menu_listitem, null);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.textview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String text = (String) getItem(position);
			// Color is set in both branches because a recycled view may still carry the selected
			// color from another position.
			if (selectedPosition != -1 && selectedPosition == position) {
				viewHolder.textView.setTextColor(context.getResources().getColor(
						R.color.public_popwindow_itemtext_selected));
			} else {
				viewHolder.textView.setTextColor(context.getResources()
						.getColor(R.color.white));
			}
			viewHolder.textView.setText(text);
			// Position goes under its own key so it does not overwrite the holder in the plain
			// tag. It is rewritten on every bind because recycled views change position.
			convertView.setTag(R.id.tag_one, position);
			convertView.setOnClickListener(dismissListener);

			return convertView;
		}

		class DismissClickListener implements OnClickListener {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag(R.id.tag_one);
				// Dismisses before calling the caller's listener, which gets the row view and can
				// read the index from tag_one.
				dismiss();
				itemClickListener.onClick(v);
			}
		}

		class ViewHolder {
			TextView textView;
		}
	}

}
