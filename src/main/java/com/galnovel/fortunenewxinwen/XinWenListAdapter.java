/*
 * Binds the XinWenItem rows of a shared list to xw_listitem views and opens XinWenActivity with
 * the tapped item. getView fills in the numbered title, the time and renum. It asks the shared
 * PublicUtils image loader for the icon under a key from getImageKey and stores that key on the
 * ImageView. A single ItemClickListener serves every row and reads the row position from the
 * tag_one tag. recycle frees each cached icon by building the same keys again.
 */
package com.galnovel.fortunenewxinwen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;

/**
 * Desc : 新闻列表适配器
 */
public class XinWenListAdapter extends ArrayAdapter<XinWenItem> {
	private Context context = null;
	private LayoutInflater inflater;
	ListView listView;
	private ItemClickListener clickListener = null;
	/**
	 * ItemViewHolder
	 */
	static class ItemViewHolder {
		LinearLayout contentLayout;
		ImageView imageView;
		TextView titleView;
		TextView timeView;
		TextView countView;
	}

	public XinWenListAdapter(Context context, ArrayList<XinWenItem> backdatas,
			ListView listView) {
		// The layout id 0 is unused because getView inflates xw_listitem itself.
		super(context, 0, backdatas);
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
		this.clickListener = new ItemClickListener();
	}

	private final String logTag = "XinWenListAdapter";
	class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// getView stores the position under tag_one. The item is looked up at click time, so
			// it is the current occupant of that index.
			final int pos = (Integer) v.getTag(R.id.tag_one); 
			XinWenItem item = getItem(pos);
			Intent intent = new Intent();
			intent.setClass(context, XinWenActivity.class);
			intent.putExtra("item", item);
			context.startActivity(intent);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ItemViewHolder holder;
		XinWenItem item = getItem(position);
		if (convertView == null) {
			holder = new ItemViewHolder();
			// Inflating with a null parent gives the row no layout parameters from the ListView.
			view = inflater.inflate(R.layout.xw_listitem, null);
			holder.contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
			holder.imageView = (ImageView) view.findViewById(R.id.item_imageview);
			holder.titleView = (TextView) view.findViewById(R.id.biaoti);
			holder.timeView = (TextView) view.findViewById(R.id.shijian);
			holder.countView = (TextView) view.findViewById(R.id.renum);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ItemViewHolder) view.getTag();
		}
		StringBuffer sb = new StringBuffer();
		// For example, position 0 with leixing "A" and zongBiaoTi "T" gives the title "1.[A]T".
		sb.append(position + 1).append(".[").append(item.leixing).append("]").append(item.zongBiaoTi);
		holder.titleView.setText(sb.toString());
		holder.timeView.setText(item.shijian);
		holder.countView.setText(String.valueOf(item.renum));
		// 图片设置
		String key = getImageKey(position);
		// A recycled view gets the new row's key here, replacing the key of the row it showed
		// before.
		holder.imageView.setTag(key);
		if (item.tubiao != null) {
			Drawable d = PublicUtils.getImageLoader(context).loadDrawable(position, item.tubiao,
					new XinWenListImageCallback(this), false, key);
			// public_noimage is shown until the loader has a drawable to return.
			if (null == d) { 
				holder.imageView.setImageResource(R.drawable.public_noimage);
			} else {
				holder.imageView.setImageDrawable(d);
			}
		} else {
			holder.imageView.setImageResource(R.drawable.public_noimage);
		}
		// The position tag is refreshed on every bind so that a recycled row opens its new item.
		holder.contentLayout.setTag(R.id.tag_one, position);
		holder.contentLayout.setOnClickListener(clickListener);
		return view;
	}

	
	/** 
	 * @desc  获取缓存图片key
	 * @param position
	 * @return
	 */
	final String getImageKey(int position) {
		// If the position is past the end of the list the key is "". Otherwise the key is the
		// class name, the position and tubiao; for example, position 2 with tubiao "u" gives
		// "XinWenListAdapter2u".
		String result = "";
		if (position < getCount()) {
			XinWenItem item = getItem(position);
			StringBuffer sb = new StringBuffer();
			sb.append("XinWenListAdapter").append(position).append(item.tubiao);
			result = sb.toString();
		}
		return result;
	}
	
	/**
	 * Description: 回收资源
	 */
	public void recycle() {
		// Each key is built as getView built it, so this works only while the list still holds the
		// items that were shown.
		for (int i = 0; i < getCount(); i++) {
			PublicUtils.getImageLoader(context).recycle(getImageKey(i));
		}
	}
}
