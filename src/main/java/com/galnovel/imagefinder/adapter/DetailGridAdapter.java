/*
 * Fills the folder-detail grid from a list of image beans that FinderActivity owns and refills in
 * place. Each cell shows its image, plus a check mark when the bean is flagged selected. A tap
 * posts message 2 with the cell position to the activity's handler, which updates the picker and
 * the flags. Images load through the shared loader under a per-cell tag; DetailImageCallback uses
 * it to find the right view later, and recycle uses it to free the image.
 */
package com.galnovel.imagefinder.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galnovel.imagefinder.R;
import com.galnovel.imagefinder.bean.ImageItemBean;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;

public class DetailGridAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater;
	private ArrayList<ImageItemBean> items = null;
	private Handler handler = null;
	GridView gridView;

	/**
	 * Prefix of every view tag and loader key this adapter builds.
	 */
	private final String tag = "DetailGridAdapter";

	public DetailGridAdapter(Context context,
			ArrayList<ImageItemBean> items, GridView gridView, Handler handler) {
		this.context = context;
		this.items = items;
		this.gridView = gridView;
		this.handler = handler;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		DetailViewHolder holder = null;
		if (convertView == null) {
			holder = new DetailViewHolder();
			convertView = inflater.inflate(R.layout.finder_detail_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_imageview);
			holder.checkTip = (ImageView) convertView
					.findViewById(R.id.item_check_tip);
			// The holder lives under the default tag. The position is stored separately under
			// R.id.tag_one for the click listener.
			convertView.setTag(holder);
		} else {
			holder = (DetailViewHolder) convertView.getTag();
		}
		ImageItemBean bean = items.get(pos);
		if (bean.isSelected()) {
			holder.checkTip.setVisibility(View.VISIBLE);
		} else {
			holder.checkTip.setVisibility(View.GONE);
		}

		String path = bean.getImagePath();
		String tagString = buildViewTag(pos);
		// The ImageView's tag equals the loader key, so a late callback can find this exact view.
		holder.image.setTag(tagString);
		if (path != null) {
			Drawable drawable = PublicUtils
					.getImageLoader(context).loadLocalDrawable(pos, path,
							new DetailImageCallback(this), true, tagString);
			// A null return shows the placeholder. DetailImageCallback later sets the image if the
			// view still carries this tag.
			if (drawable == null) {
				holder.image
						.setBackgroundResource(R.drawable.public_noimage);
			} else {
				holder.image.setBackgroundDrawable(drawable);
			}
		} else {
			holder.image.setBackgroundResource(R.drawable.public_noimage);
		}

		convertView.setTag(R.id.tag_one, pos);
		convertView.setOnClickListener(new DetailItemClickListener());
		return convertView;
	}
	
	/**
	 * Builds "DetailGridAdapter" + position + path; for example, position 3 with "/sdcard/a.jpg"
	 * gives "DetailGridAdapter3/sdcard/a.jpg". A position at or past getCount() gives "".
	 */
	String buildViewTag(int pos) {
		if (pos < getCount()) {
			ImageItemBean bean = items.get(pos);
			String path = bean.getImagePath();
			StringBuffer buffer = new StringBuffer(tag);
			buffer.append(pos).append(path);
			return buffer.toString();
		}
		return "";
	}

	static class DetailViewHolder {
		ImageView image;
		ImageView checkTip;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	class DetailItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Reads the position that getView stored on the view, so the message carries the
			// cell's current position even after recycling.
			int pos = (Integer) v.getTag(R.id.tag_one);
			handler.sendMessage(handler.obtainMessage(2, pos));
		}
	}

	/**
	 * Frees each loaded image using the same key that getView built for that position.
	 */
	public void recycle() {
		for (int i = 0; i < items.size(); i++) {
			PublicUtils.getImageLoader(context).recycle(buildViewTag(i));
		}
	}
}
