/*
 * Routes broadcasts by the string extra "type" to user wishes, user messages, or a reward through
 * the Rewarder singleton; any other or missing type does nothing.
 */
package com.galnovel.fortune.extend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnovel.msg.MsgUtils;
import com.galnovel.reward.Rewarder;
import com.galnovel.wish.WishUtils;

/**
 * 功能:根据type分发辅助广播
 */

public class HelperBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String type = intent.getStringExtra("type");

        // Calling equals on the literal means a null type cannot throw.
        if ("userwish".equals(type)) {

            // A missing "userid" extra yields 0, which is passed on as is.
            int uid = intent.getIntExtra("userid", 0);
            WishUtils.openUserWishs(context, uid, true);

        } else if ("usermsg".equals(type)) {

            int uid = intent.getIntExtra("userid", 0);
            MsgUtils.gotoUserMsg(context, uid, 1, true);

        } else if ("goodreward".equals(type)) {
            
            System.out.println("@@@-->>这里执行奖励动作");
            
            Rewarder.getInstance().goodReward();
        }  
        
        

    }

}
