/*
 * Reward result listener that ignores both success and failure; Rewarder.goodReward passes it in.
 */
package com.galnovel.reward;

class EmptyRewardListener implements RewardBean.OnResultListener {
	final Rewarder rewarder;
	EmptyRewardListener(Rewarder rewarder) {
		this.rewarder = rewarder;
	}

	@Override
	public void onSuccess(int helpId) {
	}

	@Override
	public void onFail() {}

}
