/*
 * Click handler that builds a confirmation text from the shown wish's type name and that type's
 * day and money values. It then opens a tip dialog whose confirm goes to WishHangConfirmListener.
 */
package com.galnovel.wish;

import android.view.View;

import com.galnovel.publicutils.PublicUtils;

class WishHangClickListener implements View.OnClickListener {
		final WishDetailActivity detailActivity;
		
		WishHangClickListener(WishDetailActivity detailActivity) {
			this.detailActivity = detailActivity;
		}

		@Override
		public void onClick(View v) {
			int wishType = detailActivity.wishItem.wishType;
			
			// All three arrays use index 0 as filler so that wishType 1 to 4 index them directly;
			// for example, type 2 reads wish_junior, sJuniorDay and sJuniorMoney.
			final int[] wishTypeTipStr = {0,R.string.wish_small,R.string.wish_junior,R.string.wish_middle,R.string.wish_senior};
			String content = detailActivity
					.getResources().getString(R.string.wish_hang_content);
			String typeText = detailActivity
					.getResources().getString(wishTypeTipStr[wishType]);
			final int[] wishDays = {0,WishUtils.sSmallDay,WishUtils.sJuniorDay,WishUtils.sMiddleDay,WishUtils.sSeniorDay};
			final int[] wishMoneys = {0,WishUtils.sSmallMoney,WishUtils.sJuniorMoney,WishUtils.sMiddleMoney,WishUtils.sSeniorMoney};
			String title = detailActivity
					.getResources().getString(R.string.public_tishi);
			// The wish_hang_content format is filled in order with the type name, the day count
			// and the money value.
			content = String.format(content, typeText,wishDays[wishType],wishMoneys[wishType]);
			PublicUtils.infoTipDialog(detailActivity, title, content, new WishHangConfirmListener(this),false);
		}
	}
