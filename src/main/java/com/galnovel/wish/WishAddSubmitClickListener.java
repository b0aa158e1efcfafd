/*
 * Submit handler for the add screen. When no submission is in flight and the content passes
 * checkContent, it picks the day and money values for the current wish type from WishUtils. Type 1
 * is submitted at once; the other types first show a tip dialog naming the type and amount, and
 * they are submitted only when WishAddTipDialogListener receives a confirm.
 */
package com.galnovel.wish;

import android.view.View;

import com.galnovel.publicutils.PublicUtils;

class WishAddSubmitClickListener implements View.OnClickListener {
		final WishAddActivity addActivity;

		WishAddSubmitClickListener(WishAddActivity addActivity) {
			this.addActivity = addActivity;
		}

		@Override
		public void onClick(View v) {
			if (!addActivity.submitting) {
				if (addActivity.checkContent()) {
					// The small-wish values are the defaults, so a wishType outside 1 to 4 keeps
					// them.
					int wsd = WishUtils.sSmallDay;
					int wsm = WishUtils.sSmallMoney;	
					if (addActivity.wishType == 1) {
						wsd = WishUtils.sSmallDay;
						wsm = WishUtils.sSmallMoney;
					}else if (addActivity.wishType == 2) {
						wsd = WishUtils.sJuniorDay;
						wsm = WishUtils.sJuniorMoney;
					}else if (addActivity.wishType == 3) {
						wsd = WishUtils.sMiddleDay;
						wsm = WishUtils.sMiddleMoney;
					}else if (addActivity.wishType == 4) {
						wsd = WishUtils.sSeniorDay;
						wsm = WishUtils.sSeniorMoney;
					}
					
					if(addActivity.wishType == 1) {//小梦想
						addActivity.submitWish(wsd, wsm);
					}else {
						// Index 0 is filler so that wishType 2 to 4 index their string directly;
						// for example, type 3 picks R.string.wish_middle. The lookup expects
						// wishType to be in that range.
						final int[] wishTypeTipStr = {0,R.string.wish_small,R.string.wish_junior,R.string.wish_middle,R.string.wish_senior};
						String title = addActivity.getResources()
								.getString(R.string.public_tishi);
						String content = String.format(addActivity.getResources()
								.getString(R.string.wish_add_tip),addActivity.getResources().getString(wishTypeTipStr[addActivity.wishType]),wsm);
						PublicUtils.infoTipDialog(addActivity, title, content,
								new WishAddTipDialogListener(this,wsd,wsm));
					}
				}else {
					// A failed content check leaves the flag false so a later press can try again.
					addActivity.submitting = false;
				}
			}else {
				PublicUtils.toastInfo(addActivity, R.string.wish_wishing_tip);
			}
		}
	}
