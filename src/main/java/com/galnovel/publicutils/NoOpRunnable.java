package com.galnovel.publicutils;

/**
 * A Runnable that does nothing when run.
 */
class NoOpRunnable implements Runnable {
	/**
	 * Empty run method; does nothing
	 */
	@Override
	public void run() {
	}
}
