/*
 * Renders MissionItemBean rows for the mission list and routes taps on them. getView reuses
 * recycled rows through an ItemViewHolder stored as the view's tag. It resets every property some
 * row type changes, then applies per-type visibility, text size and text. Each row's position is
 * stored under R.id.tag_one so that a single shared ItemClickListener can look up the tapped item.
 * Depending on type, a tap opens purchase, an activity, the new-user share page or a mission
 * detail web page.
 */
package com.galnovel.mission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.adbyzyy.MainActivity;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.WebPageActivity;
import com.galnovel.wealth.R;
import com.galnovel.wealth.WealthUtils;

import java.util.ArrayList;

public class MissionAdapter extends ArrayAdapter<MissionItemBean>{
	private LayoutInflater inflater;
	private ListView listView;
	private Activity activity = null;
	/**
	 * One listener instance serves every row; it finds its item through the position tag set in
	 * getView.
	 */
	private ItemClickListener clickListener = null;
	public MissionAdapter(Activity activity, ArrayList<MissionItemBean> items, ListView listView) {
		super(activity, 0, items);
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
		this.activity = activity;
		this.clickListener = new ItemClickListener();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// A new row is inflated and its child views are looked up once; a recycled row reuses the
		// holder from its tag instead.
		if (convertView == null) {
			holder = new ItemViewHolder();
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.mission_list_item, null);
			holder.typeText = (TextView) layout.findViewById(R.id.type_textview);
			holder.missionIcon = (ImageView) layout.findViewById(R.id.mission_icon);
			holder.moneyText = (TextView) layout.findViewById(R.id.mission_money);
			holder.moneyIcon = (ImageView) layout.findViewById(R.id.mission_money_icon);
			holder.pointsText = (TextView) layout.findViewById(R.id.mission_points);
			holder.pointsIcon = (ImageView) layout.findViewById(R.id.mission_points_icon);
			holder.nameText = (TextView) layout.findViewById(R.id.mission_name);
			holder.contentView = layout.findViewById(R.id.mission_content);
			layout.setTag(holder);
			convertView = layout;
		} else {
			holder =  (ItemViewHolder) convertView.getTag();
			@SuppressWarnings("unused")
			LinearLayout layout = (LinearLayout) convertView;
		}
		
		MissionItemBean item = getItem(position);
		// Text size and visibility are reset on every call because a recycled row may come from a
		// type 9 or 8 row that enlarged the money text or hid the whole row.
		holder.moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.public_18));
		convertView.setVisibility(View.VISIBLE);
		holder.moneyText.setVisibility(View.VISIBLE);
		// The type 1 row carries a header text that counts the types 1, 2, 3, 4 and 12 across the
		// whole list, not just this row.
		if (item.getType() == 1) {
			String missionTip = activity.getResources().getString(R.string.mission_dailymission_tip);
			int total = 0, complete = 0;
			// count the daily missions and how many of them are done
			for (int i = 0; i < getCount(); ++i) {
				MissionItemBean tmpItem = getItem(i);
				if (tmpItem.getType() == 1 
					|| tmpItem.getType() == 4
					|| tmpItem.getType() == 3
					|| tmpItem.getType() == 2
					|| tmpItem.getType() == 12) {
					total += 1;
					if (tmpItem.isComplete) {
						complete += 1;
					}
				}
			}
			// The resource string receives complete and then total; e.g. with five counted items
			// of which types 1 and 3 are complete, it gets 2 and 5.
			missionTip = String.format(missionTip, complete, total);
			
			holder.typeText.setVisibility(View.VISIBLE);
			holder.typeText.setText(missionTip);
			
			holder.moneyIcon.setVisibility(View.VISIBLE);
			holder.pointsIcon.setVisibility(View.VISIBLE);
			holder.pointsText.setVisibility(View.VISIBLE);
		} else if (item.getType() == 12) {
			holder.typeText.setVisibility(View.GONE);
			
			holder.moneyIcon.setVisibility(View.GONE);
			holder.pointsIcon.setVisibility(View.GONE);
			holder.pointsText.setVisibility(View.GONE);
			
			holder.moneyText.setVisibility(View.GONE);
		} else if (item.getType() == 10) {
			holder.typeText.setVisibility(View.VISIBLE);
			holder.typeText.setText(R.string.mission_jinjie_tip);
			
			holder.moneyIcon.setVisibility(View.GONE);
			holder.pointsIcon.setVisibility(View.GONE);
			holder.pointsText.setVisibility(View.GONE);
			
			holder.moneyText.setVisibility(View.VISIBLE);
		} else if (item.getType() == 9){
			holder.moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.public_24));
			holder.typeText.setVisibility(View.VISIBLE);
			holder.typeText.setText(R.string.mission_chongzhi_tip);
			
			holder.moneyIcon.setVisibility(View.GONE);
			holder.pointsIcon.setVisibility(View.GONE);
			holder.pointsText.setVisibility(View.GONE);
			
			holder.moneyText.setVisibility(View.GONE);
		} else if (item.getType() == 8){
			holder.moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.public_24));
			holder.typeText.setVisibility(View.VISIBLE);
			holder.typeText.setText(R.string.mission_installmission_tip);
			
			holder.moneyIcon.setVisibility(View.GONE);
			holder.pointsIcon.setVisibility(View.GONE);
			holder.pointsText.setVisibility(View.GONE);
			
			// Type 8 rows stay in the adapter but are hidden entirely.
			convertView.setVisibility(View.GONE);
		} else {
			holder.typeText.setVisibility(View.GONE);
			holder.moneyIcon.setVisibility(View.VISIBLE);
			holder.pointsIcon.setVisibility(View.VISIBLE);
			holder.pointsText.setVisibility(View.VISIBLE);
		}
		int vPadding = activity.getResources().getDimensionPixelSize(R.dimen.public_06);
		int hPadding = activity.getResources().getDimensionPixelSize(R.dimen.public_12);
		
		// setBackgroundResource can replace a view's padding with the drawable's, so padding is
		// set again after each background change.
		if (item.getType() == 9) {
			holder.typeText.setBackgroundResource(R.drawable.mission_paytype_bg);
			holder.typeText.setPadding(hPadding, vPadding, hPadding, vPadding);
		} else {
			holder.typeText.setBackgroundResource(R.drawable.mission_type_bg);
			holder.typeText.setPadding(hPadding, vPadding, hPadding, vPadding);
		}
		
		// Completed rows swap the mission icon for a shared completion image and switch the name
		// to the tip text color.
		if (item.isComplete) {
			holder.nameText.setTextColor(activity.getResources().getColor(R.color.public_infotiptext_color));
			holder.missionIcon.setBackgroundResource(R.drawable.mission_complete);
		} else {
			holder.nameText.setTextColor(activity.getResources().getColor(R.color.public_textcolor));
			holder.missionIcon.setBackgroundResource(item.iconRes);
		}
		holder.nameText.setText(item.nameRes);
		holder.pointsText.setText(item.pointsTip);
		// Type 10 always shows a fixed reward string rather than its moneyTip.
		if (item.getType() == 10) {
			holder.moneyText.setText(activity.getResources().getString(R.string.mission_newuser_rewardtip));
		} else {
			holder.moneyText.setText(item.moneyTip);
		}
		// The position is stored on each bind because recycled views move to new positions.
		convertView.setTag(R.id.tag_one, position);
		convertView.setOnClickListener(clickListener);
		return convertView;
	}

	/**
	 * Caches a row's child views so that rebinding a recycled row needs no findViewById calls.
	 */
	static class ItemViewHolder {
		TextView typeText;
		ImageView missionIcon;
		TextView moneyText;
		ImageView moneyIcon;
		TextView pointsText;
		ImageView pointsIcon;
		TextView nameText;
		View contentView;
	}
	
	class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Every row returned by getView has this tag set, so the unboxing has a value.
			int position = (Integer) view.getTag(R.id.tag_one);
			MissionItemBean item = getItem(position);
			if (item.getType() == 9) {
				WealthUtils.gotoPurchase(activity);
			} else if (item.getType() == 8) {
				Intent intent = new Intent();
				intent.putExtra("title", activity.getString(R.string.mission_installmission_tip));
				intent.setClass(activity, MainActivity.class);
				activity.startActivity(intent);
			} else if (item.getType() == 10) {
				Intent intent = new Intent();
				intent.putExtra("title", activity.getResources().getString(R.string.mission_detail_title));
				intent.putExtra("pageurl", MissionUtils.getNewUserShareURL(activity));
				intent.setClass(activity, MissionShareActivity.class);
				activity.startActivity(intent);
			} else {
				StringBuffer pageUrl = new StringBuffer("http://");
				pageUrl.append(HttpUtils.sDomainName);
				pageUrl.append("/special/missioninfo.php?language=");
				if (PublicUtils.YUYAN == 0) {
					pageUrl.append("fan");
				} else {
					pageUrl.append("jian");
				}
				pageUrl.append("&misstiontype=mission").append(item.getType());
				pageUrl.append("&money=").append(item.money).append("&points=").append(item.points);
				if (item.isComplete) {
					pageUrl.append("&iscomplete=true");
				} else {
					pageUrl.append("&iscomplete=false");
				}
				// Reads the shared logged-in user, so sUserInfo must be set before any row is
				// tapped.
				pageUrl.append("&userid=").append(UserInfoUtils.sUserInfo.getUserId());
				
				Intent intent = new Intent();
				intent.putExtra("title", activity.getResources().getString(R.string.mission_detail_title));
				intent.putExtra("pageurl", pageUrl.toString());
				intent.setClass(activity, WebPageActivity.class);
				activity.startActivity(intent);
			}
		}
		
	}
}
