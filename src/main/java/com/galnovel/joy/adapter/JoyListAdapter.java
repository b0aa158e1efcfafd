/*
 * Binds joke beans to list rows whose layout also holds a flow ad view, caching children in a
 * ListViewHolder kept as the row's tag. Each bind fills hot count, category, time and content,
 * shows ad data only for ad items, and sizes the thumbnail from its cached drawable or leaves a
 * square placeholder until ListImageCallback resizes it after loading. Clicking the item layout
 * opens JoyDetailActivity for that row's bean.
 */
package com.galnovel.joy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.ad.FlowAdView;
import com.galnovel.joy.JoyDetailActivity;
import com.galnovel.joy.R;
import com.galnovel.joy.beans.JoyItemBean;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;

/**
 * 功能：Joy条目的列表适配器
 */
public class JoyListAdapter extends ArrayAdapter<JoyItemBean> {
	private final String logTag="JoyListAdapter";//当前类的标签
	/**
	 * Searched by ListImageCallback for the thumbnail tagged with a load key.
	 */
	ListView listView;
	private LayoutInflater inflater;
	/**
	 * Package-visible so ListImageCallback can read dimension resources through it.
	 */
	Context context=null;
	private ItemClickListener clickListener=null;
	public JoyListAdapter(Context context, 
			ArrayList<JoyItemBean> tagList, 
			ListView listView) {
		super(context, 0, tagList);
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.listView=listView;
		this.context=context;
		clickListener=new ItemClickListener();
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		JoyItemBean tempBean=getItem(position);
		ListViewHolder holder;

		if (convertView == null) {
			holder = new ListViewHolder();
			convertView = inflater.inflate(R.layout.joy_listitem_withad, null);
			holder.thumbView = (ImageView)convertView.findViewById(R.id.joy_item_suoluetu);
			holder.categoryView = (TextView)convertView.findViewById(R.id.joy_item_fenlei);
			holder.timeView = (TextView)convertView.findViewById(R.id.joy_item_shijian);
			holder.contentView = (TextView)convertView.findViewById(R.id.joy_item_neirong);
			holder.hotView=(TextView)convertView.findViewById(R.id.joy_item_hot);
			holder.adView=(FlowAdView)convertView.findViewById(R.id.ad_flow_adview);
			holder.itemLayout=convertView.findViewById(R.id.joy_listitem);
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder)convertView.getTag();
		}
		
		// Ad items take their ad data from AdUtils.sFlowAdBeans keyed by the bean id; other rows
		// hide the ad view.
		if(tempBean.isAdItem())
		{
			holder.adView.initWithFlowAdBean(AdUtils.sFlowAdBeans.get(tempBean.getId()));
		}else
		{
			holder.adView.setVisibility(View.GONE);
		}
		String hotStr=String.format(context.getResources().getString(R.string.joy_listitem_hot),
				Integer.valueOf(tempBean.getReNum()));
		holder.hotView.setText(hotStr);
		holder.categoryView.setText(tempBean.getFenlei());
		holder.timeView.setText(tempBean.getAddTimeStr());
		holder.contentView.setText(tempBean.getContent());
		// Thumbnail key is logTag plus position plus thumbnail address, e.g. "JoyListAdapter5"
		// followed by the address for position 5; ListImageCallback rebuilds it with a literal
		// "JoyListAdapter" prefix, so logTag must keep that value.
		StringBuffer sb=new StringBuffer(logTag);
		sb.append(position).append(tempBean.getXiaotu());
		holder.thumbView.setTag(sb.toString());
		// Reset to a square of the public_144 size on every bind so a recycled row does not keep
		// the previous image's width.
		int lLayoutHeight=context.getResources().getDimensionPixelSize(R.dimen.public_144);
		int lLayoutWidth=lLayoutHeight;
		LinearLayout.LayoutParams lParms=new LinearLayout.LayoutParams(lLayoutWidth, lLayoutHeight);
		holder.thumbView.setLayoutParams(lParms);
		if (tempBean.getXiaotu() != null) {
			Drawable cachedImage = PublicUtils.getImageLoader(context)
					.loadDrawable(position, tempBean.getXiaotu(),
							new ListImageCallback(this), true,sb.toString());
			if (cachedImage == null) {
				holder.thumbView.setBackgroundResource(R.drawable.public_noimage);
			}else
			{
				
				lLayoutHeight=context.getResources().getDimensionPixelSize(R.dimen.public_144);
				int maxWidth=context.getResources().getDimensionPixelSize(R.dimen.public_130);
				// Width follows the image's aspect ratio at fixed height, capped at public_130;
				// e.g. with a 144 px height and a 130 px cap, a 200x100 image gives ratio 2.0 and
				// width 288, clamped to 130, while a 50x100 image gives 72.
				float ratio=cachedImage.getIntrinsicWidth()/(float)cachedImage.getIntrinsicHeight();
				lLayoutWidth=(int)(ratio*lLayoutHeight);
				if(lLayoutWidth>maxWidth)
				{
					lLayoutWidth=maxWidth;
				}
				lParms=new LinearLayout.LayoutParams(lLayoutWidth, lLayoutHeight);
				lParms.gravity=Gravity.CENTER;
				holder.thumbView.setLayoutParams(lParms);
				holder.thumbView.setBackgroundDrawable(cachedImage);
			}
		} else {
			holder.thumbView.setBackgroundResource(R.drawable.public_noimage);
		}
		
		holder.itemLayout.setTag(R.id.tag_one,Integer.valueOf(position));
		holder.itemLayout.setOnClickListener(clickListener);
		return convertView;
	}

	
	class ItemClickListener implements View.OnClickListener
	{
		public void onClick(View v) {
			// Looks up the bean by the row position stored in tag_one and passes it to
			// JoyDetailActivity as the "item" extra.
			int position=((Integer)v.getTag(R.id.tag_one)).intValue();
			
			JoyItemBean itemBean=getItem(position);
			Intent intent=new Intent();
			intent.setClass(context, JoyDetailActivity.class);
			intent.putExtra("item", itemBean);
			context.startActivity(intent);
		}
	}
	
	static class ListViewHolder {
		ImageView thumbView;
		TextView categoryView;
		TextView timeView;
		TextView contentView;
		TextView hotView;
		FlowAdView adView=null;
		View itemLayout=null;
	}
}
