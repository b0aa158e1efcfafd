/*
 * Adapter for a wish grid in which each cell layout has fourteen icon slots: nine small, four
 * middle and one big. For every position, getView first hides all slots and clears their
 * animations, because cell views are recycled. It then picks one slot from the item's wishType and
 * smallView, and gives it a background chosen by level and by whether the wish is the user's own.
 * Levels 3 and 4 twinkle while isTwinkle is true. Clicking a slot opens WishDetailActivity for
 * that item.
 */
package com.galnovel.wish;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import java.io.Serializable;
import java.util.ArrayList;

public class WishGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * When false, no slot animates, and each item drawn gets its isTwinkle set to false.
	 */
	public boolean isTwinkle = true;
	private ArrayList<WishItem> items = null;
	private WishItemClickListener itemClickListener = null;
	private MainActivity activity = null;	
	private Animation twinkleAnimation = null;

	/**
	 * Caches only the cell container; the individual slots are still looked up on every getView
	 * call.
	 */
	private static class ViewHolder {
		View itemView;
	}

	public WishGridAdapter(MainActivity activity, ArrayList<WishItem> items) {
		super();
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		itemClickListener = new WishItemClickListener();
		// All twinkling slots share this one Animation instance.
		twinkleAnimation = AnimationUtils.loadAnimation(activity, R.anim.wish_twinkle);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated against the parent for its layout params but not attached, as AdapterView
			// requires.
			view = inflater.inflate(R.layout.wish_grid_item, parent, false);
			holder = new ViewHolder();
			holder.itemView = view.findViewById(R.id.wish_layout);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// 小图标的项
		ImageButton smallItem01 = (ImageButton) holder.itemView.findViewById(R.id.small_item01);
		ImageButton smallItem02 = (ImageButton) holder.itemView.findViewById(R.id.small_item02);
		ImageButton smallItem03 = (ImageButton) holder.itemView.findViewById(R.id.small_item03);
		ImageButton smallItem04 = (ImageButton) holder.itemView.findViewById(R.id.small_item04);
		ImageButton smallItem05 = (ImageButton) holder.itemView.findViewById(R.id.small_item05);
		ImageButton smallItem06 = (ImageButton) holder.itemView.findViewById(R.id.small_item06);
		ImageButton smallItem07 = (ImageButton) holder.itemView.findViewById(R.id.small_item07);
		ImageButton smallItem08 = (ImageButton) holder.itemView.findViewById(R.id.small_item08);
		ImageButton smallItem09 = (ImageButton) holder.itemView.findViewById(R.id.small_item09);
		// 中等图标的项
		ImageButton middleItem01 = (ImageButton) view.findViewById(R.id.middle_item01);
		ImageButton middleItem02 = (ImageButton) view.findViewById(R.id.middle_item02);
		ImageButton middleItem03 = (ImageButton) view.findViewById(R.id.middle_item03);
		ImageButton middleItem04 = (ImageButton) view.findViewById(R.id.middle_item04);
		
		ImageButton bigItem = (ImageButton)view.findViewById(R.id.big_item);
		
		// Reset every slot, since a recycled cell may still show the slot, animation or state left
		// by its previous position.
		smallItem01.setVisibility(View.INVISIBLE);
		smallItem02.setVisibility(View.INVISIBLE);
		smallItem03.setVisibility(View.INVISIBLE);
		smallItem04.setVisibility(View.INVISIBLE);
		smallItem05.setVisibility(View.INVISIBLE);
		smallItem06.setVisibility(View.INVISIBLE);
		smallItem07.setVisibility(View.INVISIBLE);
		smallItem08.setVisibility(View.INVISIBLE);
		smallItem09.setVisibility(View.INVISIBLE);
		middleItem01.setVisibility(View.INVISIBLE);
		middleItem02.setVisibility(View.INVISIBLE);
		middleItem03.setVisibility(View.INVISIBLE);
		middleItem04.setVisibility(View.INVISIBLE);
		bigItem.setVisibility(View.INVISIBLE);

		smallItem01.clearAnimation();
		smallItem02.clearAnimation();
		smallItem03.clearAnimation();
		smallItem04.clearAnimation();
		smallItem05.clearAnimation();
		smallItem06.clearAnimation();
		smallItem07.clearAnimation();
		smallItem08.clearAnimation();
		smallItem09.clearAnimation();
		middleItem01.clearAnimation();
		middleItem02.clearAnimation();
		middleItem03.clearAnimation();
		middleItem04.clearAnimation();
		bigItem.clearAnimation();

		WishItem itemValue = items.get(position);
		ImageButton targView = null;
		// 心愿值为1时，则创建为小的图标				
		if (itemValue.wishType == 1) {
			switch (itemValue.smallView) {
			case 1:
				targView = smallItem01;
				break;
			case 2:
				targView = smallItem02;
				break;
			case 3:
				targView = smallItem03;
				break;
			case 4:
				targView = smallItem04;
				break;
			case 5:
				targView = smallItem05;
				break;
			case 6:
				targView = smallItem06;
				break;
			case 7:
				targView = smallItem07;
				break;
			case 8:
				targView = smallItem08;
				break;
			case 9:
				targView = smallItem09;
				break;
			case 10:
				targView = middleItem01;
				break;
			case 11:
				targView = middleItem02;
				break;
			case 12:
				targView = middleItem03;
				break;
			case 13:
				targView = middleItem04;
				break;
			}
		} else if (itemValue.wishType == 4 || itemValue.wishType == 3 || itemValue.wishType == 2) {
			targView = bigItem;
		}
		// 空的条目则隐藏
		if (itemValue.isEmpty) {
			// An empty item hides the whole cell container, but its slot still gets a tag and a
			// click listener further down.
			holder.itemView.setVisibility(View.INVISIBLE);
			targView.setVisibility(View.INVISIBLE);
		} else {
			holder.itemView.setVisibility(View.VISIBLE);
			targView.setVisibility(View.VISIBLE);			
			// 不能空，那么图标要给个吧
			if (itemValue.wishType == 1) {
				// Cases 1 to 9 fall through to the shared icon01 branch, and cases 10 to 13 fall
				// through to the icon02 branch.
				switch (itemValue.smallView) {
				// 类型1
				case 1:

				case 2:

				case 3:

				case 4:

				case 5:

				case 6:

				case 7:
				case 8:
				case 9:
					if (itemValue.isMyWish()) {
						targView.setBackgroundResource(R.drawable.small_icon01_selected);
					} else {
						targView.setBackgroundResource(R.drawable.small_icon01);
					}
					// mutate gives this view its own drawable state, so the alpha (0 to 255) does
					// not change other views that use the same resource.
					targView.getBackground().mutate().setAlpha(itemValue.alpha);
					// View.setRotation exists only from API 11. Before that, a RotateAnimation
					// with the same start and end angle and fillAfter holds the tilt around the
					// view's centre. For example, rotate 15 keeps the icon turned 15 degrees.
					if (Build.VERSION.SDK_INT < 11){
						RotateAnimation fadeInAnimation = new RotateAnimation(itemValue.rotate, itemValue.rotate, 
				       			RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
						fadeInAnimation.setDuration(10); 
						fadeInAnimation.setFillAfter(true);
						targView.startAnimation(fadeInAnimation);
					}else{
						targView.setRotation(itemValue.rotate);
					}

					break;
				// 类型2
				case 10:

				case 11:

				case 12:

				case 13:
					if (itemValue.isMyWish()) {
						targView.setBackgroundResource(R.drawable.small_icon02_selected);
					} else {
						targView.setBackgroundResource(R.drawable.small_icon02);
					}
					targView.getBackground().mutate().setAlpha(itemValue.alpha);
					if (Build.VERSION.SDK_INT < 11){
						RotateAnimation fadeInAnimation = new RotateAnimation(itemValue.rotate, itemValue.rotate, 
					            RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				       	fadeInAnimation.setDuration(10);			
						fadeInAnimation.setFillAfter(true);
						targView.startAnimation(fadeInAnimation);
					}else{
						targView.setRotation(itemValue.rotate);
					}					
					break;
				}
			} else if (itemValue.wishType == 2) {
				// Only juniorPic 1 or 2 sets a background. Any other value leaves whatever
				// background the recycled slot already had.
				if (itemValue.juniorPic == 1) {
					if (itemValue.isMyWish()) {
						targView.setBackgroundResource(R.drawable.junior_icon_01_selected);
					} else {
						targView.setBackgroundResource(R.drawable.junior_icon_01);
					}
				} else if (itemValue.juniorPic == 2) {
					if (itemValue.isMyWish()) {
						targView.setBackgroundResource(R.drawable.junior_icon_02_selected);
					} else {
						targView.setBackgroundResource(R.drawable.junior_icon_02);
					}
				}
			} else if (itemValue.wishType == 3) {
				if (itemValue.isMyWish()) {
					targView.setBackgroundResource(R.drawable.middle_icon_selected);
				} else {
					targView.setBackgroundResource(R.drawable.middle_icon);
				}
			} else if (itemValue.wishType == 4) {
				if (itemValue.isMyWish()) {
					targView.setBackgroundResource(R.drawable.senior_icon_selected);
				} else {
					targView.setBackgroundResource(R.drawable.senior_icon);
				}
			}
		} 
		// Only levels 3 and 4 start the twinkle animation. All other items have theirs cleared.
		if (isTwinkle) {
			if (itemValue.wishType == 4
					|| itemValue.wishType == 3) {
				targView.startAnimation(twinkleAnimation);
			} else {
				itemValue.isTwinkle = false;
				targView.clearAnimation();
			}
		} else {
			itemValue.isTwinkle = false;
			targView.clearAnimation();
		}
		// The position tag lets WishItemClickListener look the item up again when the slot is
		// clicked.
		targView.setTag(position);
		targView.setOnClickListener(itemClickListener);
		return view;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}


	class WishItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// prepareBg runs before the detail screen starts. The item travels as a Serializable
			// extra, and MainActivity receives the result with request code 2.
			activity.prepareBg();
			int id = (Integer) v.getTag();
			Intent intent = new Intent();
			intent.setClass(activity, WishDetailActivity.class);
			intent.putExtra("item", (Serializable)items.get(id));
			activity.startActivityForResult(intent, 2);
		}
	}
}
