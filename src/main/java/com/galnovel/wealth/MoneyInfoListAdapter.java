/*
 * Binds MoneyInfoBean rows to a title view and a detail view, and sends a tap on a row to a screen
 * chosen by the row's position. Views are reused through a ViewHolder kept as the row's plain tag.
 * The position is stored under the separate key R.id.tag_one and read back by one listener shared
 * by all rows.
 */
package com.galnovel.wealth;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galnovel.mission.MissionUtils;
import com.galnovel.shop.ShopUtils;

import java.util.ArrayList;

/**
 * 星币说明适配器
 */
public class MoneyInfoListAdapter extends ArrayAdapter<MoneyInfoBean>{
    private Activity activity = null;
    private LayoutInflater inflater;
    private ItemClickListener clickListener = null;
    
    public MoneyInfoListAdapter(Activity context, ArrayList<MoneyInfoBean> items) {
        // Layout resource 0 is never used, because getView inflates its own row layout.
        super(context, 0, items); 
        activity = context;
        
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        clickListener = new ItemClickListener();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.wealth_moneyinfo_listitem, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.detailView = (TextView) convertView.findViewById(R.id.detail);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        MoneyInfoBean info = getItem(position);
        holder.titleView.setText(info.title);
        holder.detailView.setText(info.detail);
        
        // Set on every bind, not only on inflation, because a recycled row must report its new
        // position.
        convertView.setTag(R.id.tag_one, position);
        convertView.setOnClickListener(clickListener);
        return convertView;
    }
    
    static class ViewHolder {       
        TextView titleView;
        TextView detailView;
    }
    
    class ItemClickListener implements View.OnClickListener {        
        @Override
        public void onClick(View v) {       
            // Positions 0, 1 and 2 open purchasing, missions and the shop; any other position does
            // nothing.
            int position = (Integer)v.getTag(R.id.tag_one);
            if (position == 0) {
                WealthUtils.gotoPurchase(activity);
            } else if (position == 1) {
                MissionUtils.gotoMission(activity);
            } else if (position == 2) {
                ShopUtils.openShop(activity);
            }
        }
    }
}
