/*
 * Runnable whose run method performs no action when invoked.
 */
package com.galnovel.zyytarot;

class EmptyRunnable implements Runnable{

	final TarotDisplayActivity activity ;
	EmptyRunnable(TarotDisplayActivity activity){
		this.activity = activity ;
	}
	
	public void run() {
		
	}

}
