/*
 * Shows a two-choice query screen where the "type" intent extra, 0 to 8, selects a ChooserTexts
 * entry. That entry's arrays fill two ChooserPanel views, and its strings label the begin button
 * and set the default text. initTexts must run before initViews, because initViews reads texts.
 * Clicks on beginView go to a General2ClickListener built with this activity. submit needs a
 * nonzero selection in both panels. It then either starts a per-type task with both indices as
 * decimal strings or, for type 7, type 8 and part of type 1, reads a local string array and shows
 * the result directly.
 */
package com.galnovel.fortune;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovel.ad.AdUtils;
import com.galnovel.fortune.beans.OriginalBean;
import com.galnovel.fortune.tasks.BiHuaTask;
import com.galnovel.fortune.tasks.QiuQianTask;
import com.galnovel.fortune.tasks.ShengLiTask;
import com.galnovel.fortune.tasks.ShengRiTask;
import com.galnovel.fortune.tasks.ShengXiaoTask;
import com.galnovel.fortune.tasks.XingZuoTask;
import com.galnovel.fortune.tasks.XueXingTask;
import com.galnovel.fortune.util.Utils;
import com.galnovel.fortune.views.ChooserPanel;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

public class General2Activity extends FatherActivity implements
		OriginalActivity {

	private ChooserPanel chooser1 = null;
	private ChooserPanel chooser2 = null;

	private TextView beginView = null;

	private ScrollView contentScrollView = null;
	private TextView contentTextView = null;

	/**
	 * Filled by initTexts with nine entries, one per type; it stays null until onCreate runs
	 * initTexts.
	 */
	private ChooserTexts[] texts = null;

	private int type = 0;
	/**
	 * Holds the last local array loaded by submit; it starts empty and is kept across submits.
	 */
	String[] results = new String[] {};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// texts must exist before initViews indexes it, and setContentView must come after
		// requestWindowFeature and before any findViewById.
		initTexts();
		this.setContentView(R.layout.fortune_general2);
		initViews();
	}

	private void initTexts() {
		// YUYAN == 0 selects labels written in traditional characters; the other branch holds the
		// same entries in simplified characters with identical resource ids.
		if (PublicUtils.YUYAN == 0) {
			this.texts = new ChooserTexts[] {
					new ChooserTexts("開始測評", R.array.qianleixing,
							R.array.bihua, R.string.qianleixingtip,
							R.string.bihuatip, R.string.qiuqianjieshao),
					new ChooserTexts("解析", R.array.buwei, R.array.shijian,
							R.string.selbuweitip, R.string.selbihuatip,
							R.string.shenglijieshao),
					new ChooserTexts("緣分測試", R.array.nibihua, R.array.tabihua,
							R.string.nibihuatip, R.string.tabihuatip,
							R.string.bihuajieshao),
					new ChooserTexts("生日密碼", R.array.yue, R.array.ri,
							R.string.yuetip, R.string.ritip,
							R.string.shengrijieshao),
					new ChooserTexts("生肖緣分", R.array.nishengxiao,
							R.array.tashengxiao, R.string.nishengxiaotip,
							R.string.tashengxiaotip,
							R.string.shengxiaojieshao),
					new ChooserTexts("星座配對", R.array.nixingzuo,
							R.array.taxingzuo, R.string.nixingzuotip,
							R.string.taxingzuotip,
							R.string.xingzuoyuanfengjieshao),
					new ChooserTexts("血型配對", R.array.nixuexing,
							R.array.taxuexing, R.string.nixuexingtip,
							R.string.taxuexingtip, R.string.xuexingjieshao),
					new ChooserTexts("星座占蔔", R.array.xingzuo,
							R.array.nixingbie, R.string.xuanzexingzuotip,
							R.string.xingbietip, R.string.zhanbujieshao),
					new ChooserTexts("星座血型", R.array.xuexing,
							R.array.xingzuo, R.string.xuexingtip,
							R.string.xuanzexingzuotip, R.string.xuexingjieshao), };
		} else {
			this.texts = new ChooserTexts[] {
					new ChooserTexts("开始测评", R.array.qianleixing,
							R.array.bihua, R.string.qianleixingtip,
							R.string.bihuatip, R.string.qiuqianjieshao),
					new ChooserTexts("解析", R.array.buwei, R.array.shijian,
							R.string.selbuweitip, R.string.selbihuatip,
							R.string.shenglijieshao),
					new ChooserTexts("缘分测试", R.array.nibihua, R.array.tabihua,
							R.string.nibihuatip, R.string.tabihuatip,
							R.string.bihuajieshao),
					new ChooserTexts("生日密码", R.array.yue, R.array.ri,
							R.string.yuetip, R.string.ritip,
							R.string.shengrijieshao),
					new ChooserTexts("生肖缘分", R.array.nishengxiao,
							R.array.tashengxiao, R.string.nishengxiaotip,
							R.string.tashengxiaotip,
							R.string.shengxiaojieshao),
					new ChooserTexts("星座配对", R.array.nixingzuo,
							R.array.taxingzuo, R.string.nixingzuotip,
							R.string.taxingzuotip,
							R.string.xingzuoyuanfengjieshao),
					new ChooserTexts("血型配对", R.array.nixuexing,
							R.array.taxuexing, R.string.nixuexingtip,
							R.string.taxuexingtip, R.string.xuexingjieshao),
					new ChooserTexts("星座占卜", R.array.xingzuo,
							R.array.nixingbie, R.string.xuanzexingzuotip,
							R.string.xingbietip, R.string.zhanbujieshao),
					new ChooserTexts("星座血型", R.array.xuexing,
							R.array.xingzuo, R.string.xuexingtip,
							R.string.xuanzexingzuotip, R.string.xuexingjieshao), };
		}
	}

	private void initViews() {
		this.type = this.getIntent().getIntExtra("type", 0);
		this.contentScrollView = (ScrollView) this
				.findViewById(R.id.contentscrollview);
		this.contentTextView = (TextView) this.findViewById(R.id.contenttextview);
		Utils.changeWordSize(this.contentTextView);
		this.chooser1 = (ChooserPanel) this.findViewById(R.id.item1);
		// The key string differs per panel and per type; for example, type 3 gives
		// "General2Activity13" and "General2Activity23".
		this.chooser1.setContent(this.texts[this.type].chooserPanel1info,
				"General2Activity1" + this.type, true);
		this.chooser2 = (ChooserPanel) this.findViewById(R.id.item2);
		this.chooser2.setContent(this.texts[this.type].chooserPanel2info,
				"General2Activity2" + this.type, true);

		beginView = (TextView) this.findViewById(R.id.begin);
		beginView.setText(this.texts[this.type].beginInfo);
		// Thirteen trailing newlines match the padding used by updateContent and by the local
		// result paths in submit.
		this.contentTextView.setText(this.getResources().getString(
				this.texts[this.type].defaultContent)
				+ "\n\n\n\n\n\n\n\n\n\n\n\n\n");

		beginView.setOnClickListener(new General2ClickListener(this));
		
		// 添加广告
		AdUtils.addZyyAdView(getClass().getName(), this);
	}

	final void submit() {
		// Index 0 counts as no choice. The first panel is checked before the second, so a click
		// shows at most one toast.
		int firstChoosed = this.chooser1.getSelectedIndex();
		int secondChoosed = this.chooser2.getSelectedIndex();
		if (firstChoosed == 0) {
			Toast toast = Toast.makeText(General2Activity.this,
					this.texts[this.type].chooserPanel1Tip, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
			return;
		} else if (secondChoosed == 0) {
			Toast toast = Toast.makeText(General2Activity.this,
					this.texts[this.type].chooserPanel2Tip, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
			return;
		}
		switch (this.type) {
		case 0:
			// Task types receive both selection indices as decimal strings; for example, choices 2
			// and 5 are sent as "2" and "5".
			new QiuQianTask(General2Activity.this, R.string.jieduqianing,
					R.string.jiedufail).execute(firstChoosed + "",
					secondChoosed + "");
			break;
		case 1:
			// First choices 1 and 3 are answered from local arrays. Subtracting 1 and then halving
			// makes each pair of second choices share an entry: 1 and 2 give index 0, 3 and 4 give
			// index 1, and 5 becomes 4 and then index 2.
			if (firstChoosed == 3 || firstChoosed == 1) {
				// 选项1和3直接从本地数组取结果，每两个时间选项共用一条
				secondChoosed -= 1;
				int haoyinghao = secondChoosed / 2;
				if (firstChoosed == 1)
					results = this.getResources().getStringArray(R.array.erming);
				else
					results = this.getResources().getStringArray(
							R.array.yantiao);

				// Local results pass through Utils.toLong only when YUYAN == 0; otherwise the
				// array entry is shown as stored.
				if (PublicUtils.YUYAN == 0)
					contentTextView.setText(Utils.toLong(results[haoyinghao])
							+ "\n\n\n\n\n\n\n\n\n\n\n\n\n");
				else
					contentTextView.setText(results[haoyinghao]
							+ "\n\n\n\n\n\n\n\n\n\n\n\n\n");

				// Local results reset the scroll position like updateContent does, but they do not
				// call Utils.changeWordSize.
				contentScrollView.scrollTo(0, 0);
				break;
			} else {
				// Second choices above 12 are reduced by 12 before ShengLiTask runs, so 14 is sent
				// as "2"; values up to 12 pass unchanged.
				if (secondChoosed > 12)
					secondChoosed -= 12;
				new ShengLiTask(General2Activity.this, R.string.jiexiing,
						R.string.jiexifail).execute(firstChoosed + "",
						secondChoosed + "");
			}
			break;
		case 2:
			new BiHuaTask(General2Activity.this, R.string.bihuaing,
					R.string.bihuafail).execute(firstChoosed + "",
					secondChoosed + "");
			break;
		case 3:
			new ShengRiTask(General2Activity.this, R.string.shengriing,
					R.string.shengrijiexifail).execute(firstChoosed + "",
					secondChoosed + "");
			break;
		case 4:
			new ShengXiaoTask(General2Activity.this, R.string.shengxiaoing,
					R.string.shengxiaofail).execute(firstChoosed + "",
					secondChoosed + "");
			break;
		case 5:
			new XingZuoTask(General2Activity.this, R.string.xingzuoing,
					R.string.xingzuofail).execute(firstChoosed + "",
					secondChoosed + "");
			break;
		case 6:
			new XueXingTask(General2Activity.this, R.string.xuexinging,
					R.string.xuexingfail).execute(firstChoosed + "",
					secondChoosed + "");
			break;
		case 7:
			// A second choice of 1 selects nanzhanbo and any other nonzero choice selects
			// nvzhanbo. The pre-decrement then turns first choice 1 into index 0.
			if (secondChoosed == 1)
				results = this.getResources()
						.getStringArray(R.array.nanzhanbo);
			else
				results = this.getResources()
						.getStringArray(R.array.nvzhanbo);

			if (PublicUtils.YUYAN == 0)
				contentTextView.setText(Utils.toLong(results[--firstChoosed])
						+ "\n\n\n\n\n\n\n\n\n\n\n\n\n");
			else
				contentTextView.setText(results[--firstChoosed]
						+ "\n\n\n\n\n\n\n\n\n\n\n\n\n");

			contentScrollView.scrollTo(0, 0);
			break;
		case 8:
			// 星座血型
			if (firstChoosed == 1)
				results = this.getResources().getStringArray(R.array.abxingzuo);
			else if (firstChoosed == 2)
				results = this.getResources().getStringArray(R.array.axingzuo);
			else if (firstChoosed == 3)
				results = this.getResources().getStringArray(R.array.bxingzuo);
			else if (firstChoosed == 4)
				results = this.getResources().getStringArray(R.array.oxingzuo);
			if (PublicUtils.YUYAN == 0)
				contentTextView.setText(Utils.toLong(results[--secondChoosed])
						+ "\n\n\n\n\n\n\n\n\n\n\n\n\n");
			else
				contentTextView.setText(results[--secondChoosed]
						+ "\n\n\n\n\n\n\n\n\n\n\n\n\n");

			contentScrollView.scrollTo(0, 0);
			break;
		}
	}

	@Override
	public void updateContent(OriginalBean content) {
		// Reapplies Utils.changeWordSize, pads the produced text like the other paths, and scrolls
		// to the top so each new result starts at its beginning.
		String finalcontent = content.produceContent();
		Utils.changeWordSize(contentTextView);
		contentTextView.setText(finalcontent + "\n\n\n\n\n\n\n\n\n\n\n\n\n");

		contentScrollView.scrollTo(0, 0);
	}

	/**
	 * beginInfo is a literal label. The other five fields are resource ids for the two panel
	 * arrays, the two missing-choice toasts and the default content.
	 */
	private class ChooserTexts {
		public String beginInfo;
		public int chooserPanel1info;
		public int chooserPanel2info;
		public int chooserPanel1Tip;
		public int chooserPanel2Tip;
		public int defaultContent;

		public ChooserTexts(String beginInfo, int chooserPanel1info,
				int chooserPanel2info, int chooserPanel1Tip,
				int chooserPanel2Tip, int defaultContent) {
			this.beginInfo = beginInfo;
			this.chooserPanel1info = chooserPanel1info;
			this.chooserPanel2info = chooserPanel2info;
			this.chooserPanel1Tip = chooserPanel1Tip;
			this.chooserPanel2Tip = chooserPanel2Tip;
			this.defaultContent = defaultContent;
		}
	}

	/**
	 * Both lifecycle hooks call the superclass first and then forward to PublicUtils, the same as
	 * in General1Activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		PublicUtils.onPauseAction(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(this);
	}
}
