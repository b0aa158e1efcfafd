/*
 * Shows one list chooser and renders the reading for the chosen item, with the integer type extra
 * choosing the source. onCreate sets the title and chooser list from type. The begin button leads
 * to showSelectedResult, which starts a network task for type 0, indexes a string array for types
 * 1 to 11, or queries the local database for any higher type. All three results meet in
 * showContent; the zodiac task reaches it through updateContent.
 */
package com.galnovel.fortune;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovel.ad.AdUtils;
import com.galnovel.fortune.beans.OriginalBean;
import com.galnovel.fortune.beans.ShiYeBean;
import com.galnovel.fortune.tasks.ShengXiaoYunShiTask;
import com.galnovel.fortune.tasks.XingZuoTask;
import com.galnovel.fortune.util.Utils;
import com.galnovel.fortune.views.ChooserPanel;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

/**
 * One choice and its reading. Type 0: the zodiac fortune of the chosen animal, from the server's
 * shengxiaoyunshi.xml; types 1 to 11: a star-sign topic (IQ, EQ, 名人, 养生, 职场, 季节, 怪异, 性格, 成败,
 * 婆媳, 玛雅) from its array; type 12: the star sign's career notes from the table shiye.
 */
public class General3Activity extends FatherActivity implements OriginalActivity {

	/** The title and the array of each star-sign type, by type - 1. */
	private static final int[][] TOPICS = { { R.string.xingzuo_zhishang, R.array.xingzuo_zhishang },
			{ R.string.xingzuo_qingshang, R.array.xingzuo_qingshang }, { R.string.xingzuo_mingren, R.array.xingzuo_mingren },
			{ R.string.xingzuo_yangsheng, R.array.xingzuo_yangsheng }, { R.string.xingzuo_zhichang, R.array.xingzuo_zhichang },
			{ R.string.xingzuo_jijie, R.array.xingzuo_jijie }, { R.string.xingzuo_guaiyi, R.array.xingzuo_guaiyi },
			{ R.string.xingzuo_xingge, R.array.xingzuo_xingge }, { R.string.xingzuo_chengbai, R.array.xingzuo_chengbai },
			{ R.string.xingzuo_poxi, R.array.xingzuo_poxi }, { R.string.xingzuo_maya, R.array.xingzuo_maya } };

	/**
	 * 0 is the zodiac fortune, 1..TOPICS.length picks a row of TOPICS, and larger values give the
	 * career notes.
	 */
	private int type = 0;
	private ChooserPanel chooser = null;
	private TextView contentTextView = null;
	private ScrollView contentScrollView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fortune_general3);
		this.type = this.getIntent().getIntExtra("type", 0);
		TextView title = (TextView) this.findViewById(R.id.top_title);
		if (type == 0) {
			title.setText(R.string.shengxiaoyunshi_title);
		} else if (type <= TOPICS.length) {
			title.setText(TOPICS[type - 1][0]);
		} else {
			title.setText(R.string.xingzuo_shiye);
		}
		this.findViewById(R.id.action_button).setVisibility(View.GONE);
		this.findViewById(R.id.back_imagebutton).setOnClickListener(v -> finish());
		this.contentScrollView = (ScrollView) this.findViewById(R.id.contentscrollview);
		this.contentTextView = (TextView) this.findViewById(R.id.contenttextview);
		Utils.changeWordSize(this.contentTextView);
		this.chooser = (ChooserPanel) this.findViewById(R.id.item1);
		// Type 0 lists animals and every other type lists star signs, with a key string that
		// differs per type.
		this.chooser.setContent(type == 0 ? R.array.nishengxiao : R.array.xingzuo, "General3Activity" + type, true);
		this.findViewById(R.id.begin).setOnClickListener(new General3ClickListener(this));
		// The banner config key is built from the full class name.
		AdUtils.addZyyAdView(getClass().getName(), this);
	}

	final void showSelectedResult() {
		int choosed = this.chooser.getSelectedIndex();
		// Index 0 is the prompt: nothing chosen yet.
		if (choosed == 0) {
			Toast toast = Toast.makeText(this, type == 0 ? R.string.nishengxiaotip : R.string.xuanzexingzuotip,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
			return;
		}
		// For example, the third choice (choosed 3) sends "2".
		if (type == 0) {
			// The server's items are counted from 0 in the chooser's order.
			new ShengXiaoYunShiTask(this, R.string.shengxiaoyunshi_ing, R.string.shengxiaoyunshi_fail)
					.execute(String.valueOf(choosed - 1));
		} else if (type <= TOPICS.length) {
			// Array items line up with the chooser entries after the prompt, so choosed 1 reads
			// element 0.
			showContent(this.getResources().getStringArray(TOPICS[type - 1][1])[choosed - 1]);
		} else {
			// Here the chosen index is used unchanged to look up the star-sign name in
			// XingZuoTask.xingzuos.
			showContent(Utils.getShiYeNeirong(queryShiYe(XingZuoTask.xingzuos[choosed])));
		}
	}

	/**
	 * Opens the database file, reads column 1 of the first matching row and closes both on each
	 * call. With no row, the bean keeps only the star-sign name.
	 */
	private ShiYeBean queryShiYe(String xingzuo) {
		ShiYeBean bean = new ShiYeBean();
		bean.setXingzuo(xingzuo);
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME1, null);
		Cursor c = db.rawQuery(Utils.getShiYeStr(xingzuo), null);
		if (c.moveToFirst()) {
			bean.setNeirong(c.getString(1));
		}
		c.close();
		db.close();
		return bean;
	}

	private void showContent(String content) {
		// When YUYAN is 0, the text is converted with Utils.toLong before display.
		if (PublicUtils.YUYAN == 0) {
			content = Utils.toLong(content);
		}
		// houzhuiStr is appended to every reading, and scrolling to the top starts each new result
		// at its beginning.
		contentTextView.setText(content + Utils.houzhuiStr);
		contentScrollView.scrollTo(0, 0);
	}

	@Override
	public void updateContent(OriginalBean bean) {
		// Reached through OriginalActivity and rendered by the same showContent path.
		showContent(bean.produceContent());
	}
}
