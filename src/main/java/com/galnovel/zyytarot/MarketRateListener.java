/*
 * Confirmation handler that opens the market page for the package named in the given TarotInfo;
 * cancelling does nothing.
 */
package com.galnovel.zyytarot;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.utils.ChooseListener;
import com.galnovel.zyytarot.utils.TarotInfo;

class MarketRateListener implements ChooseListener{

	final TartorMainActivity activity ;
	private final TarotInfo info ;
	
	MarketRateListener(TartorMainActivity activity,TarotInfo info){
		this.activity = activity ;
		this.info = info ;
	}
	
	@Override
	public void confirm() {
		PublicUtils.gotoMarketAction(activity, info.packageName);
	}

	@Override
	public void cancel() {
		
	}

}
