/*
 * Shows a grid of image strings, each cell a square PublicPicView one third of
 * PublicUtils.screenWidth wide. getView reuses cells through a view holder, resizes the picture
 * view, tags it with the item string and asks it to load that image at the square size. getCount,
 * getItem and getItemId read the list directly. recycle() asks the shared image loader to release
 * each item's string.
 */
package com.galnovel.xiaozu.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PublicPicView;
import com.galnovel.xiaozu.R;

import java.util.ArrayList;

public class HuaTiImageGridAdapter extends BaseAdapter {
    private final String tag = "HuaTiImageGridAdapter";
    private Context context = null;
    private ArrayList<String> items = null;
    private int imageSize;
    private LayoutInflater inflater;
    private GridView gridView;

    public HuaTiImageGridAdapter(Context context,
                                 ArrayList<String> items, GridView gridView) {
        super();
        this.context = context;
        this.items = items;
        this.gridView = gridView;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses integer division and is computed only once: a 1080-pixel width gives 360, and a
        // 1000-pixel width gives 333.
        imageSize = PublicUtils.screenWidth / 3;
    }

    public ArrayList<String> getItemStrs() {
        // Returns the adapter's own list, so changes made through it alter what the grid shows
        // once the adapter is refreshed.
        return items;
    }

    @Override
    public View getView(
            int position,
            View convertView,
            ViewGroup parent) {
        HuaTiImageViewHolder viewHolder;

        if (null == convertView) {
            // Passing the parent with attachToRoot false lets the layout root take layout params
            // suited to the parent without being added to it yet.
            convertView = inflater.inflate(R.layout.xiaozu_huati_detail_image_item, parent, false);
            viewHolder = new HuaTiImageViewHolder();
            viewHolder.imageView = (PublicPicView) convertView.findViewById(R.id.imageview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HuaTiImageViewHolder) convertView.getTag();
        }

        // New square layout params are applied on every bind, so each cell, recycled or not, gets
        // the current size centred in its parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        layoutParams.gravity = Gravity.CENTER;
        viewHolder.imageView.setLayoutParams(layoutParams);
        String imageItem = items.get(position);
        String imageStr = getItemStr(position);
        viewHolder.imageView.setTag(imageStr);
        viewHolder.imageView.loadImage(imageItem, imageSize, imageSize);

        return convertView;
    }

    /**
     * Returns "" for a position at or past getCount().
     */
    private String getItemStr(int position) {
        String tempUrl = "";
        if (position < getCount()) {
            tempUrl = items.get(position);
        }
        return tempUrl;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is simply the position, so ids shift whenever the list changes.
        return position;
    }

    public void recycle() {
        // A null list is skipped here. The loader key for each image is the item string itself.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                PublicUtils.getImageLoader(context).recycle(getItemStr(i));
            }
        }
    }

    private static class HuaTiImageViewHolder {
        PublicPicView imageView;
    }
}
