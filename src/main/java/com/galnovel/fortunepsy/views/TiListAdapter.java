/*
 * Renders TiBean rows for TiListView, choosing layout and content from the shared TiLoaderConfig.
 * Styles 0 and 5 show an icon and a numbered title; style 2 shows a numbered title, a line built
 * from shijian and an optional delete button. Icons load through the PublicUtils image loader
 * under a per-row key, and recycle frees the keys of all current rows. Row taps go to
 * ItemClickListener, which opens TiBeginActivity or TiActivity, or asks for confirmation in delete
 * mode. The config is the same instance TiListView changes, so those changes appear on the next
 * notifyDataSetChanged.
 */
package com.galnovel.fortunepsy.views;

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

import com.galnovel.fortunepsy.DataHelper;
import com.galnovel.fortunepsy.PsyUtils;
import com.galnovel.fortunepsy.R;
import com.galnovel.fortunepsy.TiActivity;
import com.galnovel.fortunepsy.TiBeginActivity;
import com.galnovel.fortunepsy.beans.TiBean;
import com.galnovel.fortunepsy.beans.TiLoaderConfig;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;

public class TiListAdapter extends ArrayAdapter<TiBean>
{
	Context context = null; 
	
	ListView listView;	
	
	/**
	 * Prefix of every image key built by getItemKey.
	 */
	private final String keyPrefix = "PsyMainAdapter";
	
	private LayoutInflater inflater;
	
	private ItemClickListener itemClickListener = null;

	/**
	 * Shared with TiListView; isDelSave is toggled there and cleared by deleteItem and
	 * delAllTiAction.
	 */
	private TiLoaderConfig config = null;
	
	public TiListAdapter(Context context, ArrayList<TiBean> atiBeans,ListView listView,TiLoaderConfig config) 
	{
		super(context, 0,atiBeans);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.context = context;
        this.itemClickListener = new ItemClickListener();
        this.config = config;
    }
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;

		ViewHolder holder;
		// The layout is chosen only when a row is first inflated; recycled views keep their
		// holder, so config.style must stay the same for this adapter's lifetime.
		if (v == null) 
		{
			holder = new ViewHolder();
			
			if(config.style == 0||config.style == 5)
			{
				v = inflater.inflate(R.layout.psy_ti_listitem, null);
				
				holder.icon = (ImageView)v.findViewById(R.id.item_imageview);
                holder.title = (TextView)v.findViewById(R.id.item_textview);
                holder.content =  (LinearLayout)v.findViewById(R.id.content_layout);
			}
			else if(config.style == 2)
			{
				v = inflater.inflate(R.layout.psy_ti_save_listitem, null);
				
				holder.title = (TextView)v.findViewById(R.id.item_textview);
				holder.info = (TextView)v.findViewById(R.id.iteminfo_textview);
				holder.delButton = (ImageView)v.findViewById(R.id.del_imageview);
				holder.content =  (LinearLayout)v.findViewById(R.id.content_layout);
			}
			
			v.setTag(holder);
		} 
		else
		{
			holder=(ViewHolder)v.getTag();
        }
		
		TiBean tiBean = getItem(position);
		
		StringBuffer tiBuffer = new StringBuffer();
		// Rows are numbered from 1: position 0 starts its title with "1.".
		tiBuffer.append((position+1)).append(".");
		if(config.style == 0||config.style == 5)
		{
			// A category label is shown for the mixed list (type -1) and for style 5; tiBean.type
			// indexes psy_jingxuantip and must lie within that array.
			if(config.type == -1||config.style == 5)
			{
				String[] psyType = context.getResources().getStringArray(R.array.psy_jingxuantip);
				tiBuffer.append("[").append(psyType[tiBean.type]).append("]");			
			}
			tiBuffer.append(tiBean.biaoti);
			holder.title.setText(tiBuffer.toString());
			String key = getItemKey(position);
			// The icon is tagged with the same row key that is passed to loadDrawable.
			holder.icon.setTag(key);
			if(tiBean.tiPic != null)
			{
				// When loadDrawable returns null, the placeholder is shown; TiListImageCallback
				// receives this adapter for later updates.
				Drawable drawable = PublicUtils.getImageLoader(context).loadDrawable(position, tiBean.tiPic, new TiListImageCallback(this), true, key);
				if(drawable == null)
				{
					holder.icon.setImageResource(R.drawable.public_noimage);
				}
				else
				{
					holder.icon.setImageDrawable(drawable);
				}
			}
			else
			{
				holder.icon.setImageResource(R.drawable.public_noimage);
			}
		}
		else if(config.style == 2)
		{
			String[] psyType = context.getResources().getStringArray(R.array.psy_jingxuantip);
			tiBuffer.append("[").append(psyType[tiBean.type]).append("]");
			tiBuffer.append(tiBean.biaoti);
			
			holder.title.setText(tiBuffer.toString());
			
			StringBuffer infoBuffer = new StringBuffer();
			// The info line is psy_ceshi_savetip02 followed by the bean's shijian.
			infoBuffer.append(context.getResources().getString(R.string.psy_ceshi_savetip02)).append(tiBean.shijian);
			
			holder.info.setText(infoBuffer.toString());
			
			// Delete buttons follow config.isDelSave on every bind, so toggling it only needs
			// notifyDataSetChanged.
			if(config.isDelSave)
			{
				holder.delButton.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.delButton.setVisibility(View.GONE);
			}
		}
		
		// ItemClickListener reads the position back from tag_one; it is set again on every bind
		// because views are recycled.
		holder.content.setTag(R.id.tag_one, position);
		holder.content.setOnClickListener(itemClickListener);
		return v;
	}
	
	/**
	 * Example: position 2 with tiPic "a.png" gives "PsyMainAdapter2a.png"; a null tiPic is
	 * appended as "null". For positions at or past getCount the key stays empty.
	 */
	final String getItemKey(int position)
	{
		String key = "";
		if(position < this.getCount())
		{
			TiBean item = getItem(position);
			StringBuffer keyBuff = new StringBuffer(keyPrefix);
			keyBuff.append(position).append(item.tiPic);
			key = keyBuff.toString();
		}
		return key;
	}
	
	static class ViewHolder 
	{
        ImageView icon;
        TextView title;
        TextView info;
        LinearLayout content;
        ImageView delButton;
    }
	
	/**
	 * Removes the item from the adapter, then from DataHelper and PsyUtils storage, then leaves
	 * delete mode so the buttons hide on redraw.
	 */
	final void deleteItem(int position)
	{
		TiBean tiBean = getItem(position);
		this.remove(tiBean);
		DataHelper.delTiItem(context, tiBean);
		
		PsyUtils.delCeShi(context,tiBean);
		
		config.isDelSave = false;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Leaves delete mode before the confirmation dialog; ClearAllDialogListener receives this
	 * adapter to act on the answer.
	 */
	public void delAllTiAction()
	{
		config.isDelSave = false;
		this.notifyDataSetChanged();
		PublicUtils.infoTipDialog(context, R.string.psy_tishi, R.string.psy_save_delallcontent, new ClearAllDialogListener(this));
	}
	
	/**
	 * Must run while the items are still present, because keys are rebuilt from current positions
	 * and tiPic values.
	 */
	public void recycle()
	{
		for(int i=0;i<getCount();i++)
		{
			PublicUtils.getImageLoader(context).recycle(getItemKey(i));
		}
	}
	
	class ItemClickListener implements View.OnClickListener
	{
		final TiListAdapter adapter = TiListAdapter.this;
		@Override
		public void onClick(View v) 
		{
			int position = (Integer)v.getTag(R.id.tag_one);
			TiBean tiBean = getItem(position);
			Intent intent = new Intent();
			// The bean and the style travel as intent extras to whichever activity starts.
			intent.putExtra("style", config.style);
			intent.putExtra("item", tiBean);
			if(config.style == 0||config.style == 5)
			{
				intent.setClass(context, TiBeginActivity.class);
				context.startActivity(intent);
			}
			else if(config.style == 2)
			{
				// In delete mode a tap asks for confirmation instead of opening the item;
				// DeleteItemDialogListener gets the tapped position.
				if(config.isDelSave)
				{
					PublicUtils.infoTipDialog(context, R.string.psy_tishi, R.string.psy_save_delcontent, new DeleteItemDialogListener(this,position));
				}
				else
				{
					intent.setClass(context, TiActivity.class);
					context.startActivity(intent);
				}
			}
		}
	}
	
	public void onMenuItemClick(View v)
	{
		
	}
}
