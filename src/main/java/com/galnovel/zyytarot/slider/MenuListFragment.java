/*
 * Side menu fragment that lists three string resources as rows and forwards the position of a
 * tapped row to the host activity. onCreateView keeps the inflater and builds one shared click
 * listener, and onActivityCreated looks up the list and attaches the adapter, which reuses that
 * inflater and listener for every row. A click records the position as selectedIndex and asks the
 * adapter to redraw.
 */
package com.galnovel.zyytarot.slider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.zyytarot.TartorMainActivity;
import com.tarot.tarotreading.R;

public class MenuListFragment extends Fragment {

	private ListView listView = null;
	private LayoutInflater inflater = null;
	private MenuItemClickListener clickListener = null;
	private MenuListAdapter adapter = null;
	/**
	 * The row count comes from this array's length, and a row's position indexes it directly, so
	 * position 0 shows the first title.
	 */
	private int[] menuTitleIds = {
			  R.string.tarot_menu_item01,
			  R.string.tarot_menu_item02,
			  R.string.tarot_menu_item03
	};
	private ImageView leftIcon = null;
	private int selectedIndex = 0;
	
	public static final MenuListFragment newInstance(){
		MenuListFragment f = new MenuListFragment();
		return f;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored because the adapter's getView inflates rows with it; the adapter is only built
		// later in onActivityCreated, so this is always set first.
		this.inflater = inflater;
		clickListener = new MenuItemClickListener();
		View view = inflater.inflate(R.layout.menu_list, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		leftIcon = (ImageView) getView().findViewById(R.id.left_menu_imageviewicon);
		
		// Views are looked up here because getView() returns the inflated layout only after
		// onCreateView has finished.
		listView = (ListView) getView().findViewById(R.id.menu_list);
		adapter = new MenuListAdapter(this);
		listView.setAdapter(adapter);
	}
	
	
	public class MenuListAdapter extends BaseAdapter{
		private Fragment fragment = null;
		public MenuListAdapter(Fragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public int getCount() {
			return menuTitleIds.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItemHolder holder = null;
			// Holder pattern: a new row caches its two child views in its tag, and a recycled row
			// gets them back from there.
			if(convertView == null){
				holder = new MenuItemHolder();
				convertView = inflater.inflate(R.layout.menu_list_item, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.menu_item_imageview);
				holder.textView = (TextView) convertView.findViewById(R.id.menu_item_textview);
				convertView.setTag(holder);
			}else{
				holder = (MenuItemHolder) convertView.getTag();
			}
			
			holder.textView.setText(fragment.getResources().getString(menuTitleIds[position]));
			convertView.setOnClickListener(clickListener);
			// The position goes under a separate key so it does not overwrite the holder tag, and
			// it is rewritten on every bind because recycled rows change position.
			convertView.setTag(R.id.tag_one, position);
			return convertView;
		}
		
	}
	
	 class MenuItemClickListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag(R.id.tag_one);
				// The host activity must be a TartorMainActivity, or this cast throws.
				TartorMainActivity mainAct = (TartorMainActivity) MenuListFragment.this.getActivity();
				mainAct.menuAction(position);
				selectedIndex = position;
				adapter.notifyDataSetChanged();
			}
			
		}
	 
	static class MenuItemHolder{
		ImageView iconView;
		TextView textView;
	}
	
	
	
}
