/*
 * Screen that loads a test by the number the user types in. loadTiByNumber reads and checks the
 * number, then shows progress dialog 1 and starts PsyUtils.getTis with uiHandler. handleMessage
 * expects the result as message 0 carrying a TiLoader. It reads the loader's status, then either
 * opens TiBeginActivity with the first test found or shows a toast, and it removes the dialog on
 * every status. onCreateDialog builds that progress dialog when showDialog(1) asks for it.
 */
package com.galnovel.fortunepsy;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.fortunepsy.beans.TiBean;
import com.galnovel.fortunepsy.beans.TiLoader;
import com.galnovel.fortunepsy.beans.TiLoaderConfig;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

/**
 * 测试传送，根据题号加载测试题
 *
 */
public class ChuanSongActivity extends FatherActivity implements Handler.Callback {
	private Handler uiHandler = null;
	private final int defaultStyle = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.psy_ti_chuansong);
		initViews();
	}

	private void initViews() {
		AdUtils.addZyyAdView(getClass().getName(), this);
		// The activity is the Handler's callback, so messages sent to uiHandler arrive in
		// handleMessage on the main thread.
		uiHandler = new Handler(this);
		TextView tv = (TextView) this.findViewById(R.id.public_top_title);
		tv.setText(R.string.psy_ceshichuansong);
		ImageButton back = (ImageButton) this
				.findViewById(R.id.public_back_imagebutton);
		back.setOnClickListener(new ChuanSongBackListener(ChuanSongActivity.this));
		Button begin = (Button) this.findViewById(R.id.begin);
		begin.setOnClickListener(new ChuanSongMenuListener(ChuanSongActivity.this));
	}

	/**
	 * 根据编号加载测试题
	 */
	final void loadTiByNumber() {
		final EditText et = (EditText) this
				.findViewById(R.id.chuansong_edittext);
		String str = et.getText().toString();
		// -1 stands for invalid input. For example, "12" gives 12 and loads. "0" parses but fails
		// the i > 0 check. "abc" fails isNumeric. A digit string too long for an int makes
		// parseInt throw; the exception is swallowed and i stays -1.
		int i = -1;
		if (PublicUtils.isNumeric(str)) {
			try {
				i = Integer.parseInt(str);
			} catch (Exception e) {
			}
		}
		if (i > 0) {
			et.clearFocus();
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (et.hasFocus()) {
				imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
			}
			// The dialog stays up until handleMessage removes it after the result arrives.
			showDialog(1);
			TiLoaderConfig conf = new TiLoaderConfig();
			// The config asks for the test by its number; style is set to -2 for this lookup.
			conf.style = -2;
			conf.bianhao = i;
			PsyUtils.getTis(conf, ChuanSongActivity.this, uiHandler, -1);
		} else {
			PublicUtils.toastInfo(this, R.string.psy_ceshichuansong_contenterror);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			TiLoader loader = (TiLoader) msg.obj;
			// Status "-1" is a network error, "3" is success, "-2" is a parse error, and any other
			// status is reported as unknown.
			if ("-1".equals(loader.getStatus())) {
				PublicUtils.toastInfo(ChuanSongActivity.this,
						R.string.public_neterror_tip);
			} else if ("3".equals(loader.getStatus())) {// 成功
				// Only the first loaded test is used. An empty list on a successful load means no
				// test has that number.
				if (loader.tiBeans.size() > 0) {
					TiBean item = loader.tiBeans.get(0);
					Intent intent = new Intent();
					intent.putExtra("style", 0);
					intent.putExtra("item", item);
					intent.setClass(ChuanSongActivity.this,
							TiBeginActivity.class);
					ChuanSongActivity.this.startActivity(intent);
				} else {
					PublicUtils.toastInfo(ChuanSongActivity.this,
							R.string.psy_ceshichuansong_notfound);
				}
			} else if ("-2".equals(loader.getStatus())) {
				// 数据解析出错情况
				PublicUtils.toastInfo(ChuanSongActivity.this,
						R.string.public_analyzeerror_tip);
			} else {
				// 未知错误
				PublicUtils.toastInfo(this, R.string.public_unknownerror_tip);
			}
			// This runs after every status branch, so the progress dialog is closed on success and
			// on error.
			removeDialog(1);
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 1 returns null.
		ProgressDialog progress = null;
		switch (id) {
		case 1:
			progress = new ProgressDialog(this);
			// The back key can dismiss the dialog, but a touch outside it cannot.
			progress.setCancelable(true);
			progress.setCanceledOnTouchOutside(false);
			progress.setMessage(this.getResources().getString(
					R.string.psy_ceshichuansonging));
			break;
		default:
			break;
		}
		return progress;
	}
}
