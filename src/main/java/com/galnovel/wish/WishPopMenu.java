/*
 * Popup menu whose rows are TextViews filled from PopMenu items. The last chosen item's row is
 * drawn in the main wish color and the others in white. onItemChosen records the chosen id and
 * getView compares each row's id against it; with showCheckedColor false, no color is set at all.
 * The menu type picks the layout: 1 gives the right-side layout, and any other value the middle
 * one.
 */
package com.galnovel.wish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WishPopMenu extends PopMenu {
	/**
	 * -1 means nothing has been chosen yet, so no row is highlighted until onItemChosen runs,
	 * unless an item has id -1.
	 */
	private int selectedId = -1;
	private Context context3 = null;
	private boolean showCheckedColor = true;

	public WishPopMenu(Context context, int menuType) {
		super(context, menuType);
		this.context3 = context;
	}
	
	public WishPopMenu(Context context, int menuType,boolean showCheckedColor) {
		super(context, menuType);
		this.context3 = context;
		this.showCheckedColor = showCheckedColor;
	}
	
	
	@Override
	protected ListView createListView(View contentView) {
		return (ListView) contentView.findViewById(R.id.menu_listview);
	}

	@Override
	protected View createContentView(Context context) {
		this.context3 = context;
		
		// The middle layout is the default. mType 1 replaces it, and any value other than 0 or 1
		// keeps it.
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.wish_popmene_middle, null);
		if (mType == 0) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.wish_popmene_middle, null);
		} else if (mType == 1) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.wish_popmenu_right, null);
		}
		return contentView;
	}

	@Override
	protected ArrayAdapter<Item> createAdapter(Context context, ArrayList<Item> items) {
		return new MenuItemAdapter(context, items);
	}

	class MenuItemAdapter extends ArrayAdapter<Item> {
		private LayoutInflater inflater;

		public MenuItemAdapter(Context context, List<Item> objects) {
			super(context, 0, objects);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = null;
			// Reuses a recycled row when one is given. Both paths cast to TextView, so the item
			// layout's root must be a TextView.
			if (convertView == null) {
				tv = (TextView) inflater.inflate(R.layout.wish_popmenu_item, null);
			} else {
				tv = (TextView) convertView;
			}
			Item item = this.getItem(position);
			// With highlighting off the text color is never set, so each row keeps the color from
			// its layout.
			if(showCheckedColor){
				if (item.id == selectedId) {
					tv.setTextColor(context3.getResources().getColor(R.color.wish_main_color));
				} else {
					tv.setTextColor(context3.getResources().getColor(R.color.white));
				}
			}
			tv.setText(item.text);
			return tv;
		}
	}

	@Override
	protected void onItemChosen(int resId) {
		selectedId = resId;
	}

}
