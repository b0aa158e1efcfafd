/*
 * Binds a list of HuaTiItemBean topics to list rows and opens HuaTiDetailActivity when a row is
 * tapped. getView reuses recycled rows through a ViewHolder, fills the text fields, requests the
 * author picture from the shared image loader and the post picture from PublicPicView, and stores
 * the row position under a keyed tag. One ItemClickListener reads that position back to pick the
 * item. getAuthorPicTag builds the tag used both in getView and in HuaTiListImageCallback, so a
 * late image can find its row only while the two agree.
 */
package com.galnovel.xiaozu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicImageLoader;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PublicPicView;
import com.galnovel.publicutils.views.RoundedImageView;
import com.galnovel.xiaozu.HuaTiDetailActivity;
import com.galnovel.xiaozu.R;
import com.galnovel.xiaozu.beans.HuaTiItemBean;

import java.util.ArrayList;

public class HuaTiListAdapter extends ArrayAdapter<HuaTiItemBean>{
	/**
	 * Prefix of every image tag this adapter builds; getAuthorPicTag and getPicArrayTag each
	 * declare a local named tag, so they reach this field as this.tag.
	 */
	private final String tag = "HuaTiListAdapter";
	private LayoutInflater inflater;
	private Context context = null;
	/**
	 * Package-private so HuaTiListImageCallback can search this list for a tagged face view.
	 */
	ListView listView;
	private ItemClickListener clickListener = null;
	/**
	 * Set on each click to the tapped item, alongside the intent extra; being static, it holds
	 * only the most recent item across all instances.
	 */
	public static HuaTiItemBean currentItem = null;

	public HuaTiListAdapter(Context context, ArrayList<HuaTiItemBean> objects,ListView lv) {
		super(context, 0, objects);
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = lv;
		this.context = context;
		clickListener = new ItemClickListener();
	}
	/**
	 * Caches a row's child views once per inflated row; it is stored as the row's plain tag so
	 * recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView contentView = null;
		TextView timeView = null;
		TextView hotView = null;
		TextView authorView = null;
		TextView levelNameView = null;
		TextView levelTipView = null;
		TextView rewardView = null;
		TextView likeView = null;
		PublicPicView picView = null;
		View rightLayout = null;
		RoundedImageView faceView = null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(
					R.layout.xiaozu_huatilist_listitem, null);
			holder.contentView = (TextView)convertView.findViewById(R.id.huati_content);
			holder.timeView = (TextView)convertView.findViewById(R.id.huati_time);
			holder.hotView = (TextView)convertView.findViewById(R.id.huati_hot);
			holder.authorView = (TextView)convertView.findViewById(R.id.huati_author);
			holder.levelNameView = (TextView)convertView.findViewById(R.id.levelname_tip);
			holder.levelTipView = (TextView)convertView.findViewById(R.id.level_tip);
			holder.rewardView = (TextView)convertView.findViewById(R.id.reward_textview);
			holder.likeView = (TextView)convertView.findViewById(R.id.huati_like);
			holder.picView = (PublicPicView)convertView.findViewById(R.id.huati_tupian);
			holder.rightLayout = convertView.findViewById(R.id.right_layout);
			holder.faceView = (RoundedImageView)convertView.findViewById(
					R.id.gengduo_face_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HuaTiItemBean bean = getItem(position);
		String hotHintStr = this.context.getResources().getString(R.string.xiaozu_detail_huatihot);
		StringBuffer sbContentTitle = new StringBuffer();
		sbContentTitle.append(bean.getTitle()).append(" ").append(bean.getContent());
		holder.contentView.setText(sbContentTitle.toString());
		hotHintStr = String.format(hotHintStr, bean.getHotCount());
		holder.timeView.setText(bean.getPublishTimeStr());	
		holder.authorView.setText(bean.getAuthorName());
		holder.hotView.setText(hotHintStr);
		holder.levelNameView.setText(bean.getLevelName());
		String levelTipStr = PublicUtils.sCurrentContext.getResources().getString(R.string.xiaozu_level_tip);
		levelTipStr = String.format(levelTipStr, bean.getLevelId());
		holder.levelTipView.setText(levelTipStr);
		int reward = bean.getRewardMoney();
		// Only a positive reward shows the right-hand reward block; zero or less hides it with
		// GONE, which also frees its space in the row.
		if (reward > 0) {
			holder.rightLayout.setVisibility(View.VISIBLE);
			String rewardStr = PublicUtils.sCurrentContext.getResources().getString(R.string.xiaozu_xingbi_tip);
			rewardStr = String.format(rewardStr, reward);
			holder.rewardView.setText(rewardStr);
		} else {
			holder.rightLayout.setVisibility(View.GONE);
		}
		holder.likeView.setText(String.valueOf(bean.getLikeIt()));
		// The face view is retagged on every bind, so a recycled row drops its old key and a late
		// image for the old position no longer matches it.
		String tag = getAuthorPicTag(position);
		holder.faceView.setTag(tag);
		//作者图标
		if (bean.getAuthorPic() != null) {
			PublicImageLoader imageLoader = PublicUtils.getImageLoader(context);
			Drawable authorDrawable = imageLoader.loadDrawable(position,
					bean.getAuthorPic(),
					new HuaTiListImageCallback(this),
					true, tag, true);
			// Without a drawable returned here the placeholder icon is shown; the
			// HuaTiListImageCallback passed in is how a drawable reaches this tagged view
			// afterwards.
			if (authorDrawable == null) {
				holder.faceView.setImageResource(R.drawable.public_noauthorpic_icon);
			} else {
				holder.faceView.setImageDrawable(authorDrawable);
			}
		}
		else {
			holder.faceView.setImageResource(R.drawable.public_noauthorpic_icon);
		}
		if (bean.getHavePic() == 0) { // 没有图片
			holder.picView.setVisibility(View.GONE);
		}
		else {
			holder.picView.setVisibility(View.VISIBLE);
			if (bean.getPicArray() != null && bean.getPicArray().length > 0) {
				StringBuffer picUrl = new StringBuffer("http://");
				picUrl.append(HttpUtils.sDomainName).append("/").append(bean.getPicArray()[0]);
				String url = picUrl.toString();
				holder.picView.loadImage(url);

			} else {
				holder.picView.setVisibility(View.GONE);
			}
		}
		//这句代码用来表示元素位置
		convertView.setTag(R.id.tag_one, position);
		// One shared listener serves every row and tells rows apart only by the position tag set
		// just above.
		convertView.setOnClickListener(clickListener);
		return convertView;
	}
	class ItemClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Reads the position stored under R.id.tag_one by getView; the plain tag holds the
			// ViewHolder, so the keyed slot keeps the two apart.
			int position = (Integer)v.getTag(R.id.tag_one);
			HuaTiItemBean o = getItem(position);
			Intent intent = new Intent();
			intent.setClass(context, HuaTiDetailActivity.class);
			intent.putExtra("item", o);
			HuaTiListAdapter.currentItem = o;
			context.startActivity(intent);
		}
	}
	/**
	 * Builds prefix, position and author picture, for example HuaTiListAdapter3p.png for position
	 * 3 and picture p.png; a position at or past getCount yields an empty string, and a null
	 * picture appends the text null.
	 */
	final String getAuthorPicTag(final int position) {
		String tag = "";
		if (position < getCount()) {
			HuaTiItemBean bean = getItem(position);
			StringBuffer picUrl = new StringBuffer(this.tag);
			picUrl.append(position);
			picUrl.append(bean.getAuthorPic());
			tag = picUrl.toString();
		}
		return tag;
	}
	/**
	 * Builds the prefix plus the full url of the first picture, or just the prefix when there is
	 * none; an id at or past getCount yields an empty string.
	 */
	private String getPicArrayTag(final int id) {
		String tag = "";
		if (id < getCount()) {
			HuaTiItemBean bean = getItem(id);
			if (bean.getPicArray() != null && bean.getPicArray().length > 0) {
				String picName = bean.getPicArray()[0];
				StringBuffer picUrl = new StringBuffer(this.tag);
				picUrl.append("http://");
				picUrl.append(HttpUtils.sDomainName);
				picUrl.append("/").append(picName);
				tag = picUrl.toString();
			} else {
				tag = this.tag;
			}
		}
		return tag;
	}
}
