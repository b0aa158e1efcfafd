/*
 * Shows the user's mission list. initViews builds one MissionItemBean per entry of
 * MissionUtils.sMissionTypes, using local defaults and local completion state, and hands the list
 * to MissionAdapter. When a refresh is due, it also requests mission info through a Handler bound
 * to this activity. handleMessage then merges the reply into that same list by type and redraws
 * it.
 */
package com.galnovel.mission;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.reward.RewardUtils;
import com.galnovel.wealth.R;

import java.util.ArrayList;

public class MissionActivity extends FatherActivity implements Handler.Callback {
	private MissionAdapter adapter = null;
	private ArrayList<MissionItemBean> items = new ArrayList<MissionItemBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mission_main);
        initViews();
    }
    
    private void initViews() {
		Handler handler = new Handler(this);
    	// The request goes out only when the stored refresh flag is set and a user is logged in;
    	// the reply arrives later in handleMessage, after the list below exists.
    	if (MissionUtils.isUpdateMissionInfo(this)) {
    		MissionUtils.missionInfo(this, UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), handler);
    	}
        TextView titleTextView = (TextView) findViewById(R.id.top_title);
        titleTextView.setText(R.string.mission_mymission);
        
        ImageButton backBtn = (ImageButton) findViewById(R.id.back_imagebutton);
        backBtn.setOnClickListener(new MissionBackListener(this));
        
        View menuHelper = findViewById(R.id.action_button_helper);
        menuHelper.setVisibility(View.GONE);
        
        for (int i = 0; i < MissionUtils.sMissionTypes.length; ++i) {
        	MissionItemBean item = new MissionItemBean(MissionUtils.sMissionTypes[i]);
        	if (MissionUtils.sMissionTypes[i] == 12) {
        		item.moneyTip = "";
        		item.pointsTip = "";
        	} else if (MissionUtils.sMissionTypes[i] == 8) {
				item.moneyTip = getResources().getString(R.string.mission_installmission_tip);
			}else if (MissionUtils.sMissionTypes[i] == 9) {
				item.moneyTip = getResources().getString(R.string.mission_chongzhi_tip);
			} else {
	        	// These are defaults shown before any reply; handleMessage may replace money and
	        	// its tip, but points keep 10.
	        	item.moneyTip = "+" + 5;
	        	item.money = 5;
	        	item.pointsTip = "+" + 10;
	        	item.points = 10;
        	}
        	item.isComplete = RewardUtils.isLocalComplete(this, item.getType());
        	items.add(item);
        }
        
        ListView listView = (ListView) findViewById(R.id.mission_listview);
        adapter = new MissionAdapter(this, items, listView);
        listView.setAdapter(adapter);
    }

	@Override
	public boolean handleMessage(Message msg) {
		// Only a MissionBean reply whose status equals MissionBean.SUCC changes the list; any
		// other status leaves the local values shown.
		if (msg.what == MissionBean.TAG) {
			MissionBean bean = (MissionBean) msg.obj;
			if (MissionBean.SUCC.equals(bean.getStatus())) {
				// Storing false makes later visits skip the network request in initViews.
				MissionUtils.updateMissionInfo(this, false);
				for (int i = 0; i < bean.itemBeans.size(); ++i) {
					MissionItemBean tmpItem = bean.itemBeans.get(i);
					// Items are matched by type, so a server item with a type missing from the
					// local list is ignored, and a type reported twice takes the later entry.
					for (int j = 0; j < items.size(); ++j) {
						MissionItemBean item = items.get(j);
						if (item.getType() == tmpItem.getType()) {
							item.money = tmpItem.money;
							// Types 12, 8 and 9 keep the text or empty tip set in initViews; any
							// other type shows the server amount, e.g. money 20 gives "+20".
							if (item.getType() != 12 && item.getType() != 8 && item.getType() != 9) {
								item.moneyTip = "+" + item.money;
							}
							item.isComplete = tmpItem.isComplete;
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
		return false;
	}
}
