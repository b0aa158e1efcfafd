/*
 * Listener for the test button; it ignores both outcomes and holds its parent.
 */
package com.galnovel.buy;

class EmptyBuyListener implements BuyListener{
	
	final TestClickListener parent;
	
	EmptyBuyListener(TestClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onScuess() {
		
	}

	@Override
	public void onFail() {
		
	}

}
