/*
 * Handles picks from the detail menu by asking for confirmation first. Item 0 opens a dialog about
 * the finished state and item 1 opens a delete dialog, and each dialog hands its confirm to a
 * listener that calls back into the activity.
 */
package com.galnovel.wish;

import android.view.View;

import com.galnovel.publicutils.PublicUtils;

class WishDetailMenuSelectedListener implements PopMenu.OnItemSelectedListener {
		final WishDetailActivity detailActivity;

		WishDetailMenuSelectedListener(WishDetailActivity detailActivity) {
			this.detailActivity = detailActivity;
		}

		@Override
		public void selected(View view, PopMenu.Item item, int position) {
			if (item.id == 0) {
				
				int tiptext = R.string.wish_shixian_tip;
				// A wish with status 2 gets the wish_weishixian_tip text, and every other status
				// gets wish_shixian_tip.
				if(detailActivity.wishItem.wishStatus==2){
					tiptext = R.string.wish_weishixian_tip;
				}else {
					tiptext = R.string.wish_shixian_tip;
				}
				
				PublicUtils.infoTipDialog(detailActivity, R.string.public_tishi,
						tiptext,
						new WishDetailFinishConfirmListener(this),true);

			} else if (item.id == 1) {
				PublicUtils.infoTipDialog(detailActivity, R.string.public_tishi,
						R.string.wish_del_tip,
						new WishDetailRemoveConfirmListener(this),true);
			}
		}

	}
