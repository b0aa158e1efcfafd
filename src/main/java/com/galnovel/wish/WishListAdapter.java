/*
 * Binds WishItems to list rows, reusing inflated rows through a ViewHolder kept in the view's tag.
 * Each row shows text, counts, a type icon and an expiry badge, and requests its avatar from the
 * shared image loader under a key built from position and picture URL. One shared click listener
 * opens WishDetailActivity with request code 2, which WishListActivity.onActivityResult handles.
 */
package com.galnovel.wish;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.RoundedImageView;

import java.util.ArrayList;

/**
 * 自定义listview-adapter
 */
public class WishListAdapter extends ArrayAdapter<WishItem>{
	private final String logTag = "WishListAdapter";
	private WishListActivity activity = null;
	//布局工厂
	private LayoutInflater inflater;
	
	//ListView对像
	ListView listView;
	
	//**********adapte-item-click-listener
	private ItemClickListener itemClickListener = null;
	
	//********各类型图标
	private int typeIcons[] = new int[]{
			R.drawable.small_icon02_normal,
			R.drawable.small_icon02_normal,
			R.drawable.junior_icon_01_normal,
			R.drawable.middle_icon_normal,
			R.drawable.senior_icon_normal
	};
	
	/**
	 * 获取数据
	 * @param activity
	 * @param items
	 * @param listView
	 */
	public WishListAdapter( WishListActivity activity, ArrayList<WishItem> items,  ListView listView) {
		super(activity, 0, items);
		this.activity = activity;
		inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
		itemClickListener = new ItemClickListener();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//从items里面获得每一个
		WishItem item = getItem(position);
		ViewHolder holder;
		//如果没有convertView的话，第一次才会执行
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.wish_list_item, null);
			holder.face = (RoundedImageView) convertView.findViewById(R.id.face);
			holder.userName = (TextView) convertView.findViewById(R.id.username);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.timeTip = (TextView) convertView.findViewById(R.id.timetip);
			holder.viewsTip = (TextView) convertView.findViewById(R.id.liulan_tip);
			holder.zhuFuTip = (TextView) convertView.findViewById(R.id.zhufu_tip);
			
			holder.expireIcon = (ImageView) convertView.findViewById(R.id.shixian_icon);
			// The layout's original badge background is saved here so it can be restored after a
			// reused row was switched to wish_guoqi_icon.
			holder.expireIconBg = holder.expireIcon.getBackground();
			holder.detailButton = (ImageView) convertView.findViewById(R.id.imageview);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_imageview);
			
			convertView.setTag(holder);
			
		} else {
			//holder还是第一次的时候的holder
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.userName.setText(item.userName);
		holder.content.setText(item.content);
		holder.timeTip.setText(item.addTimeStr);
		//设置用户名，内容，和时间
		holder.userName.setText(item.userName);
		holder.content.setText(item.content);
		holder.timeTip.setText(item.addTimeStr);
		//设置浏览次数
		String hasReadNum = String.format(activity.getResources().getString(R.string.wish_detail_liulan_tip), item.lookNum);
		holder.viewsTip.setText(hasReadNum);
		//设置祝福数
		String zhuFuNum = String.format(activity.getResources().getString(R.string.wish_detail_zhufu_tip), item.zhuFuNum());
		holder.zhuFuTip.setText(zhuFuNum);
		//设置是否实现
		if(item.wishStatus==2){
			holder.expireIcon.setBackgroundDrawable(holder.expireIconBg);
			holder.expireIcon.setVisibility(View.VISIBLE);
		}else {
			holder.expireIcon.setVisibility(View.INVISIBLE);
			if (item.wishType != 1 && UserInfoUtils.sUserInfo.getUserId()==item.userId &&
					item.expireTime <= WishUtils.sNowTime) {
				holder.expireIcon.setVisibility(View.VISIBLE);
				holder.expireIcon.setBackgroundResource(R.drawable.wish_guoqi_icon);
			}
		}
		holder.typeIcon.setBackgroundResource(typeIcons[item.wishType]);
		
		//获取imagekey值
		String imageKey = buildImageKey(position);
		//用imageView的tag作为状态量
		holder.face.setTag(imageKey);
		if(item.userPic!=null){
			//异步获取drawable
			Drawable drawable = PublicUtils.getImageLoader(activity)
					.loadDrawable(position, item.userPic, new WishListImageCallback(this), true,imageKey);
			// A null drawable shows wish_noauthor_icon; an item with no userPic instead shows
			// public_noauthorpic_icon.
			if(drawable==null){
				holder.face.setImageResource(R.drawable.wish_noauthor_icon);
			}else{
				holder.face.setImageDrawable(drawable);
			}
			
		}else{
			holder.face.setImageResource(R.drawable.public_noauthorpic_icon);
		}
		
		//详细列表点击事件
		holder.detailButton.setTag(R.id.tag_one, position);
		holder.detailButton.setOnClickListener(itemClickListener);
		
		return convertView;
	}
	
	/**
	 * 创建图片唯一key
	 * @param position
	 * @return
	 */
	final String buildImageKey(int position){
		String imageKey = "";
		// A position at or past getCount() yields an empty key.
		if(position<getCount()){
			WishItem item = getItem(position);
			StringBuffer sb = new StringBuffer(logTag);
			sb.append(position).append(item.userPic);
			imageKey = sb.toString();
		}
		return imageKey;
	}
	
	/**
	 * 列表单击事件
	 *
	 */
	class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int position =  (Integer)v.getTag(R.id.tag_one);
			WishItem item = getItem(position);
			//传递到详情页面
			Intent intent = new Intent();
			intent.setClass(activity, WishDetailActivity.class);
			intent.putExtra("item", item);
			// Request code 2 makes WishListActivity.onActivityResult apply the detail screen's
			// delete or update.
			activity.startActivityForResult(intent, 2);
		}
	}
	
	/**
	 * list模板缓存类
	 *
	 */
	static class ViewHolder {
		ImageView expireIcon;
		Drawable expireIconBg;
		ImageView detailButton;
		RoundedImageView face;
		TextView userName;
		TextView content;
		TextView timeTip;
		TextView viewsTip;
		TextView zhuFuTip;
		ImageView typeIcon;
	}
}
