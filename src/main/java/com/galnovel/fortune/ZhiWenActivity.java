/*
 * Hosts four panels on one screen: a menu list, a reading list, a five-question test list and a
 * result list, with only one shown at a time through showTab. Each question offers two radio
 * options, and AnswerClickListener records the choice in answers, keyed by question number 1 to 5.
 * showResult joins the five answers into a code, looks it up in answerCodes and shows the matching
 * resource text. answers is restored from default shared preferences in initViews and written back
 * in onDestroy, so choices carry over to the next visit.
 */
package com.galnovel.fortune;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.fortune.util.Utils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public class ZhiWenActivity extends FatherActivity {

	/**
	 * Preference key that saveSelections writes the answers under and loadSelections reads them
	 * from; changing it leaves earlier saved answers unread.
	 */
	private final String selectionKey = "xuanzeszhiwenkey";

	/**
	 * 题号-答案，保存为1-x，2-y格式
	 */
	HashMap<Integer, Integer> answers = new HashMap<Integer, Integer>();
	private ListView muluList = null;
	private ListView rumengList = null;
	ListView ceshiList = null;
	private ListView jieguoList = null;// 结果

	private View muluLayout = null;
	private View rumengLayout = null;
	private View ceshiLayout = null;
	private View jieguoLayout = null;

	private String[] rumengTexts = null;
	/**
	 * Filled by showResult with one entry and read by JieguoAdapter at the same index as
	 * resultTitles; it stays null until a result is shown.
	 */
	private String[] resultTexts = null;// 结果

	/**
	 * These tab names are not in muluTitles, so showTab can tell the result and menu panels apart
	 * from the two menu entries.
	 */
	private String resultTabKey = "jieguo";
	private String muluTabKey = "mulu";

	/**
	 * Refreshed by AnswerClickListener after every answer, so the rows rebind from answers.
	 */
	TimuAdapter timuAdapter = null;
	private RumengAdapter rumengAdapter = null;

	/**
	 * One instance serves every radio button, because each button carries its own question and
	 * option in its tags.
	 */
	private AnswerClickListener answerListener = null;

	/**
	 * Index 0 opens the test panel and index 1 the reading panel in showTab, so reordering these
	 * entries changes which panel each menu row opens.
	 */
	private String[] muluTitles = new String[] { "开始测试", "入门学习" };
	/**
	 * Their count drives RumengAdapter.getCount, so the zhiwen_rumeng array needs at least this
	 * many texts, paired by position.
	 */
	private String[] rumengTitles = new String[] { "测评方法", "概述",
			"\ufeff指纹测评基本概念" };

	/**
	 * Row position p is question p + 1 in answers.
	 */
	private String[] timuTitles = new String[] { "大拇指", "食指", "中指", "无名指",
			"小指" };
	/**
	 * A single result row whose text is resultTexts[0].
	 */
	private String[] resultTitles = new String[] { "分析结果" };

	/**
	 * All 32 combinations of five answers, each 1 or 2, in ascending order. A code's index here
	 * selects the entry in the zhiwen_daan array, so that array needs 32 texts in the same order.
	 */
	private String[] answerCodes = new String[] { "11111", "11112", "11121",
			"11122", "11211", "11212", "11221", "11222", "12111", "12112",
			"12121", "12122", "12211", "12212", "12221", "12222", "21111",
			"21112", "21121", "21122", "21211", "21212", "21221", "21222",
			"22111", "22112", "22121", "22122", "22211", "22212", "22221",
			"22222" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fortune_zhiwen);
		initViews();
	}

	private void initViews() {

		AdUtils.initZyyAdView(this.getClass().getName(), this);

		TextView topTitleView = (TextView) this.findViewById(R.id.top_title);
		topTitleView.setText(R.string.suanming_zhiwen_title);

		Button actionButon = (Button) this.findViewById(R.id.action_button);
		actionButon.setVisibility(View.GONE);

		ImageButton backButton = (ImageButton) this
				.findViewById(R.id.back_imagebutton);
		backButton.setOnClickListener(new ZhiWenBackClickListener(this));
		// Answers are loaded before the lists are built, so the first bind of the question rows
		// already sees them. If a saved entry is malformed, the exception is caught here and the
		// entries parsed before it are kept.
		try {
			loadSelections();
		} catch (Exception e) {
			e.printStackTrace();
		}

		muluLayout = this.findViewById(R.id.mulu_layout);
		rumengLayout = this.findViewById(R.id.rumeng_layout);
		ceshiLayout = this.findViewById(R.id.ceshilayout);
		jieguoLayout = this.findViewById(R.id.jieguo_layout);
		initList();
		answerListener = new AnswerClickListener();
	}

	/**
	 * Binds the menu, reading and question lists and the reset and submit buttons. The result list
	 * is bound later in showResult, once there is a result to show.
	 */
	public void initList() {
		muluList = (ListView) this.findViewById(R.id.mululist);
		MuluAdapter muluAdapter = new MuluAdapter(this, muluTitles);
		muluList.setAdapter(muluAdapter);

		rumengTexts = this.getResources().getStringArray(R.array.zhiwen_rumeng);
		rumengAdapter = new RumengAdapter(this);
		rumengList = (ListView) this.findViewById(R.id.rumenglist);
		rumengList.setAdapter(rumengAdapter);

		timuAdapter = new TimuAdapter(this);
		ceshiList = (ListView) this.findViewById(R.id.ceshilist);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout headerView = (LinearLayout) inflater.inflate(
				R.layout.fortune_zhiwentimu_list_item_fangfa, null);
		// The header is added before setAdapter, as ListView required on older platform versions.
		// It sits above the question rows and takes no position in timuAdapter.
		ceshiList.addHeaderView(headerView);

		ceshiList.setAdapter(timuAdapter);

		TextView clearButton = (TextView) this
				.findViewById(R.id.chongzhitextview);
		TextView submitButton = (TextView) this
				.findViewById(R.id.tijiaotextview);
		clearButton.setOnClickListener(new ZhiWenClearClickListener(this));
		submitButton.setOnClickListener(new ZhiWenSubmitClickListener(this));
	}

	/**
	 * Builds the result from the stored answers. For example, answers 1=1, 2=1, 3=1, 4=2, 5=1 give
	 * "11121", which is index 2 in answerCodes, so answerStrings[2] is shown. If a question is
	 * unanswered, String.valueOf appends "null", no code matches and resultTexts[0] stays null. A
	 * new result adapter is created on each call, and then the result panel is shown.
	 */
	final void showResult() {
		resultTexts = new String[1];
		String[] answerStrings = this.getResources().getStringArray(
				R.array.zhiwen_daan);
		StringBuffer sb = new StringBuffer();
		for (int i = 1; i <= 5; i++) {
			sb.append(String.valueOf(answers.get(i)));
		}
		// indexOf returns -1 when the joined string matches no code, so the check below skips the
		// lookup.
		int idx = Arrays.asList(answerCodes).indexOf(sb.toString());
		if (idx >= 0 && idx < 32) {
			resultTexts[0] = answerStrings[idx];
		}
		JieguoAdapter jieguoAdapter = new JieguoAdapter(this);
		jieguoList = (ListView) this.findViewById(R.id.jieguolist);
		jieguoList.setAdapter(jieguoAdapter);

		showTab(resultTabKey);
	}

	/**
	 * Hides every panel and then shows the one named by tab. muluTitles[0] shows the test panel
	 * after refreshing its rows, muluTitles[1] the reading panel, resultTabKey the results and
	 * muluTabKey the menu. Any other string leaves all four panels hidden.
	 */
	final void showTab(String tab) {

		if (muluLayout != null) {
			muluLayout.setVisibility(View.GONE);
		}
		if (rumengLayout != null) {
			rumengLayout.setVisibility(View.GONE);
		}
		if (ceshiLayout != null) {
			ceshiLayout.setVisibility(View.GONE);
		}
		if (jieguoLayout != null) {
			jieguoLayout.setVisibility(View.GONE);
		}

		if (muluTitles[0].equals(tab)) {
			if (ceshiLayout != null) {
				if (timuAdapter != null) {
					// The rows are refreshed because answers may have changed while this panel was
					// hidden.
					timuAdapter.notifyDataSetChanged();
				}
				ceshiLayout.setVisibility(View.VISIBLE);
			}
		} else if (muluTitles[1].equals(tab)) {
			if (rumengLayout != null) {
				rumengLayout.setVisibility(View.VISIBLE);

				if (rumengAdapter != null) {

				}
			}
		} else if (resultTabKey.equals(tab)) {
			if (jieguoLayout != null) {
				jieguoLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (muluTabKey.equals(tab)) {
				if (muluLayout != null) {
					muluLayout.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Writes answers back so the next onCreate can restore them through loadSelections.
		saveSelections();
	}

	/**
	 * Parses the saved string, so "1-2,3-1," becomes answers {1=2, 3=1}. Spaces are stripped,
	 * empty pieces are skipped and a question already in answers is not overwritten. A piece
	 * without a number or a dash throws, and initViews catches it.
	 */
	private void loadSelections() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(ZhiWenActivity.this);
		String selectionsString = preferences.getString(selectionKey, "");
		String[] selectionArray = selectionsString.split(",");
		for (int i = 0; i < selectionArray.length; i++) {
			String item = selectionArray[i];
			if (item != null) {
				item = item.replace(" ", "");
				if (!"".equals(item)) {
					String[] temp = item.split("-");
					Integer timuHao = Integer.parseInt(temp[0]);
					if (!answers.containsKey(timuHao)) {
						Integer daan = Integer.parseInt(temp[1]);
						answers.put(timuHao, daan);
					}
				}
			}
		}
	}

	/**
	 * Writes each answer as question-option followed by a comma, so {1=2, 3=1} becomes "1-2,3-1,".
	 * Unanswered questions are simply absent. HashMap order is unspecified, and loadSelections
	 * does not depend on it.
	 */
	private void saveSelections() {
		StringBuffer sb = new StringBuffer();
		Set<Integer> keys = answers.keySet();
		for (Integer timuHao : keys) {
			Integer daan = answers.get(timuHao);
			sb.append(timuHao).append("-").append(daan).append(",");
		}
		String timudaan = sb.toString();
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(ZhiWenActivity.this);
		preferences.edit().putString(selectionKey, timudaan).commit();
		Utils.vlog("saveXuanZes-->" + timudaan);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (muluLayout != null && muluLayout.getVisibility() == View.GONE) {
				showTab(muluTabKey);
				return true;
			} else {
				// 回调父类的方法
				return super.onKeyDown(keyCode, event);
			}
		} else {
			// 回调父类的方法
			return super.onKeyDown(keyCode, event);
		}
	}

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

	/**
	 * Menu adapter. Each row keeps its view holder as the plain tag and its raw title under
	 * tag_one for the click handler.
	 */
	class MuluAdapter extends BaseAdapter {
		/**
		 * Gives code that holds only this adapter a way to reach the outer activity.
		 */
		final ZhiWenActivity activity = ZhiWenActivity.this;
		private Context context = null;// 运行Context
		private LayoutInflater inflater;// 视图容器
		private String[] titles;

		public MuluAdapter(Context context, String[] titles) {
			this.context = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.titles = titles;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MuluViewHolder holder;

			// A new row is inflated only when no recycled row is offered; a recycled row already
			// carries its holder.
			if (convertView == null) {
				holder = new MuluViewHolder();
				// 获得布局文件
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.fortune_qizhi_mulu_item, null);

				holder.titleView = (TextView) layout.findViewById(R.id.textview);
				layout.setTag(holder);
				convertView = layout;
			} else {
				holder = (MuluViewHolder) convertView.getTag();
			}

			// When YUYAN is 0, titles pass through Utils.toLong before display; otherwise they are
			// shown as stored.
			if (PublicUtils.YUYAN == 0) {
				holder.titleView.setText(Utils.toLong(titles[position]));
			} else {
				holder.titleView.setText(titles[position]);
			}
			// Stores the raw muluTitles entry rather than the displayed text, so comparisons in
			// showTab still match when YUYAN is 0.
			convertView.setTag(R.id.tag_one,
					ZhiWenActivity.this.muluTitles[position]);
			convertView
					.setOnClickListener(new ZhiWenTagClickListener(this));
			return convertView;
		}

		// 外观设计器
		class MuluViewHolder {
			TextView titleView;
		}

	}

	/**
	 * Result adapter with one row. It reads resultTexts, so it is only created in showResult after
	 * that array is filled.
	 */
	private class JieguoAdapter extends BaseAdapter {
		private Context context = null;// 运行Context
		private LayoutInflater inflater;// 视图容器

		public JieguoAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return resultTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JieguoViewHolder holder;
			// 如果缓存convertView为空，则需要创建View
			if (convertView == null) {
				holder = new JieguoViewHolder();
				// 根据自定义的Item布局加载布局
				LinearLayout cellLayout = (LinearLayout) inflater.inflate(
						R.layout.fortune_jiuxing_neirong_item, null);

				holder.titleView = (TextView) cellLayout
						.findViewById(R.id.textview_title);
				holder.contentView = (TextView) cellLayout
						.findViewById(R.id.textview_content);

				cellLayout.setTag(holder);
				convertView = cellLayout;
			} else {
				holder = (JieguoViewHolder) convertView.getTag();
			}

			if (PublicUtils.YUYAN == 0) {
				holder.titleView.setText(Utils.toLong(resultTitles[position]));
				holder.contentView.setText(Utils.toLong(resultTexts[position]));
			} else {
				holder.titleView.setText(resultTitles[position]);
				holder.contentView.setText(resultTexts[position]);
			}
			Utils.changeWordSizeBigger(holder.titleView);
			Utils.changeWordSize(holder.contentView);
			return convertView;
		}

		// 外观设计器
		class JieguoViewHolder {
			TextView titleView;
			TextView contentView;
		}

	}

	/**
	 * Reading adapter: titles come from rumengTitles, texts from the zhiwen_rumeng resource, and
	 * an icon block shows on the first row only.
	 */
	private class RumengAdapter extends BaseAdapter {
		private Context context = null;// 运行Context
		private LayoutInflater inflater;// 视图容器

		public RumengAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return rumengTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RumengViewHolder holder;
			// 如果缓存convertView为空，则需要创建View
			if (convertView == null) {
				holder = new RumengViewHolder();
				// 根据自定义的Item布局加载布局
				LinearLayout cellLayout = (LinearLayout) inflater.inflate(
						R.layout.fortune_zhiwen_rumeng_item, null);

				holder.titleView = (TextView) cellLayout
						.findViewById(R.id.textview_title);
				holder.contentView = (TextView) cellLayout
						.findViewById(R.id.textview_content);
				holder.iconLayout = cellLayout
						.findViewById(R.id.zhiwen_icon_layout);

				cellLayout.setTag(holder);
				convertView = cellLayout;
			} else {
				holder = (RumengViewHolder) convertView.getTag();
			}

			if (PublicUtils.YUYAN == 0) {
				holder.titleView.setText(Utils.toLong(rumengTitles[position]));
				holder.contentView.setText(Utils.toLong(rumengTexts[position]));
			} else {
				holder.titleView.setText(rumengTitles[position]);
				holder.contentView.setText(rumengTexts[position]);
			}
			// Visibility is set both ways because rows are recycled; a row reused from position 0
			// would otherwise keep its icon.
			if (position == 0) {
				holder.iconLayout.setVisibility(View.VISIBLE);
			} else {
				holder.iconLayout.setVisibility(View.GONE);
			}
			Utils.changeWordSizeBigger(holder.titleView);
			Utils.changeWordSize(holder.contentView);
			return convertView;
		}

		// 外观设计器
		class RumengViewHolder {
			TextView titleView;
			TextView contentView;
			View iconLayout;
		}

	}

	/**
	 * Question adapter. It rebuilds each row's checked state from answers on every bind, so
	 * answers, not the radio buttons, holds the real choices.
	 */
	class TimuAdapter extends BaseAdapter {
		private Context context = null;// 运行Context
		private LayoutInflater inflater;// 视图容器

		public TimuAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return timuTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Questions are numbered from 1 in answers and in the tags, so row 0 is question 1.
			int positionIdx = position + 1;
			TimuViewHolder holder;
			if (convertView == null) {
				holder = new TimuViewHolder();
				// 获得布局文件
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.fortune_zhiwentimu_list_item, null);

				holder.titleView = (TextView) layout.findViewById(R.id.textview);
				holder.optionOneButton = (RadioButton) layout
						.findViewById(R.id.item01RadioButton);
				holder.optionTwoButton = (RadioButton) layout
						.findViewById(R.id.item02RadioButton);
				layout.setTag(holder);
				convertView = layout;
			} else {
				holder = (TimuViewHolder) convertView.getTag();
			}
			// Both buttons are cleared first because a recycled row may carry another question's
			// checks; only the stored answer is then checked.
			holder.optionOneButton.setChecked(false);
			holder.optionTwoButton.setChecked(false);

			Utils.vlog("xuanzhong-->" + answers.get(positionIdx) + "--position--" + position);
			Utils.vlog(answers.containsKey(positionIdx)+"");
			if (answers.containsKey(positionIdx)) {
				// containsKey was checked first, so get returns a stored value. A value other than
				// 1 or 2 checks neither button.
				switch (answers.get(positionIdx)) {
				case 1:
					holder.optionOneButton.setChecked(true);
					break;
				case 2:
					holder.optionTwoButton.setChecked(true);
					break;
				}
			}

			if (PublicUtils.YUYAN == 0) {
				holder.titleView.setText(positionIdx + "."
						+ Utils.toLong(timuTitles[position]));
			} else {
				holder.titleView.setText(positionIdx + "."
						+ timuTitles[position]);
			}
			Utils.changeWordSize(holder.titleView);
			Utils.changRadioButtonText(holder.optionOneButton);
			Utils.changRadioButtonText(holder.optionTwoButton);

			// tag_one carries the question number and tag_two the option value, and
			// AnswerClickListener reads both to update answers.
			holder.optionOneButton.setTag(R.id.tag_one, positionIdx);
			holder.optionTwoButton.setTag(R.id.tag_one, positionIdx);

			holder.optionOneButton.setTag(R.id.tag_two, 1);
			holder.optionTwoButton.setTag(R.id.tag_two, 2);

			holder.optionOneButton.setOnClickListener(answerListener);
			holder.optionTwoButton.setOnClickListener(answerListener);

			return convertView;
		}

		// 外观设计器
		class TimuViewHolder {
			TextView titleView;
			RadioButton optionOneButton;
			RadioButton optionTwoButton;
		}

	}

	/**
	 * Records the clicked option: question 3 with option 2 puts 3=2 into answers, replacing any
	 * earlier choice for that question. The list is then refreshed so the row rebinds and the
	 * other button of the pair is unchecked.
	 */
	class AnswerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			RadioButton checkBox = (RadioButton) v;
			Integer timu = (Integer) v.getTag(R.id.tag_one);
			Integer daan = (Integer) v.getTag(R.id.tag_two);
			Utils.vlog(timu + "--" + daan + "--" + checkBox.isChecked());
			// Only a checked button is recorded; a click that leaves the button unchecked changes
			// nothing in answers.
			if (checkBox.isChecked()) {
				answers.put(timu, daan);
			}
			timuAdapter.notifyDataSetChanged();
		}
	}

}
