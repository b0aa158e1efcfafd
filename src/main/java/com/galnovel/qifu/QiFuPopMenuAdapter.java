/*
 * Adapter that shows QiFuMenuItem entries as rows with a name and an image. A selected entry gets
 * the selected text color and a visible image; any other entry gets the content color with the
 * image hidden but still taking up space. QiFuPopMenu passes lists in through refreshData and then
 * calls notifyDataSetChanged.
 */
package com.galnovel.qifu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu的adapter
 * 
 */
public class QiFuPopMenuAdapter extends BaseAdapter
{

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 before the first refresh.
     */
    private List<QiFuMenuItem> menuItems = new ArrayList<QiFuMenuItem>();

    public QiFuPopMenuAdapter(Context context)
    {
        super();
        initContext(context);
    }

    /**
     * 刷新适配器
     *
     * @param datas
     */
    public void refreshData(List<QiFuMenuItem> datas)
    {
        // Keeps the caller's list object itself. Later changes to that list appear after
        // notifyDataSetChanged, and a null here would make getCount throw.
        this.menuItems = datas;
    }

    private void initContext(Context context)
    {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount()
    {
        return menuItems.size();
    }

    public QiFuMenuItem getItem(int position)
    {
        return menuItems.get(position);
    }

    public long getItemId(int position)
    {
        // Ids are just positions, so they change when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.qf_popmenu_item, null);
            holder.textview = (TextView) convertView
                    .findViewById(R.id.textview);
            holder.imageview = (ImageView) convertView
                    .findViewById(R.id.imageview);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        QiFuMenuItem item = getItem(position);
        holder.textview.setText(item.name);
        // Both branches set color and visibility because rows are recycled, and a reused view
        // would otherwise keep the previous item's state.
        if (item.isSelected)
        {
            holder.textview.setTextColor(context.getResources().getColor(
                    R.color.qf_selectedtext_color));
            holder.imageview.setVisibility(View.VISIBLE);
        } else
        {
            holder.textview.setTextColor(context.getResources().getColor(
                    R.color.qf_gccontent_color));
            holder.imageview.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder
    {
        public TextView textview;
        public ImageView imageview;
    }

}
