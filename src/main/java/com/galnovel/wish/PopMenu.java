/*
 * Base class for popup menus that show a list of text items. The constructor calls three subclass
 * factory methods, wires the resulting list view to an item list, adds a click listener and a key
 * listener, and wraps the content view in a PopupWindow. Items added later through addItem show up
 * in the open list right away. The show, dismiss and listener methods all pass through to that one
 * window.
 */
package com.galnovel.wish;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

public abstract class PopMenu {

	/**
	 * Type code set by the constructor, kept so callers can tell several menus apart.
	 */
	public int mType = 0;

	private Context context;
	private ArrayList<Item> items;
	ArrayAdapter<Item> adapter;
	private ListView listView;
	PopupWindow popupWindow;
	OnItemSelectedListener onItemSelectedListener;

	/**
	 * One menu entry; toString returns the text, and that is what the ArrayAdapter shows for it.
	 */
	public static class Item {

		public String toString() {
			return text;
		}

		public Item(String text, int id) {
			this.text = text;
			this.id = id;
		}

		public String text;
		public int id;
	}

	protected abstract View createContentView(final Context context);

	protected abstract ArrayAdapter<Item> createAdapter(final Context context, ArrayList<Item> items);

	protected abstract ListView createListView(final View contentView);

	public static interface OnItemSelectedListener {

		public abstract void selected(View v, Item selectedItem, int mType);

	}

	protected abstract void onItemChosen(int id);

	/**
	 * The factory methods run in this order: content view, adapter, list view. createListView gets
	 * the view that createContentView returned. All three run before the subclass's own field
	 * initializers, so they must not depend on them.
	 */
	public PopMenu(Context context, int type) {
		this.context = context;
		mType = type;
		items = new ArrayList<Item>(2);
		final View contentView = createContentView(context);
		contentView.setFocusableInTouchMode(true);
		// The adapter gets this same items list, so entries that addItem appends reach it without
		// being copied.
		this.adapter = createAdapter(context, items);
		this.listView = createListView(contentView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PopMenuItemClickListener(this));
		contentView.setOnKeyListener(new PopMenuKeyListener(this));
		// The last argument makes the window focusable, so the content view gets key events and
		// the key listener set above can handle them.
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// A fully transparent background drawable, so only the content view's own background is
		// visible.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));

	}

	public void addItem(String text, int id) {
		items.add(new Item(text, id));
		// Tells the list to redraw, so a menu that is already showing picks up the new entry.
		adapter.notifyDataSetChanged();
	}

	public void addItem(int stringId, int id) {
		addItem(context.getString(stringId), id);
	}

	public void showAsDropDown(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
		popupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		popupWindow.setOnDismissListener(onDismissListener);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

}
