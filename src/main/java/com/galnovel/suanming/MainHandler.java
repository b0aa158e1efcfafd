/*
 * Runs the work that AppActivity's static methods post: what -1 finishes the activity, what 0
 * starts or skips a purchase, and what 2 runs the login check. Any other code is ignored.
 */
package com.galnovel.suanming;

import android.os.Handler;
import android.os.Message;

import com.galnovel.buy.BuyUtils;
import com.galnovel.buy.Buyer;
import com.galnovel.login.utils.LoginUtils;

class MainHandler extends Handler {
    final AppActivity activity;
    MainHandler(AppActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
	        case -1:
	        	activity.finish();
	    		break;
	        case 0:
	        	// obj must hold an Integer index into productIds; any other type, or an index
	        	// outside 0 to 12, throws here.
	        	final int buyIndex=(Integer)msg.obj;
	        	final int serverId=activity.productIds[buyIndex];
	        	final int count = msg.arg1;
	        	// With a count of 0 or less and the product already bought, success is reported at
	        	// once. Otherwise Buyer starts a purchase, e.g. obj 0 looks up product id 3.
	        	if (count <= 0 && BuyUtils.isBuy(activity,serverId)) {
	        		//该项已经购买成功
	        		AppActivity.buyOver(buyIndex, 1);
	        	}else{
	        		Buyer.getInstance().prepareBuy(activity,serverId,count, new BuyCallback(this, buyIndex));
	        	}
	    		break;
	        case 2:
	        	LoginUtils.checkLogined(activity);
	    		break;
        }
    }

}
