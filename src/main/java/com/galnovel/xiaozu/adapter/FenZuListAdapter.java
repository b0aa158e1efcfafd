/*
 * Binds FenZuItemBean rows, each showing an image, a title, a hot tip, an add time and a count
 * line formatted from the item's talk number. getView reuses rows through a view holder. It asks
 * the shared PublicUtils image loader for the row image under a key built from this adapter's tag,
 * the position and the pic string, and shows a placeholder until a drawable is available. Tapping
 * a row starts HuaTiListActivity directly from the adapter's Context, passing the tapped item as
 * the "item" extra.
 */
package com.galnovel.xiaozu.adapter;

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
import com.galnovel.xiaozu.HuaTiListActivity;
import com.galnovel.xiaozu.R;
import com.galnovel.xiaozu.beans.FenZuItemBean;

import java.util.ArrayList;

public class FenZuListAdapter extends ArrayAdapter<FenZuItemBean> {

    private final String tag = "FenZuListAdapter";
    private LayoutInflater inflater;
    ListView listView;
    private Context context = null;
    private FenZuClickListener clickListener = null;

    public FenZuListAdapter(Context context,
                            ArrayList<FenZuItemBean> adapterDataItems,
                            ListView listView) {
        super(context, 0, adapterDataItems);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.context = context;
        // A single listener serves every row. The row's position is read back from its
        // R.id.tag_one tag at tap time.
        clickListener = new FenZuClickListener();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FenZuViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new FenZuViewHolder();
            convertView = (LinearLayout) inflater.inflate(R.layout.xiaozu_fenzu_listitem,
                    null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.fenzu_imageview);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.fenzu_title);
            viewHolder.hotTipView = (TextView) convertView.findViewById(R.id.fenzu_hottip);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.fenzu_time);
            viewHolder.huaTiCountView = (TextView) convertView.findViewById(R.id.fenzu_huaticount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FenZuViewHolder) convertView.getTag();
        }

        FenZuItemBean item = getItem(position);
        // The string resource is used as a format pattern with getTalkNum() as its only argument,
        // so its placeholder must match that value's type.
        String hotStr = String.format(context.getResources().getString(R.string.xiaozu_fenzu_hot), item.getTalkNum());

        viewHolder.titleView.setText(item.getTitle());
        viewHolder.hotTipView.setText(item.getHotTitle());
        viewHolder.timeView.setText(item.getClassAddTimeStr());
        viewHolder.huaTiCountView.setText(hotStr);
        // The key is built inline here, for example "FenZuListAdapter0" followed by the pic string
        // for position 0. A null pic becomes the text "null".
        StringBuffer sbTempUrl = new StringBuffer(tag);
        sbTempUrl.append(position).append(item.getPic());
        String tempUrl = sbTempUrl.toString();
        viewHolder.imageView.setTag(tempUrl);
        if (item.getPic() != null) {
            Drawable cachedImage = PublicUtils.getImageLoader(context)
                    .loadDrawable(position, item.getPic(),
                            new FenZuImageCallback(this), false,
                            tempUrl);
            // Null means the loader has no drawable ready, so the placeholder is shown. Both
            // branches set a background, so recycled rows do not keep an old image.
            if (cachedImage == null) {
                viewHolder.imageView.setBackgroundResource(R.drawable.public_noimage_round);
            } else {
                viewHolder.imageView.setBackgroundDrawable(cachedImage);
            }
        } else {
            viewHolder.imageView
                    .setBackgroundResource(R.drawable.public_noimage_round);
        }

        // The position is rewritten on every bind because recycled rows change position. Otherwise
        // a tap would open the item that last used this view.
        convertView.setTag(R.id.tag_one, position);
        convertView
                .setOnClickListener(clickListener);

        return convertView;
    }

    static class FenZuViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView hotTipView;
        TextView timeView;
        TextView huaTiCountView;
    }

    class FenZuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag(R.id.tag_one);
            FenZuItemBean item = getItem(position);
            Intent intent = new Intent();
            // The adapter's Context starts the activity. The receiving activity must read the item
            // under the key "item".
            intent.setClass(context, HuaTiListActivity.class);
            intent.putExtra("item", item);
            context.startActivity(intent);
        }

    }

}
