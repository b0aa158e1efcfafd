/*
 * When run, clears the locked flag on the shared RefreshLockState, releasing whatever that flag
 * guards.
 */
package com.galnovel.fortune;

/**
 * 重置标记
 */
class ResetFlagRunnable implements Runnable {
	final FortuneMainActivity.RefreshLockState state;

	ResetFlagRunnable(FortuneMainActivity.RefreshLockState state) {
		this.state = state;
	}

	@Override
	public void run() {
		state.locked = false;
	}
}
