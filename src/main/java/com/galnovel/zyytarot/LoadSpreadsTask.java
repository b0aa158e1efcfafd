/*
 * Runnable that reads the saved-spread file, parses each record into the activity's list, sorts it
 * newest first and reports through the handler.
 */
package com.galnovel.zyytarot;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.utils.Utils;

import java.util.Collections;

class LoadSpreadsTask implements Runnable{

	final TarotSavedSpreadsActivity activity ;
	LoadSpreadsTask(TarotSavedSpreadsActivity activity){
		this.activity = activity ;
	}
	
	public void run() {
		boolean ok = false ;
		String spreadStr = Utils.readStrFromFile(PublicUtils.PIC_DIR,
				"spreadsaved.pt");
		// A null read sends message 0; any non-null read sends 1, even if no records parse.
		if(spreadStr != null){
			String[] spreadAry = spreadStr.split("△");
			for(int i=0;i<spreadAry.length;i++){
				// Empty pieces, such as the one after the trailing △ that SaveSpreadsTask writes,
				// are skipped.
				if(spreadAry[i] != null && !"".equals(spreadAry[i])){
					TarotSavedSpreadsActivity.SavedSpread item = activity.new SavedSpread() ;
					item.savedKey = spreadAry[i];
					// Fields split on ▽: 0 matrix type, 2 time, 3 card count; type 1 reads a
					// divineBeans index at 1 and a name at 4, others build a CardType from 4, 5
					// and 6.
					String[] params = spreadAry[i].split("▽");
					item.matrixType = Integer.parseInt(params[0]);
					if(item.matrixType == 1){
						item.divine = activity.divineBeans.get(Integer.parseInt(params[1]));
						item.typeName = params[4];
					}else{
						item.cardType = new CardType(Integer.parseInt(params[4]),Integer.parseInt(params[5]),params[6]);
					}
					item.savedTime = params[2];
					item.cardCount = Integer.parseInt(params[3]);
					activity.savedSpreads.add(item);
				}
			}
			Collections.sort(activity.savedSpreads,new SpreadDateComparator(this));
			
			ok = true ;
		}
		
		if(ok){
			activity.handler.sendEmptyMessage(1);
		}else{
			activity.handler.sendEmptyMessage(0);
		}
	}

}
