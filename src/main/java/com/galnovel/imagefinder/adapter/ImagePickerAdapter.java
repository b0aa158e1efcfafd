/*
 * Shows the already-picked paths as thumbnails in the picker strip. Each thumbnail loads through
 * the shared image loader under a tag, which PickerImageCallback uses to find the view once the
 * image is ready. The adapter handles no taps itself.
 */
package com.galnovel.imagefinder.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.galnovel.imagefinder.R;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;

/**
 * 选择的图片Adapter
 * 
 */
public class ImagePickerAdapter extends ArrayAdapter<String> {

	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * The view this adapter fills; the callback searches it for the tagged ImageView.
	 */
	AdapterView adapterView;
	private final String tag = "ImagePickerAdapter";

	public ImagePickerAdapter(Context context, AdapterView adapterView,
			ArrayList<String> objects) {
		super(context, R.layout.finder_image_picker_item, objects);
		this.context = context;
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		this.adapterView = adapterView;
	}

	static private class PickerViewHolder {
		ImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PickerViewHolder holder = null;
		if (convertView == null) {
			// Inflated against the parent but not attached, so the parent's layout params apply.
			convertView = inflater.inflate(R.layout.finder_image_picker_item,
					parent, false);
			holder = new PickerViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.finder_imagepick_imageview);
			convertView.setTag(holder);
		} else {
			holder = (PickerViewHolder) convertView.getTag();
		}

		String path = this.getItem(position);
		String tagString = buildViewTag(position);
		// As in the other adapters, the tag equals the loader key. Its own prefix keeps the same
		// path in the grid and in the strip under separate keys.
		holder.image.setTag(tagString);
		if (path != null) {
			Drawable drawable = PublicUtils.getImageLoader(context)
					.loadLocalDrawable(position, path,
							new PickerImageCallback(this), true, tagString);
			// A null return keeps the placeholder until PickerImageCallback sets the thumbnail.
			if (drawable == null) {
				holder.image
						.setBackgroundResource(R.drawable.public_noimage);
			} else {
				holder.image.setBackgroundDrawable(drawable);
			}
		} else {
			holder.image.setBackgroundResource(R.drawable.public_noimage);
		}

		return convertView;
	}
	
	/**
	 * Builds "ImagePickerAdapter" + position + path; for example, position 0 with "/sdcard/b.png"
	 * gives "ImagePickerAdapter0/sdcard/b.png". Out-of-range positions give "".
	 */
	String buildViewTag(int pos) {
		if (pos < getCount()) {
			String path = this.getItem(pos);
			StringBuffer buffer = new StringBuffer(tag);
			buffer.append(pos).append(path);
			return buffer.toString();
		}
		return "";
	}
}
