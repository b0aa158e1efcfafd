package com.galnovel.publicutils;

/**
 * A Runnable that does nothing when run.
 */
class PlaceholderRunnable implements Runnable {

	/**
	 * Empty override of {@link Runnable#run() run}.
	 */
	@Override
	public void run() {
	}
}
