/*
 * Drives the purchase flow on the UI side and keeps its state between the two server round trips.
 * prepareBuy stores the activity and listener, shows a progress dialog and starts the buy-info
 * request. The reply arrives in handleMessage as a BuyInfoBean, which reports ownership, asks the
 * user to confirm through ConfirmDialogListener, or toasts an error. Confirming calls buy, whose
 * reply returns as a BuyBean and ends in onBuySuccess or listener.onFail. The activity, listener
 * and dialog are shared by all callers of the singleton, so a later prepareBuy replaces them for
 * any request still in flight.
 */
package com.galnovel.buy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.wealth.WealthUtils;

public class Buyer implements Handler.Callback{

	private Handler handler = null;
	private static Buyer instance = null;
	
	private Activity activity = null;
	private ProgressDialog progressDialog;
	
	private BuyListener listener = null;
	
	public Buyer(){
		// The Handler binds to the Looper of the thread that constructs the Buyer, so replies are
		// handled on that thread, with this Buyer as the callback.
		handler = new Handler(this);
	}
	
	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static Buyer getInstance(){
		if(instance == null){
			instance = new Buyer();
		}
		
		return instance;
	}
	
	/**
	 * Does nothing unless prepareBuy has set an activity. It checks login, then compares the
	 * balance with money, not realMoney: with 50 held and a price of 80 it opens the purchase
	 * screen and shows a no-money toast instead of sending a request.
	 */
	public void buy(BuyInfoBean buyInfoBean){
		if(activity != null) {
			if (LoginUtils.checkLogined(activity)) {
				if(UserInfoUtils.sUserInfo.getUserMoney() < buyInfoBean.money){
					WealthUtils.gotoPurchase(activity);
					PublicUtils.toastInfo(activity, R.string.buy_nomoney);
				}else {
					showDialog(activity.getResources().getString(R.string.buy_ing));
					BuyUtils.buy(UserInfoUtils.sUserInfo.getUserId(),
							UserInfoUtils.sUserInfo.getAuthCode(),
							buyInfoBean.buyId, buyInfoBean.buyItemId,
							buyInfoBean.directly, handler);
				}
			} else {
				PublicUtils.toastInfo(activity, R.string.login_notlogin_tip);
			}
		}
	}
	
	public void buy(int buyId, int buyItemId){
		buy(buyId, buyItemId, false);
	}
	
	/**
	 * Sends the purchase with no login or balance check; onButtonTouch is sent as the directly
	 * flag.
	 */
	public void buy(int buyId, int buyItemId , boolean onButtonTouch){
		if(activity != null) {
			showDialog(activity.getResources().getString(R.string.buy_ing));
			BuyUtils.buy(UserInfoUtils.sUserInfo.getUserId(),
					UserInfoUtils.sUserInfo.getAuthCode(), 
					buyId, buyItemId, onButtonTouch, handler);
		}
	}
	
	/**
	 * Passes buyItemId 0, which onBuySuccess treats as a whole purchase to record locally.
	 */
	public void prepareBuy(Activity activity, int buyId, BuyListener buyListener){
		prepareBuy(activity, buyId, 0, buyListener);
	}
	
	public void prepareBuy(Activity activity, int buyId, int buyItemId, BuyListener buyListener){
		this.prepareBuy(activity, buyId, buyItemId, false , buyListener);
	}
	
	public void prepareBuy(Activity activity, int buyId, int buyItemId, boolean buttonTouch, BuyListener buyListener){
		this.activity = activity;
		this.listener = buyListener;
		// The activity and listener are stored even when null, but a null activity sends no
		// request.
		if(this.activity != null){
			showDialog(this.activity.getResources().getString(R.string.buy_preparing));
			BuyUtils.prepareBuy(activity, UserInfoUtils.sUserInfo.getUserId(), buyId, buyItemId, buttonTouch, handler);
		}
	}
	
	public void prepareBuy(Activity activity, int buyId) {
		prepareBuy(activity, buyId, null);
	}
	
	/**
	 * Each call creates a new dialog and overwrites the field, so handleMessage dismisses only the
	 * latest one.
	 */
	public void showDialog(String message){	      
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case BuyBean.TAG:
			// With a null activity this case falls through to the next, whose own null check skips
			// it as well.
			if(activity != null) {
				BuyBean buyBean = (BuyBean) msg.obj;

				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				if ("-1".equals(buyBean.getStatus())) {
					PublicUtils.toastInfo(activity, R.string.public_neterror_tip);
				} else if ("-2".equals(buyBean.getStatus())) {
					PublicUtils.toastInfo(activity, R.string.public_analyzeerror_tip);
				} else if (BuyBean.SUCC.equals(buyBean.getStatus())) {
					// The balance is refreshed before the listener hears of the success.
					UserInfoUtils.updateUserInfos(activity);
					onBuySuccess(buyBean.buyId, buyBean.buyItemId);
				} else if (BuyBean.NOMONEY.equals(buyBean.getStatus())) {
					PublicUtils.toastInfo(activity, R.string.buy_nomoney);
					if (listener != null) {
						listener.onFail();
					}
				} else if (BuyBean.HAVEBUY.equals(buyBean.getStatus())) {
					PublicUtils.toastInfo(activity, buyBean.getStatusInfo());
					onBuySuccess(buyBean.buyId, buyBean.buyItemId);
				} else if (BuyBean.FAIL.equals(buyBean.getStatus())) {
					PublicUtils.toastInfo(activity, buyBean.getStatusInfo());
					if (listener != null) {
						listener.onFail();
					}
				} else {
					PublicUtils.toastInfo(activity, buyBean.getStatusInfo());
					if (listener != null) {
						listener.onFail();
					}
				}
				break;
			}
		case BuyInfoBean.TAG:
			if(activity != null) {
				BuyInfoBean buyInfoBean = (BuyInfoBean) msg.obj;

				if (progressDialog != null) {
					System.out.println("@@@-->>dismiss");
					progressDialog.dismiss();
				}
				if ("-1".equals(buyInfoBean.getStatus())) {
					PublicUtils.toastInfo(activity, R.string.public_neterror_tip);
				} else if ("-2".equals(buyInfoBean.getStatus())) {
					PublicUtils.toastInfo(activity, R.string.public_analyzeerror_tip);
				} else if (BuyInfoBean.SUCC.equals(buyInfoBean.getStatus())) {
					// Owned items go straight to onBuySuccess. Otherwise, unless directly is set,
					// the user must confirm a dialog built from the name and price. When directly
					// is set and the item is not owned, nothing further happens here.
					if (buyInfoBean.isbuy) {
						onBuySuccess(buyInfoBean.buyId, buyInfoBean.buyItemId);
					} else if(!buyInfoBean.directly){
						String title = activity.getResources().getString(R.string.buy_title);
						String buymsg = String.format(activity.getResources().getString(R.string.buy_tip),buyInfoBean.name, buyInfoBean.money);
						PublicUtils.infoTipDialog(activity, title, buymsg, new ConfirmDialogListener(this, buyInfoBean));
					}
				} else if (BuyInfoBean.NOTEXIST.equals(buyInfoBean.getStatus())) {
					PublicUtils.toastInfo(activity, buyInfoBean.getStatusInfo());
				} else {
					PublicUtils.toastInfo(activity, buyInfoBean.getStatusInfo());
				}
				break;
			}
		}
		
		// Returning false lets the Handler run its own handleMessage afterwards.
		return false;
	}
	
	private void onBuySuccess(int buyId, int buyItemId){
		// Only whole purchases (buyItemId 0) are recorded with updateBuy; item purchases only
		// notify the listener.
		if(buyItemId == 0){
			BuyUtils.updateBuy(activity, buyId);
		}
		if(listener != null){
			listener.onScuess();
		}
	}
	
	public boolean GPHandleIabHelperActivityResult(Activity act, int requestCode, int resultCode, Intent data){
		return true;
	}
	
	public void resDispose(){
		WealthUtils.resDispose();
	}

}
