/*
 * Presents UserInfoActivity's profile rows and, when a row is tapped, opens the editor that
 * matches its tip string. updateItems turns each row's index, its value or fields of
 * UserInfoUtils.sUserInfo into the xianshi text that getView shows, then redraws. Taps go through
 * one shared ItemClickListener, which finds the row from the position stored in the view's tag_one
 * tag. Text rows open other activities with request codes 0, 1 and 5. The birthday row and the
 * three index rows are edited in place, through a date dialog or ChooseMenu.
 */
package com.galnovel.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.galnovel.login.beans.UserInfoBean;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.ChooseMenu;

import java.util.ArrayList;
import java.util.Calendar;

public class UserInfoListAdapter extends ArrayAdapter<UserInfoBean> {
	// 活动
	private Activity activity = null;
	// 布局转换器
	private LayoutInflater inflater;
	/**
	 * One listener instance serves every row; getView tags each row view with its position so the
	 * listener can find the row.
	 */
	private ItemClickListener itemClickListener = null;

	public UserInfoListAdapter(Activity activity,
			ArrayList<UserInfoBean> infoItems) {
		super(activity, 0, infoItems);
		this.activity = activity;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.itemClickListener = new ItemClickListener();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// Row views are recycled. A new view is inflated and given an ItemViewHolder only when
		// convertView is null; otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = inflater.inflate(R.layout.userinfo_listview_item, null);
			holder.tipView = (TextView) convertView.findViewById(R.id.item_tip);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.item_content);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		UserInfoBean infoBean = getItem(position);
		holder.tipView.setText(infoBean.tipRes);
		holder.contentView.setText(infoBean.xianshi);
		// The position is set again on every call because a recycled view may now show a different
		// row.
		convertView.setTag(R.id.tag_one, Integer.valueOf(position));
		convertView.setOnClickListener(itemClickListener);	
		return convertView;
	}
	
	/**
	 * Recomputes xianshi for every row and calls notifyDataSetChanged once at the end. An index of
	 * -1 or an empty value shows the weishezhi text. An index outside its string array leaves the
	 * old xianshi in place, e.g. index 12 against a 12-entry array. The nicheng and jifen rows
	 * read sUserInfo. The qianming row first copies sUserInfo.qianming into its value, and the
	 * other rows use their own fields.
	 */
	public void updateItems() {
		for (int i = 0; i < this.getCount(); i++) {
			UserInfoBean item = this.getItem(i);
			if (item.tipRes == R.string.userinfo_nicheng_tip) {
				item.xianshi = UserInfoUtils.sUserInfo.getName();
			} else if (item.tipRes == R.string.userinfo_pwd_tip) {
				item.xianshi = activity.getResources().getString(
						R.string.userinfo_pwd_content);
			} else if (item.tipRes == R.string.userinfo_jifen_tip) {
				StringBuffer temp = new StringBuffer();
				String tip = PublicUtils.sCurrentContext.getResources()
						.getString(R.string.userinfo_jifen);
				// The jifen format string receives points first and then level. It is read through
				// PublicUtils.sCurrentContext rather than through this activity.
				temp.append(String.format(tip,
						UserInfoUtils.sUserInfo.getUserPoints(),
						UserInfoUtils.sUserInfo.getLevel()));
				item.xianshi = temp.toString();
			} else if (item.tipRes == R.string.userinfo_xingzuo_tip) {
				if (item.selectedIndex == -1) {
					item.xianshi = activity.getResources().getString(
							R.string.userinfo_weishezhi);
				} else {
					String[] tips = activity.getResources().getStringArray(
							R.array.public_xingzuo);
					if (item.selectedIndex >= 0
							&& item.selectedIndex < tips.length)
						item.xianshi = tips[item.selectedIndex];
				}
			} else if (item.tipRes == R.string.userinfo_birthday_tip) {
				if ("".equals(item.value))
					item.xianshi = activity.getResources().getString(
							R.string.userinfo_weishezhi);
				else
					item.xianshi = item.value;
			} else if (item.tipRes == R.string.userinfo_xingbie_tip) {
				if (item.selectedIndex == -1) {
					item.xianshi = activity.getResources().getString(
							R.string.userinfo_weishezhi);
				} else {
					String[] tips = activity.getResources().getStringArray(
							R.array.public_xingbie);
					if (item.selectedIndex >= 0
							&& item.selectedIndex < tips.length)
						item.xianshi = tips[item.selectedIndex];
				}
			} else if (item.tipRes == R.string.userinfo_xuexing_tip) {
				if (item.selectedIndex == -1) {
					item.xianshi = activity.getResources().getString(
							R.string.userinfo_weishezhi);
				} else {
					String[] tips = activity.getResources().getStringArray(
							R.array.public_xuexing);
					if (item.selectedIndex >= 0
							&& item.selectedIndex < tips.length)
						item.xianshi = tips[item.selectedIndex];
				}
			} else if (item.tipRes == R.string.userinfo_qianming_tip) {
				item.value = UserInfoUtils.sUserInfo.qianming;
				if ("".equals(item.value))
					item.xianshi = activity.getResources().getString(
							R.string.userinfo_weishezhi);
				else
					item.xianshi = item.value;
			}
		}
		this.notifyDataSetChanged();
	}

	static class ItemViewHolder {
		TextView tipView;
		TextView contentView;
	}

	class ItemClickListener implements View.OnClickListener {
		final UserInfoListAdapter adapter = UserInfoListAdapter.this;
		@Override
		public void onClick(View view) {
			// Reads the position that getView stored; the Integer cast relies on that tag having
			// been set.
			int position = ((Integer) view.getTag(R.id.tag_one)).intValue();
			UserInfoBean item = getItem(position);
			// The menu listener is built on every tap but used only by the three ChooseMenu rows.
			ChooseMenuItemListener menuListener = new ChooseMenuItemListener(this, item);		
			if (item.tipRes == R.string.userinfo_nicheng_tip) {
				Intent intent = new Intent();
				intent.setClass(activity,ModifyNiChengActivity.class);
				// Request codes 0 and 5 make UserInfoActivity.onActivityResult refresh the list.
				activity.startActivityForResult(intent, 0);
			} else if (item.tipRes == R.string.userinfo_pwd_tip) {
				Intent intent = new Intent();
				intent.setClass(activity, ModifyPwdActivity.class);
				activity.startActivityForResult(intent, 1);
			} else if (item.tipRes == R.string.userinfo_jifen_tip) {
				// 积分项点击无操作
			} else if (item.tipRes == R.string.userinfo_birthday_tip) {
				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.userinfo_datepicker);
				dialog.setCanceledOnTouchOutside(true);
				final DatePicker datePicker = (DatePicker) dialog
						.findViewById(R.id.datepicker);
				// The picker starts on today's date, not on the row's saved birthday, and the same
				// date is passed to the confirm listener.
				final Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int dayofmonth = calendar.get(Calendar.DAY_OF_MONTH);
				datePicker.init(year, month, dayofmonth,
						new DatePickerChangeListener(this));
				Button datePickerConfirmButton = (Button) dialog
						.findViewById(R.id.confirm);
				datePickerConfirmButton.setOnClickListener(new DateConfirmListener(this,
						year, month, dayofmonth, datePicker, item, dialog));
				Button datePickerCancelButton = (Button) dialog
						.findViewById(R.id.cancel);
				datePickerCancelButton
						.setOnClickListener(new DialogDismissListener(this, dialog));
				WindowManager.LayoutParams dialogAttrs = dialog.getWindow()
						.getAttributes();
				// The dialog is seven eighths of the screen width, e.g. a screenWidth of 720 gives
				// 630; the width is set before show.
				dialogAttrs.width = (PublicUtils.screenWidth * 7 / 8);
				dialog.show();
			} else if (item.tipRes == R.string.userinfo_xingzuo_tip) {
				// Each menu receives the row's current index, which is -1 while the field is
				// unset.
				ChooseMenu.show(activity, menuListener,
						R.array.public_xingzuo,item.selectedIndex);
			} else if (item.tipRes == R.string.userinfo_xingbie_tip) {
				ChooseMenu.show(activity, menuListener,
						R.array.public_xingbie,item.selectedIndex);
			} else if (item.tipRes == R.string.userinfo_xuexing_tip) {
				ChooseMenu.show(activity, menuListener,
						R.array.public_xuexing,item.selectedIndex);
			} else if (item.tipRes == R.string.userinfo_qianming_tip) {
				Intent intent = new Intent();
				intent.setClass(activity, ModifyQianMingActivity.class);
				activity.startActivityForResult(intent, 5);
			}
		}
	}
}
