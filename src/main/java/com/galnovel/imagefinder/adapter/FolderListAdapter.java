/*
 * Shows one row per scanned folder, with the folder's first image as its cover and the text
 * "name(count)". A tap posts message 1 with the row position to FinderActivity's handler, which
 * opens that folder in the grid. Covers load through the shared image loader under a tag;
 * FolderImageCallback uses it to find the row's view, and recycle uses it to release the cover.
 */
package com.galnovel.imagefinder.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.imagefinder.R;
import com.galnovel.imagefinder.bean.FolderBean;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;

public class FolderListAdapter extends ArrayAdapter<FolderBean> {

	private Context context = null;
	private LayoutInflater inflater = null;
	private FolderItemClickListener clickListener = null;
	private Handler handler = null;
	ListView listView;

	private final String tag = "FolderListAdapter";

	public FolderListAdapter(Context context, ArrayList<FolderBean> values,
			ListView listView, Handler handler) {
		// Resource id 0 is passed because getView inflates finder_folder_item itself.
		super(context, 0, values);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;

		this.context = context;
		this.handler = handler;
		// One listener is shared by all rows, because each click reads the position from the
		// clicked view's tag.
		clickListener = new FolderItemClickListener();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		FolderViewHolder holder = null;

		if (convertView == null) {
			holder = new FolderViewHolder();
			convertView = inflater.inflate(R.layout.finder_folder_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.folder_imageview);
			holder.info = (TextView) convertView
					.findViewById(R.id.folder_info);
			convertView.setTag(holder);
		} else {
			holder = (FolderViewHolder) convertView.getTag();
		}

		FolderBean bean = getItem(pos);
		StringBuffer infoBuffer = new StringBuffer();
		// For a folder named Camera with 12 images, the label reads "Camera(12)".
		infoBuffer.append(bean.getName()).append("(")
				.append(bean.getImageItemBeans().size()).append(")");
		holder.info.setText(infoBuffer.toString());
		// Relies on each folder having at least one image; an empty list would throw
		// IndexOutOfBoundsException here and in buildViewTag.
		String path = bean.getImageItemBeans().get(0).getImagePath();
		String tagString = buildViewTag(pos);
		// The tag and the loader key are the same string, so the callback can locate this view.
		holder.image.setTag(tagString);
		if (path != null) {
			Drawable drawable = PublicUtils
					.getImageLoader(context).loadLocalDrawable(pos, path,
							new FolderImageCallback(this), true,
							tagString);
			// A null return keeps the placeholder until FolderImageCallback delivers the cover.
			if (drawable == null) {
				holder.image
						.setBackgroundResource(R.drawable.public_noimage);
			} else {
				holder.image.setBackgroundDrawable(drawable);
			}
		} else {
			holder.image.setBackgroundResource(R.drawable.public_noimage);
		}

		// The position is stored apart from the holder tag, for the shared click listener.
		convertView.setTag(R.id.tag_one, pos);
		convertView.setOnClickListener(clickListener);
		return convertView;
	}

	static class FolderViewHolder {
		ImageView image;
		TextView info;
	}

	class FolderItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag(R.id.tag_one);
			handler.sendMessage(handler.obtainMessage(1, pos));
		}

	}
	
	/**
	 * Builds "FolderListAdapter" + position + cover path. Positions at or past getCount() give "".
	 */
	String buildViewTag(int pos) {
		if (pos < getCount()) {
			FolderBean folderBean = getItem(pos);
			String path = folderBean.getImageItemBeans().get(0).getImagePath();
			StringBuffer buffer = new StringBuffer(tag);
			buffer.append(pos).append(path);
			return buffer.toString();
		}
		return "";
	}

	/**
	 * Releases each cover using the key getView built for that position.
	 */
	public void recycle() {
		for (int i = 0; i < getCount(); i++) {
			PublicUtils.getImageLoader(context).recycle(buildViewTag(i));
		}
	}
}
