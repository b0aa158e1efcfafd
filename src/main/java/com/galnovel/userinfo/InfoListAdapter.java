/*
 * Shows a list of UserInfoBean rows, each with a label from tipRes and display text from xianshi.
 * getView reuses row views through a ViewHolder and tags each row with its position. updateItems
 * rewrites the beans in place from a UserBean by matching each row's tipRes against known string
 * resources, then triggers one redraw.
 */
package com.galnovel.userinfo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galnovel.login.beans.UserBean;
import com.galnovel.login.beans.UserInfoBean;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;

public class InfoListAdapter extends ArrayAdapter<UserInfoBean> {
	private Activity activity=null;
	private ItemClickListener itemClickListener=null;
	class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int index=(Integer)v.getTag(R.id.tag_one);
		}
	}
	
	static class ViewHolder {
		TextView tipView;
		TextView contentView;
	}
	
	private LayoutInflater inflater=null;
	public InfoListAdapter(Activity activity,ArrayList<UserInfoBean> userinfos) {
		super(activity, 0, userinfos);
		this.activity=activity;
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One listener instance is shared by every row; rows are told apart by the position tag
		// set in getView.
		itemClickListener=new ItemClickListener();
	}
	
	@Override
	public View getView(final int position,View convertView,ViewGroup parent) {
		ViewHolder vh=null;
		// New rows are inflated and their TextViews cached in a ViewHolder; recycled rows take the
		// holder from their tag, so findViewById runs only once per row view.
		if (convertView==null) {
			vh=new ViewHolder();
			convertView=inflater.inflate(R.layout.userinfo_listview_item,null);
			vh.tipView=(TextView)convertView.findViewById(R.id.item_tip);
			vh.contentView=(TextView)convertView.findViewById(R.id.item_content);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		UserInfoBean uib=getItem(position);
		vh.tipView.setTextColor(activity.getResources().getColor(R.color.public_textcolor));
		vh.tipView.setText(uib.tipRes);
		vh.contentView.setTextColor(activity.getResources().getColor(R.color.public_infotiptext_color));
		vh.contentView.setText(uib.xianshi);
		// The position uses a keyed tag so it can sit beside the holder stored with plain setTag.
		// It is reset on every call because a recycled view moves between positions.
		convertView.setTag(R.id.tag_one, Integer.valueOf(position));
		convertView.setOnClickListener(itemClickListener);
		return convertView;
	}
	
	/**
	 * Rows are matched by tipRes; a row whose tipRes fits no branch keeps its current text.
	 */
	public void updateItems(UserBean ub){
		for (int i=0;i<getCount();i++) {
			UserInfoBean uib=getItem(i);
			int tag=uib.tipRes;
			if (tag==R.string.userinfo_nicheng_tip) {
				uib.xianshi=ub.getName();
			}else if (tag==R.string.userinfo_jifen_tip) {
				// Formats points, then level, into the userinfo_jifen string, which is read
				// through PublicUtils.sCurrentContext rather than activity.
				StringBuffer sbJifen=new StringBuffer();
				sbJifen.append(String.format(PublicUtils.sCurrentContext.getResources().getString(R.string.userinfo_jifen),
						ub.getUserPoints(),
						ub.getLevel()));
				uib.xianshi=sbJifen.toString();
			}else if (tag==R.string.userinfo_xingzuo_tip) {
				uib.selectedIndex=ub.xingzuoId;
				// -1 means unset and shows userinfo_weishezhi. An index outside the array leaves
				// the previous xianshi, although selectedIndex still takes the new value.
				if (uib.selectedIndex==-1) {
					uib.xianshi=activity.getResources().getString(R.string.userinfo_weishezhi);
				}else{
					String[] allXingzuo=activity.getResources().getStringArray(R.array.public_xingzuo);
					if (uib.selectedIndex>=0 && uib.selectedIndex<allXingzuo.length) {
						uib.xianshi=allXingzuo[uib.selectedIndex];
					}
				}
			} else if (tag == R.string.userinfo_birthday_tip) {
				uib.value = ub.birthday;
				// An empty birthday shows userinfo_weishezhi; value is updated in both cases.
				if ("".equals(uib.value)) {
					uib.xianshi = activity.getResources().getString(
							R.string.userinfo_weishezhi);
				} else {
					uib.xianshi = uib.value;
				}
			} else if (tag == R.string.userinfo_xingbie_tip) {
				// Same scheme as the xingzuo row: -1 is unset, and in-range values index
				// public_xingbie.
				uib.selectedIndex = ub.xingbieId;
				if (uib.selectedIndex == -1) {
					uib.xianshi = activity.getResources().getString(
							R.string.userinfo_weishezhi);
				} else {
					String[] allXingbie = activity.getResources()
							.getStringArray(R.array.public_xingbie);
					if (uib.selectedIndex >= 0
							&& uib.selectedIndex < allXingbie.length) {
						uib.xianshi = allXingbie[uib.selectedIndex];
					}
				}
			} else if (tag == R.string.userinfo_xuexing_tip) {
				// Same scheme again, indexing public_xuexing.
				uib.selectedIndex = ub.xuexingId;
				if (uib.selectedIndex == -1) {
					uib.xianshi = activity.getResources().getString(
							R.string.userinfo_weishezhi);
				} else {
					String[] allXuexing = activity.getResources()
							.getStringArray(R.array.public_xuexing);
					if (uib.selectedIndex >= 0
							&& uib.selectedIndex < allXuexing.length) {
						uib.xianshi = allXuexing[uib.selectedIndex];
					}
				}
			} else if (tag == R.string.userinfo_qianming_tip) {
				uib.value = ub.qianming;
				if ("".equals(uib.value)) {
					uib.xianshi = activity.getResources().getString(
							R.string.userinfo_weishezhi);
				} else {
					uib.xianshi = uib.value;
				}
			}
		}
		// Called once after the loop, so the list redraws a single time for all changed rows.
		notifyDataSetChanged();
	}
}
