/*
 * Builds the screen from the MengBean extra and copies its id, title and collect flag into
 * itemDetail. The fields are package-private, so the same-package handler and the listeners built
 * here with this activity can reach them. All views are wired before the load thread starts.
 */
package com.galnovel.jiemeng;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galnovel.jiemeng.beans.ItemDetailBean;
import com.galnovel.jiemeng.beans.MengBean;
import com.galnovel.jiemeng.utils.Utils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

/**
 * 解梦详情: the interpretation of one dream, fetched from the helper server (LoadMengRunnable behind dialog 0);
 * long press copies it, the title bar's button collects or uncollects it (CollectClickListener, dialog 1), and
 * a tip about copying shows until it is touched once (Utils.JIEMENG_DETAIL_TIP_KEY).
 */
public class ItemDetailActivity extends FatherActivity {
	ItemDetailBean itemDetail = new ItemDetailBean();
	Handler handler = new ItemDetailHandler(this);
	TextView contentView = null;
	View scrollView = null;
	private Button collectButton = null;
	private View tipView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jiemeng_itemdetail);

		// The launching intent must put a MengBean under "mengbean"; its fields are read at once.
		MengBean meng = (MengBean) getIntent().getSerializableExtra("mengbean");
		itemDetail.setId(meng.getId());
		itemDetail.setBiaoti(meng.getBiaoti());
		itemDetail.setShoucangFlag(meng.getShoucangFlag());

		TextView titleView = (TextView) findViewById(R.id.top_title);
		// With YUYAN 0 (traditional) the title passes through toLong; otherwise it is shown as
		// stored.
		titleView.setText(PublicUtils.YUYAN == 0 ? PublicUtils.toLong(meng.getBiaoti()) : meng.getBiaoti());
		findViewById(R.id.back_imagebutton).setOnClickListener(new FinishClickListener(this));
		collectButton = (Button) findViewById(R.id.action_button);
		collectButton.setOnClickListener(new CollectClickListener(this));
		// This must come after the collect flag is copied and collectButton is found, since it
		// reads both.
		updateCollectIcon();

		scrollView = findViewById(R.id.jiemeng_scrollview);
		contentView = (TextView) findViewById(R.id.jiemeng_content);
		contentView.setOnLongClickListener(new CopyLongClickListener(this));
		tipView = findViewById(R.id.jiemeng_detail_tip);
		tipView.setOnClickListener(new TouchClickListener(this));
		// The saved flag is copied into the shared static. It defaults to false, so the tip shows
		// until beTouched has run once.
		Utils.JIEMENG_DETAIL_ISTIP = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean(Utils.JIEMENG_DETAIL_TIP_KEY, false);
		tipView.setVisibility(Utils.JIEMENG_DETAIL_ISTIP ? View.GONE : View.VISIBLE);

		// The progress dialog is shown before the thread starts, so it is already up when the
		// result arrives.
		showDialog(0);
		new Thread(new LoadMengRunnable(this)).start();
	}

	final void updateCollectIcon() {
		// Only flag 1 shows the collected text; any other value shows the add text.
		collectButton.setText(itemDetail.getShoucangFlag() == 1 ? R.string.jiemeng_shoucang_yes
				: R.string.jiemeng_shoucang_add);
	}

	final void beTouched() {
		tipView.setVisibility(View.GONE);
		Utils.JIEMENG_DETAIL_ISTIP = true;
		// apply writes in the background; later creates read true and keep the tip hidden.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(Utils.JIEMENG_DETAIL_TIP_KEY, true).apply();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only dialogs 0 and 1 exist here; any other id gets no dialog.
		if (id != 0 && id != 1) {
			return null;
		}
		ProgressDialog dialog = new ProgressDialog(this);
		// Back can cancel the loading dialog (0) but not the collecting dialog (1).
		dialog.setCancelable(id == 0);
		dialog.setMessage(getString(id == 0 ? R.string.jiemeng_loading : R.string.jiemeng_shoucanging));
		return dialog;
	}

	@Override
	protected void onPause() {
		super.onPause();
		PublicUtils.onPauseAction(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as PublicUtils.sCurrentContext.
		PublicUtils.onResumeAction(this);
	}
}
