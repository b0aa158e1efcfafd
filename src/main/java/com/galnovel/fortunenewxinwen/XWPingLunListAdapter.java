/*
 * Binds XWPingLunItemBean rows into PingLunItemView list rows and reuses recycled views through a
 * ViewHolder stored as the view's tag. getView fills every child from the item on each call and
 * starts the like-increment animation when the item asks for it. It also requests the author
 * picture from the shared image loader under a key built from the position and the picture
 * address. Touches on the avatar or the author name post the row position to the supplied Handler,
 * and recycle releases the loader's entry for every current key.
 */
package com.galnovel.fortunenewxinwen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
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

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.joy.views.PingLunItemView;
import com.galnovel.publicutils.views.PublicPopupWindow;
import com.galnovel.publicutils.views.RoundedImageView;

import java.util.ArrayList;

public class XWPingLunListAdapter extends ArrayAdapter<XWPingLunItemBean> {

	private final String tag = "XWPingLunListAdapter";

	private LayoutInflater inflater;
	ListView listView;

	private PublicPopupWindow popupWindow;

	// 上下文
	private Context context = null;

	Handler handler = null;

	public XWPingLunListAdapter(Context context,
			ArrayList<XWPingLunItemBean> items, ListView listView,
			PublicPopupWindow popupWindow, Handler handler) {
		super(context, 0, items);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
		this.context = context;
		itemClickListener = new ItemClickListener();
		itemTouchListener = new ItemTouchListener();
		this.popupWindow = popupWindow;
		this.handler = handler;
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById; each inflated row holds one
	 * holder in its plain tag.
	 */
	static class ViewHolder {
		TextView typeView;// 热评，最新的标识
		TextView zanTip;// 赞的图标和数目
		TextView zanAddTip;// 赞增加的提示
		TextView authorNameView;// 作者名字
		TextView timeView;// 评论时间
		TextView contentView;// 评论内容
		// 评论作者头像
		RoundedImageView authorImageView;
		// 赞的整个布局
		View zanLayout;
		// 赞的图片
		ImageView zanImageView;
		// 等级提示
		TextView levelTip;
		// 等级提示
		TextView levelNameTip;
		// 用户的打赏信息
		View rewardLayout;
		TextView rewardTextView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PingLunItemView view = null;
		ViewHolder holder = null;
		// Only a newly inflated row gets its popup wired and its holder built; a recycled row
		// already has both.
		if (convertView == null) {
			holder = new ViewHolder();
			view = (PingLunItemView) inflater.inflate(
					R.layout.xw_detail_pinglunitem, null);
			view.initPingLunPopWindow(popupWindow, handler);
			holder.typeView = (TextView) view
					.findViewById(R.id.pinglun_type);
			holder.zanTip = (TextView) view
					.findViewById(R.id.pinglun_zantip);
			holder.zanAddTip = (TextView) view
					.findViewById(R.id.pinglun_zan_addtip);
			holder.authorNameView = (TextView) view
					.findViewById(R.id.pinglun_authorname);
			holder.timeView = (TextView) view
					.findViewById(R.id.pinglun_time);
			holder.contentView = (TextView) view
					.findViewById(R.id.pinglun_content);
			holder.authorImageView = (RoundedImageView) view
					.findViewById(R.id.pinglun_imageview);

			holder.zanLayout = view
					.findViewById(R.id.zan_layout);
			holder.zanImageView = (ImageView) view
					.findViewById(R.id.zan_imageview);

			holder.levelTip = (TextView) view
					.findViewById(R.id.level_tip);
			holder.levelNameTip = (TextView) view
					.findViewById(R.id.levelname_tip);

			holder.rewardLayout = view
					.findViewById(R.id.reward_layout);
			holder.rewardTextView = (TextView) view
					.findViewById(R.id.reward_textview);

			view.setTag(holder);
			convertView = view;
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = (PingLunItemView) convertView;
		}

		// Position tags and listeners are set on every bind because a recycled row may now show a
		// different position.
		holder.zanLayout.setTag(position);
		holder.zanLayout.setOnTouchListener(new PingLunTouchListener(this));
		view.setPosition(position);
		XWPingLunItemBean item = getItem(position);

		// 打赏过的用户显示打赏的星币数目
		if (item.rewardMoney > 0) {
			holder.rewardLayout.setVisibility(View.VISIBLE);

			// Reads the string through PublicUtils.sCurrentContext, not the adapter's context, and
			// formats it with the reward count.
			String tmpTip = PublicUtils.sCurrentContext.getResources()
					.getString(R.string.xw_pinglunxingbi_tip);
			holder.rewardTextView.setText(String.format(tmpTip,
					item.rewardMoney));
		} else {
			holder.rewardLayout.setVisibility(View.GONE);
		}

		// 赞的数目的展示
		String zanNum = context.getResources().getString(
				R.string.xw_detail_pinglun_zan);
		// The like-count format string takes getLikeIt as its argument.
		String zanTip = String.format(zanNum, item.getLikeIt());
		holder.zanTip.setText(zanTip);

		if (item.isLike) {
			holder.zanImageView.setBackgroundResource(R.drawable.xw_detail_yizan_icon);
			holder.zanTip.setTextColor(context.getResources().getColor(
					R.color.taoluncolor));
		} else {
			holder.zanImageView.setBackgroundResource(R.drawable.xw_detail_zan_icon);
			holder.zanTip.setTextColor(context.getResources().getColor(
					R.color.xw_detail_pinglunotherinfo_color));
		}

		// 看显示是否热评或最新
		if (item.getItemType() == XWPingLunItemBean.HOT_TYPE) {
			holder.typeView.setVisibility(View.VISIBLE);
			holder.typeView.setText(R.string.xinwen_detail_pinglunhot_tip);
		} else if (item.getItemType() == XWPingLunItemBean.NEW_TYPE) {
			holder.typeView.setVisibility(View.VISIBLE);
			holder.typeView.setText(R.string.xinwen_detail_pinglunnew_tip);
		} else {
			holder.typeView.setVisibility(View.GONE);
		}
		// 是否新增赞
		if (item.isAddZan()) {
			// Shown and animated only for items flagged with setAddZan(true); ZanAnimationListener
			// receives this adapter and the item.
			holder.zanAddTip.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.xw_detail_zanadd);
			anim.setAnimationListener(new ZanAnimationListener(this, item));
			holder.zanAddTip.startAnimation(anim);
		} else {
			holder.zanAddTip.setVisibility(View.GONE);
		}

		holder.authorNameView.setText(item.getUserName());

		String levelTipTmp = context.getResources().getString(
				R.string.xw_detail_level_tip);
		// levelId is 0 when the reply had an empty or missing level_id.
		holder.levelTip.setText(String.format(levelTipTmp, item.levelId));
		holder.levelNameTip.setText(item.levelName);
		// 评论的时间
		holder.timeView.setText(item.getAddTimeStr());
		// getBuilder is null until processContent has run on non-null content.
		holder.contentView.setText(item.getBuilder());

		// The key is set as the image view's plain tag before loading, and the loader receives the
		// same key.
		String imageKey = getImageKey(position);
		holder.authorImageView.setTag(imageKey);
		// 放出获得的作者图片
		if (item.getAuthorPic() != null) {
			// 得到对应的位图
			Drawable drawable = PublicUtils.getImageLoader(context)
					.loadDrawable(position, item.getAuthorPic(),
							new PingLunImageCallback(this), true, imageKey);
			// Each branch gives the view an image here, so a recycled row never keeps the previous
			// author's picture.
			if (drawable == null) {
				holder.authorImageView
						.setImageResource(R.drawable.public_noauthorpic_icon);
			} else {
				holder.authorImageView.setImageDrawable(drawable);
			}
		} else {
			// 这个不通过异步下载
			holder.authorImageView
					.setImageResource(R.drawable.public_noauthorpic_icon);
		}

		// R.id.tag_two holds the position that ItemTouchListener posts to the handler.
		holder.authorImageView.setTag(R.id.tag_two, position);
		holder.authorImageView.setOnTouchListener(itemTouchListener);

		holder.authorNameView.setTag(R.id.tag_two, position);
		holder.authorNameView.setOnTouchListener(itemTouchListener);

		// R.id.tag_one holds the position that ItemClickListener reads.
		convertView.setTag(R.id.tag_one, position);
		convertView.setOnClickListener(itemClickListener);

		return convertView;
	}

	/**
	 * Example: position 3 with picture address p gives "XWPingLunListAdapter3" followed by p. A
	 * position at or beyond getCount gives an empty key.
	 */
	final String getImageKey(int position) {
		String key = "";
		if (position < this.getCount()) {
			XWPingLunItemBean item = getItem(position);
			StringBuffer stringBuffer = new StringBuffer(tag);
			stringBuffer.append(position).append(item.getAuthorPic());
			key = stringBuffer.toString();
		}
		return key;
	}

	// 释放每一条的未使用图片的内存占用
	public void recycle() {
		// Walks every current position and asks the shared loader to recycle that row's key; keys
		// for rows no longer in the adapter are not visited.
		for (int i = 0; i < getCount(); i++) {
			String key = getImageKey(i);
			PublicUtils.getImageLoader(context).recycle(key);
		}
	}

	// Position对应的点击事件
	class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.tag_one);
		}

	}

	/**
	 * Field initializers run before the constructor body, so the listeners created in the
	 * constructor are kept rather than reset to null.
	 */
	private ItemClickListener itemClickListener = null;
	private ItemTouchListener itemTouchListener = null;

	// 头像和作者名字的触摸事件，抬起时把位置发给handler
	class ItemTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_UP posts a message: what is 8 and obj is the position from R.id.tag_two.
			// Nothing is posted when no handler was given.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (handler != null) {
					Message msg = handler.obtainMessage(8,
							v.getTag(R.id.tag_two));
					handler.sendMessage(msg);
				}
			}
			// Returning true for every event, ACTION_DOWN included, keeps the gesture with this
			// view, so its ACTION_UP arrives here.
			return true;
		}

	}

}
