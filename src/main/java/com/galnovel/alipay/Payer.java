/*
 * Alipay payment in two steps, both reported through one Handler. pay shows a progress dialog and
 * posts the order request; OrderHandler parses the reply, or marks it "-1" on network failure, and
 * sends ORDER_TAG. handleMessage then either toasts the error or starts PayRunnable, which runs
 * the SDK payment on its own thread and sends RESULT_TAG back. The singleton keeps only the last
 * activity, dialog and order, so a second pay call sends later toasts to the newer activity.
 */
package com.galnovel.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 支付宝支付：先在服务器上创建订单（如同微信支付），再交给支付宝付款，付款结果回调AliPayListener
 */
public class Payer implements Handler.Callback {
	public static final int ORDER_TAG = 1;
	public static final int RESULT_TAG = 2;

	private static Payer instance = null;

	public static Payer getInstance() {
		if (instance == null)
			instance = new Payer();
		return instance;
	}

	/**
	 * Bound to the looper of the thread that constructs the singleton, so handleMessage always
	 * runs there, including for PayRunnable's result.
	 */
	private final Handler handler = new Handler(this);
	private Activity activity = null;
	private ProgressDialog progressDialog;
	/**支付成功或失败后的回调（可空），如同微信支付的WXPayer.mWXPayListener*/
	public AliPayListener mAliPayListener = null;
	/**支付宝订单*/
	public PayOrder mPayOrder = null;

	/**在服务器上创建订单后调用支付宝付款*/
	public void pay(Activity activity, int purchaseId) {
		this.activity = activity;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(activity.getString(R.string.alipay_preparing));
		progressDialog.show();

		PayOrder order = new PayOrder(UserInfoUtils.sUserInfo.getUserId(), false, purchaseId, 0);
		StringBuffer api = new StringBuffer("http://");
		api.append(HttpUtils.sDomainName).append("/?main_page=pay_addaliorder");
		RequestParams params = new RequestParams();
		params.put("user_id", String.valueOf(order.userId));
		params.put("purchaseid", String.valueOf(purchaseId));
		params.put("purchaseitemid", "0");
		params.put("channel", PublicUtils.getChannel(activity));
		HttpUtils.post(api.toString(), params, new OrderHandler(order));
	}

	class OrderHandler extends AsyncHttpResponseHandler {
		private final PayOrder order;

		OrderHandler(PayOrder order) {
			this.order = order;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			order.analyseBean(responseBody);
			// The order itself travels in msg.obj, so handleMessage reads the status from this
			// same object.
			handler.sendMessage(handler.obtainMessage(ORDER_TAG, order));
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			order.setStatus("-1");
			handler.sendMessage(handler.obtainMessage(ORDER_TAG, order));
		}
	}

	/**在后台线程调用支付宝付款，结果交回主线程*/
	class PayRunnable implements Runnable {
		private final PayOrder order;
		private final String orderInfo;

		PayRunnable(PayOrder order, String orderInfo) {
			this.order = order;
			this.orderInfo = orderInfo;
		}

		@Override
		public void run() {
			// PayTask.pay blocks until the user finishes in Alipay, which is why it runs on its
			// own thread; processResult stores the outcome on the order.
			order.processResult(new PayTask(activity).pay(orderInfo, true));
			handler.sendMessage(handler.obtainMessage(RESULT_TAG, order));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Both message kinds replace mPayOrder, so after RESULT_TAG it holds the order that was
		// just paid.
		mPayOrder = (PayOrder) msg.obj;
		if (msg.what == ORDER_TAG) {
			if (progressDialog != null)
				progressDialog.dismiss();
			// OrderHandler sets "-1" on network failure, and "-2" means the reply could not be
			// parsed. SUCC starts payment with the server's order number quoted as out_trade_no.
			// Any other status shows the server's message.
			if ("-1".equals(mPayOrder.getStatus()))
				PublicUtils.toastInfo(activity, R.string.public_neterror_tip);
			else if ("-2".equals(mPayOrder.getStatus()))
				PublicUtils.toastInfo(activity, R.string.public_analyzeerror_tip);
			else if (PayOrder.SUCC.equals(mPayOrder.getStatus()))
				new Thread(new PayRunnable(mPayOrder, "out_trade_no=\"" + mPayOrder.orderNo + "\"")).start();
			else
				PublicUtils.toastInfo(activity, mPayOrder.getStatusInfo());
		} else if (msg.what == RESULT_TAG) {
			// 1 means paid and 2 means still being confirmed, with no listener call. Anything else
			// is a failure.
			int result = mPayOrder.getPayResult();
			if (result == 1) {
				PublicUtils.toastInfo(activity, R.string.alipay_succ);
				if (mAliPayListener != null)
					mAliPayListener.buySucc(mPayOrder.purchaseId, mPayOrder.buyItemId);
			} else if (result == 2) {
				PublicUtils.toastInfo(activity, R.string.alipay_waiting);
			} else {
				PublicUtils.toastInfo(activity, R.string.alipay_fail);
				if (mAliPayListener != null)
					mAliPayListener.buyFail(mPayOrder.purchaseId, mPayOrder.buyItemId);
			}
		}
		return false;
	}
}
