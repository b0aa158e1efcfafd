/*
 * Runnable that joins every saved spread's key into one string, writes it to the spread file, and
 * sends message 2 on success or 3 on failure.
 */
package com.galnovel.zyytarot;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.utils.Utils;

class SaveSpreadsTask implements Runnable {

	final TarotSavedSpreadsActivity activity ;
	SaveSpreadsTask(TarotSavedSpreadsActivity activity){
		this.activity = activity ;
	}
	
	public void run() {
		StringBuffer buf = new StringBuffer();
		for(int i=0;i<activity.savedSpreads.size();i++){
			// Each key is followed by △, e.g. keys A and B become "A△B△", the layout
			// LoadSpreadsTask splits.
			buf.append(activity.savedSpreads.get(i).savedKey).append("△");
		}
		boolean ok = Utils.writeStrToFile(PublicUtils.PIC_DIR, "spreadsaved.pt", buf.toString(), false);
		if(ok){
			activity.handler.sendEmptyMessage(2);
		}else{
			activity.handler.sendEmptyMessage(3);
		}
	}

}
