/*
 * Binds a list of FenZuItemBean rows, each showing an image, a title, a description and an action
 * button whose background and text depend on the item's GuanZhu value. getView reuses row views
 * through a view holder. It asks the shared PublicUtils image loader for the row image under a
 * per-position key and shows a placeholder when no drawable comes back. Taps on the whole row and
 * on the action button go to one shared listener, which posts message 1 carrying the tapped item
 * to the Handler given to the constructor. recycle() releases the loader's cached images for every
 * current position.
 */
package com.galnovel.xiaozu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.xiaozu.R;
import com.galnovel.xiaozu.beans.FenZuItemBean;

import java.util.ArrayList;

public class AllFenZuListAdapter extends ArrayAdapter<FenZuItemBean> {
    private final String tag = "AllFenZuListAdapter";
    private LayoutInflater inflater;
    ListView listView;
    private Context context = null;
    /**
     * One listener instance serves every row and every button. It finds the row from the position
     * stored under R.id.tag_one, not from the view itself.
     */
    private AllFenZuClickListener clickListener = null;
    private Handler handler = null;

    public AllFenZuListAdapter(Context context,
                               ArrayList<FenZuItemBean> adapterDataItems, ListView listView, Handler handler) {
        super(context, 0, adapterDataItems);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.context = context;
        clickListener = new AllFenZuClickListener();
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllFenZuViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its child views are cached in a holder stored as the plain view tag. Recycled rows
        // read the holder back instead of calling findViewById again.
        if (null == convertView) {
            viewHolder = new AllFenZuViewHolder();
            convertView = (RelativeLayout) inflater.inflate(R.layout.xiaozu_allfenzu_listitem, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.fenzu_imageview);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.fenzu_title);
            viewHolder.infoView = (TextView) convertView.findViewById(R.id.fenzu_info);
            viewHolder.actionButton = (Button) convertView.findViewById(R.id.fenzu_action);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AllFenZuViewHolder) convertView.getTag();
        }

        FenZuItemBean item = getItem(position);
        // Any value other than 0 takes the second branch. Padding is set after the background
        // because setting a background resource can replace the view's padding with the drawable's
        // own padding.
        if (item.getGuanZhu() == 0) {
            viewHolder.actionButton.setBackgroundResource(R.drawable.xiaozu_allfenzu_weiguanzhu_bg);
            viewHolder.actionButton.setPadding(context.getResources().getDimensionPixelSize(R.dimen.public_18),
                    context.getResources().getDimensionPixelSize(R.dimen.public_08),
                    context.getResources().getDimensionPixelSize(R.dimen.public_18),
                    context.getResources().getDimensionPixelSize(R.dimen.public_08));
            viewHolder.actionButton.setText(R.string.xiaozu_fenzu_guanzhu);
        } else {
            viewHolder.actionButton.setBackgroundResource(R.drawable.xiaozu_allfenzu_guanzhu_bg);
            viewHolder.actionButton.setPadding(context.getResources().getDimensionPixelSize(R.dimen.public_18),
                    context.getResources().getDimensionPixelSize(R.dimen.public_08),
                    context.getResources().getDimensionPixelSize(R.dimen.public_18),
                    context.getResources().getDimensionPixelSize(R.dimen.public_08));
            viewHolder.actionButton.setText(R.string.xiaozu_fenzu_quxiaoguanzhu);
        }

        viewHolder.titleView.setText(item.getTitle());
        viewHolder.infoView.setText(item.getClassDesc());
        // The key, for example "AllFenZuListAdapter3" followed by the pic string for position 3,
        // is stored on the image view and also passed to the loader. recycle() rebuilds the same
        // keys from positions, so the format must stay identical in every place that uses it.
        String imageStr = getImageKey(position);
        viewHolder.imageView.setTag(imageStr);
        if (item.getPic() != null) {
            Drawable cachedImage = PublicUtils.getImageLoader(context)
                    .loadDrawable(position, item.getPic(),
                            new AllFenZuImageCallback(this), false,
                            imageStr);
            // A null result means the loader has no drawable ready, so the placeholder is shown.
            // Every branch sets a background, so a recycled row never keeps the previous item's
            // image.
            if (cachedImage == null) {
                viewHolder.imageView.setBackgroundResource(R.drawable.public_noimage_round);
            } else {
                viewHolder.imageView.setBackgroundDrawable(cachedImage);
            }
        } else {
            viewHolder.imageView
                    .setBackgroundResource(R.drawable.public_noimage_round);
        }

        // The position is rewritten on every bind because recycled views move between positions.
        // Without this, a tap would report the item that last used this view.
        viewHolder.actionButton.setTag(R.id.tag_one, position);
        viewHolder.actionButton
                .setOnClickListener(clickListener);

        convertView.setTag(R.id.tag_one, position);
        convertView
                .setOnClickListener(clickListener);

        return convertView;
    }

    /**
     * Returns "" for a position at or past getCount(). A null pic is appended as the text "null".
     */
    final String getImageKey(int position) {
        String tempUrl = "";
        if (position < getCount()) {
            FenZuItemBean item = getItem(position);
            StringBuffer sbTempUrl = new StringBuffer(tag);
            sbTempUrl.append(position).append(item.getPic());
            tempUrl = sbTempUrl.toString();
        }
        return tempUrl;
    }

    /**
     * Visits only positions 0 to getCount()-1, so images for items already removed from the
     * adapter are not released here.
     */
    public void recycle() {
        for (int i = 0; i < getCount(); i++) {
            PublicUtils.getImageLoader(context).recycle(getImageKey(i));
        }
    }

    static class AllFenZuViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView infoView;
        Button actionButton;
    }

    class AllFenZuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The row and the button both reach this code, so the Handler cannot tell which one
            // was tapped. Both send what=1 with the item as obj.
            int position = (Integer) v.getTag(R.id.tag_one);
            FenZuItemBean item = getItem(position);
            handler.sendMessage(handler.obtainMessage(1, item));
        }

    }
}
