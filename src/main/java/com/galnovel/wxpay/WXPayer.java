/*
 * Drives a WeChat payment. pay shows a progress dialog and asks the server for an order, and
 * handleMessage then receives the parsed WXPayOrder on the Handler's thread. On the success status
 * it registers the app once and sends the order's PayReq to the WeChat SDK; any other status shows
 * a toast. A shared instance is available through getInstance, and each pay call overwrites its
 * activity, listener and order.
 */
package com.galnovel.wxpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayer implements Handler.Callback
{
    // ------------------------STATIC AREA-----------------------------
    /**
     * 单例
     */
    private static WXPayer instance = null;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static WXPayer getInstance()
    {
	if (instance == null)
	    instance = new WXPayer();
	return instance;
    }

    // ------------------------NON STATIC AREA-----------------------------
    /**
     * 消息回调句柄
     */
    private Handler handler = null;

    /**
     * 记录当前调用该类的Activity
     */
    private Activity activity = null;

    /**
     * 微信支付成功或失败后的回调（可空）
     */
    public WXPayListener mWXPayListener = null;

    /**
     * 微信订单
     */
    public WXPayOrder mWXPayOrder = null;

    /**
     * 等待进度提示框对象
     */
    private ProgressDialog progressDialog;
    
    /**
     * Set after the first registerApp call, so later payments on the same instance skip
     * registering.
     */
    private boolean registered = false;

    public WXPayer()
    {
	// The Handler binds to the Looper of the creating thread, so messages posted from the HTTP
	// callback run handleMessage on that thread.
	handler = new Handler(this);
    }

    /**
     * 
     * @param activity
     *            一般传入Activity调用即可
     * @param purchaseId
     */
    public void pay(Activity activity, int purchaseId)
    {
	// Uses buy item 0, not direct, pay type "7" and no listener.
	this.pay(activity, purchaseId, 0, false, "7");
    }

    /**
     * 出现选择购买支付方式页面或直接购买
     * 
     * @param activity
     *            一般传入Activity调用即可
     * @param purchaseId
     * @param buyIteamId
     * @param directly
     */
    public void pay(Activity activity, int purchaseId, int buyIteamId, boolean directly,
	    String payType)
    {
	this.pay(activity, purchaseId, buyIteamId, directly, payType, null);
    }

    /**
     * 出现选择购买支付方式页面或直接购买
     * 
     * @param activity
     *            一般传入Activity调用即可
     * @param purchaseId
     * @param buyIteamId
     * @param directly
     * @param payType
     * @param wxPayListener
     */
    public void pay(Activity activity, int purchaseId, int buyIteamId, boolean directly,
	    String payType, WXPayListener wxPayListener)
    {
	this.activity = activity;
	this.mWXPayListener = wxPayListener;
	// The dialog is built from this.activity, so the activity has to be set before this call.
	this.showDialog(R.string.wxpay_preparing);
	WXPayUtils.createOrder(this.activity, UserInfoUtils.sUserInfo.getUserId(), purchaseId, buyIteamId, directly,
		payType, handler);
    }

    /**
     * 从Resource中获取msg并显示进度提示框
     * 
     * @param msgId
     */
    public void showDialog(int msgId)
    {
	showDialog(activity.getResources().getString(msgId));
    }

    /**
     * 根据msg显示进度提示框
     * 
     * @param msg
     */
    public void showDialog(String msg)
    {
	progressDialog = new ProgressDialog(activity);
	progressDialog.setCanceledOnTouchOutside(false);
	progressDialog.setMessage(msg);
	progressDialog.show();
    }

    @Override
    public boolean handleMessage(Message msg)
    {
	if (msg.what == WXPayOrder.TAG)
	{
	    // Whatever the status, the dialog from the latest showDialog is dismissed.
	    if (progressDialog != null)
		progressDialog.dismiss();

	    this.mWXPayOrder = (WXPayOrder) msg.obj;

	    // "-1" means a network failure reported by OrderResponseHandler, "-2" an XML parse
	    // failure, SUCC proceeds to payment, and any other status shows the server's statusTxt.
	    if ("-1".equals(mWXPayOrder.getStatus())) // 网络问题
		PublicUtils.toastInfo(activity, R.string.public_neterror_tip);
	    else if ("-2".equals(mWXPayOrder.getStatus())) // 解析错误
		PublicUtils.toastInfo(activity, R.string.public_analyzeerror_tip);
	    else if (WXPayOrder.SUCC.equals(mWXPayOrder.getStatus())) // 正确
	    {
		// 调用支付接口
		IWXAPI api = WXAPIFactory.createWXAPI(activity, PublicUtils.WEIXIN_APPID);
		if (!registered) {
		    registered = true;
		    api.registerApp(PublicUtils.WEIXIN_APPID);
		}

		PayReq req = mWXPayOrder.mPayReq;
		api.sendReq(req);
	    }
	    else
		PublicUtils.toastInfo(activity, mWXPayOrder.getStatusInfo());
	}

	// Returning false lets the Handler's own handleMessage run as well.
	return false;
    }
}
