/*
 * Binds comment beans to recycled comment rows: getView keeps child views in a DetailViewHolder
 * stored as the row's tag, fills text, like state, reward and level from the bean, and starts an
 * asynchronous avatar load. Touches on the like area, avatar and author name post messages to the
 * handler passed in, with the row position as payload. Avatar views are tagged with buildImageKey
 * so DetailImageCallback can find them later through listView, and recycle releases the loader's
 * entries under the same keys.
 */
package com.galnovel.joy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.joy.R;
import com.galnovel.joy.beans.PingLunItemBean;
import com.galnovel.joy.views.PingLunItemView;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PublicPopupWindow;
import com.galnovel.publicutils.views.RoundedImageView;

import java.util.ArrayList;

/**
 * 功能：评论列表的适配器
 */
public class JoyDetailListAdapter extends ArrayAdapter<PingLunItemBean> {
	private final String logTag="HuaTiDetailListAdapter";//当前类的标签
	/**
	 * Searched by DetailImageCallback for the avatar tagged with a given key; rows not currently
	 * in it are never updated.
	 */
	ListView listView;
	private LayoutInflater inflater;
	private Context context=null;
	private TagClickListener clickListener=null;
	private DetailTagTouchListener touchListener=null;
	private PublicPopupWindow popupWindow;
	/**
	 * Target of touch messages 7 and 8; when null, touches are still consumed but no message is
	 * sent.
	 */
	Handler handler=null;
	public JoyDetailListAdapter(Context context, 
			ArrayList<PingLunItemBean> tagList, 
			ListView listView,PublicPopupWindow popWindow,Handler mainHandler) {
		super(context, 0, tagList);
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.listView=listView;
		this.context=context;
		clickListener=new TagClickListener();
		touchListener=new DetailTagTouchListener();
		this.popupWindow=popWindow;
		this.handler=mainHandler;
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		
		DetailViewHolder holder;
		PingLunItemView tempTagView;
		
		// Inflate and look up children only for a fresh row; a recycled row reuses the holder in
		// its tag, so every field below is rebound on each call or it would show the previous
		// item's data.
		if (convertView == null) {
			holder = new DetailViewHolder();
			
			tempTagView=(PingLunItemView)inflater.inflate(R.layout.joy_detail_pinglunitem, null);
			// The popup window and handler are handed to the row only at inflation, not on reuse.
			tempTagView.initPingLunPopWindow(popupWindow, handler);
			
			holder.typeView=(TextView)tempTagView.findViewById(R.id.pinglun_type);
			holder.likeCountView=(TextView)tempTagView.findViewById(R.id.pinglun_zantip);
			holder.zanAddView=(TextView)tempTagView.findViewById(R.id.pinglun_zan_addtip);
			holder.authorNameView=(TextView)tempTagView.findViewById(R.id.pinglun_authorname);
			holder.timeView=(TextView)tempTagView.findViewById(R.id.pinglun_time);
			holder.contentView=(TextView)tempTagView.findViewById(R.id.pinglun_content);
			holder.avatarView=(RoundedImageView)tempTagView.findViewById(R.id.pinglun_imageview);
			holder.zanLayout=tempTagView.findViewById(R.id.zan_layout);
			holder.zanImageView=(ImageView)tempTagView.findViewById(R.id.zan_imageview);
			
			holder.levelView=(TextView)tempTagView.findViewById(R.id.level_tip);
			holder.levelNameView=(TextView)tempTagView.findViewById(R.id.levelname_tip);
			
			holder.rewardLayout=tempTagView.findViewById(R.id.reward_layout);
			holder.rewardView=(TextView)tempTagView.findViewById(R.id.reward_textview);
			
			tempTagView.setTag(holder);
			convertView=tempTagView;
		} else {
			holder = (DetailViewHolder)convertView.getTag();
			tempTagView=(PingLunItemView)convertView;
		}

		// The like area carries the bare position as its plain tag, which
		// DetailAvatarTouchListener sends as the message payload.
		holder.zanLayout.setTag(Integer.valueOf(position));
		holder.zanLayout.setOnTouchListener(new DetailAvatarTouchListener(this));
		tempTagView.setPosition(position);
		final PingLunItemBean detailBean=getItem(position);
		
		int rewardMoney=detailBean.rewardMoney;
		// The reward row shows only for positive amounts; zero or less hides it so a recycled row
		// does not keep an old reward.
		if(rewardMoney>0)
		{
			holder.rewardLayout.setVisibility(View.VISIBLE);
			String rewardTip=PublicUtils.sCurrentContext.getResources().getString(R.string.joy_pinglunxingbi_tip);
			holder.rewardView.setText(String.format(rewardTip, Integer.valueOf(rewardMoney)));
		}else
		{
			holder.rewardLayout.setVisibility(View.GONE);
		}
		
		String zanstr=String.format(context.getResources().getString(R.string.joy_detail_pinglun_zan),
				Integer.valueOf(detailBean.getLikeIt()));
		holder.likeCountView.setText(zanstr);
		// Both branches set both icon and color because the row may be recycled from an item with
		// the other like state.
		if(detailBean.isLike)
		{
			holder.zanImageView.setBackgroundResource(R.drawable.joy_detail_yizan_icon);
			holder.likeCountView.setTextColor(context.getResources().getColor(R.color.taoluncolor));
		}else
		{
			holder.zanImageView.setBackgroundResource(R.drawable.joy_detail_zan_icon);
			holder.likeCountView.setTextColor(context.getResources().getColor(R.color.joy_detail_pinglunotherinfo_color));
		}
		// Type 0 shows the hot label, type 1 the new label, any other value hides it.
		if(detailBean.getItemType()==0)
		{
			holder.typeView.setVisibility(View.VISIBLE);
			holder.typeView.setText(R.string.joy_detail_pinglunhot_tip);
		}else if(detailBean.getItemType()==1)
		{
			holder.typeView.setVisibility(View.VISIBLE);
			holder.typeView.setText(R.string.joy_detail_pinglunnew_tip);
		}else
		{
			holder.typeView.setVisibility(View.GONE);
		}
		// The +1 tip animates only while the bean's addZan flag is set; when the animation ends
		// the flag is cleared, so a later bind of this row hides the tip instead of replaying it.
		if(detailBean.isAddZan())
		{
			holder.zanAddView.setVisibility(View.VISIBLE);
			Animation fadeAnimation=AnimationUtils.loadAnimation(context, R.anim.joy_detail_zanadd);
			fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationEnd(Animation arg0) {
					detailBean.setAddZan(false);
				}

				public void onAnimationRepeat(Animation arg0) {
				}

				public void onAnimationStart(Animation arg0) {
				}
			});
			holder.zanAddView.startAnimation(fadeAnimation);
		}else
		{
			holder.zanAddView.setVisibility(View.GONE);
		}
		holder.authorNameView.setText(detailBean.getUserName());
		String levelTip=context.getResources().getString(R.string.joy_detail_level_tip);
		holder.levelView.setText(String.format(levelTip, Integer.valueOf(detailBean.levelId)));
		holder.levelNameView.setText(detailBean.levelName);
		holder.timeView.setText(detailBean.getAddTimeStr());
		holder.contentView.setText(detailBean.getBuilder());
		// Key is logTag, then the position, then the author picture address, e.g. position 3 gives
		// "HuaTiDetailListAdapter3" followed by that address; DetailImageCallback rebuilds the
		// same key to find this view.
		String imageKey=buildImageKey(position);
		holder.avatarView.setTag(imageKey);
		if (detailBean.getAuthorPic() != null)
		{
			// The loader returns the drawable if it is already cached; otherwise the placeholder
			// is shown and DetailImageCallback sets the image once loading finishes.
			Drawable cachedImage = PublicUtils.getImageLoader(context)
					.loadDrawable(position, detailBean.getAuthorPic(),
							new DetailImageCallback(this), true,imageKey);
			
			if (cachedImage == null) {
				holder.avatarView.setImageResource(R.drawable.public_noauthorpic_icon);
			}else
			{
				holder.avatarView.setImageDrawable(cachedImage);
			}
		} else {
			holder.avatarView.setImageResource(R.drawable.public_noauthorpic_icon);
		}
		
		// The position goes under tag_two because the plain tag already holds the image key.
		holder.avatarView.setTag(R.id.tag_two, Integer.valueOf(position));
		holder.avatarView.setOnTouchListener(touchListener);
		holder.authorNameView.setTag(R.id.tag_two, Integer.valueOf(position));
		holder.authorNameView.setOnTouchListener(touchListener);
		
		// tag_one keeps the position for TagClickListener.
		convertView.setTag(R.id.tag_one,Integer.valueOf(position));
		convertView.setOnClickListener(clickListener);
		return convertView;
	}


	class TagClickListener implements View.OnClickListener
	{
		public void onClick(View v) {
			int position=((Integer)v.getTag(R.id.tag_one)).intValue();
		}
	}
	
	/**
	 * Shared by avatar and author name; on finger-lift posts message 8 with the tag_two position,
	 * and returns true so these views consume all their touches.
	 */
	class DetailTagTouchListener implements View.OnTouchListener
	{
		public boolean onTouch(View view, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_UP)
			{
				if(handler!=null)
				{
					handler.sendMessage(handler.obtainMessage(8,view.getTag(R.id.tag_two)));
				}
			}
			return true;
		}
	}

	/**
	 * Builds the avatar lookup key for a position; for a position at or past getCount the key
	 * stays as initialised.
	 */
	final String buildImageKey(int position)
	{
		String key="";
		if(position<getCount())
		{
			PingLunItemBean tempBean=getItem(position);
			StringBuffer sb=new StringBuffer(logTag);
			sb.append(position).append(tempBean.getAuthorPic());
			key=sb.toString();
		}
		return key;
	}
	static class DetailViewHolder {
		TextView likeCountView;
		TextView zanAddView;
		TextView typeView;
		TextView authorNameView;
		TextView timeView;
		TextView contentView;
		RoundedImageView avatarView;
		View zanLayout;
		ImageView zanImageView;
		TextView levelView;
		TextView levelNameView;
		View rewardLayout;
		TextView rewardView;
	}

	/**
	 * Releases the loader's avatar entries by rebuilding each position's key, so it has to run
	 * while the items are still in the adapter, since keys are built from getItem.
	 */
	public void recycle()
	{
		for (int i = 0; i < this.getCount(); i++) {
			PublicUtils.getImageLoader(context).recycle(buildImageKey(i)); 
		}
	}
}
