/*
 * Runs a four-temperament questionnaire as one screen holding five layouts: catalog, intro, type
 * descriptions, test and result. showPage makes at most one of them visible, and the back key
 * returns to the catalog from any other page. Answers live in the selections map, which maps
 * question number to option 1 to 5. loadAnswers fills it from preferences during initViews,
 * AnswerClickListener changes it, and QuestionAdapter reads it to redraw the radio buttons.
 * calculateScores turns it into four group scores and switches to the result page, and saveAnswers
 * writes it back in onDestroy.
 */
package com.galnovel.fortune;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.List;

public class QiZhiActivity extends FatherActivity {
	/**
	 * Maps a 1-based question number to the chosen option, 1 to 5, with one answer per question. A
	 * later click replaces the earlier answer, and no method in this class removes an entry.
	 */
	HashMap<Integer, Integer> selections = new HashMap<Integer, Integer>();
	/**
	 * Preference key under which saveAnswers stores the answers as text like "1-3,2-5," and
	 * loadAnswers reads them back.
	 */
	private final String selectionKey = "xuanzesqizhikey";
	private ListView catalogList = null;
	private ListView introList = null;
	private ListView typeList = null;
	ListView testList = null;
	private ListView resultList = null;
	private View catalogLayout = null;
	private View introLayout = null;
	private View typeLayout = null;
	private View testLayout = null;
	private View resultLayout = null;
	private String introDetails[] = null;
	private String typeDetails[] = null;
	private String resultTexts[] = null;
	/**
	 * Page keys compared in showPage, alongside the three menuItems strings.
	 */
	private String resultPage = "jieguo";
	private String catalogPage = "mulu";
	// question numbers counted towards each temperament
	private Integer[] bileIndices = new Integer[]{2, 6, 9, 14, 17, 21, 27, 31,
			36, 38, 42, 48, 50, 54, 58};
	/**
	 * List views over the index arrays, built in initViews and read only by calculateScores
	 * through contains(). The four groups of 15 cover question numbers 1 to 60 once each, so every
	 * answered question adds to exactly one score. Each score ranges from -30 to +30, which is 15
	 * questions times ±2.
	 */
	private List<Integer> bileList = null;
	private Integer[] sanguineIndices = new Integer[]{4, 8, 11, 16, 19, 23,
			25, 29, 34, 40, 44, 46, 52, 56, 60};
	private List<Integer> sanguineList = null;
	private Integer[] phlegmaticIndices = new Integer[]{1, 7, 10, 13, 18, 22,
			26, 30, 33, 39, 43, 45, 49, 55, 57};
	private List<Integer> phlegmaticList = null;
	private Integer[] melancholicIndices = new Integer[]{3, 5, 12, 15, 20, 24,
			28, 32, 35, 37, 41, 47, 51, 53, 59};
	private List<Integer> melancholicList = null;
	QuestionAdapter testAdapter = null;
	private IntroAdapter introAdapter = null;
	private TypeAdapter typeAdapter = null;
	/**
	 * One listener instance is shared by every radio button in the test list; QuestionAdapter
	 * attaches it on each row bind.
	 */
	private AnswerClickListener answerListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fortune_qizhi);

		initViews();
	}

	private void initViews() {
		AdUtils.initZyyAdView(getClass().getName(), this);
		final TextView zishu = (TextView) this.findViewById(R.id.top_title);
		zishu.setText(R.string.suanming_qizhi_title);
		final Button enterBtn = (Button) findViewById(R.id.action_button);
		enterBtn.setVisibility(View.GONE);
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_imagebutton);
		backBtn.setOnClickListener(new QiZhiFinishListener(this));
		// loadAnswers runs before initList builds the adapters, so the first drawn question rows
		// already show saved answers. A malformed stored entry makes the parse throw; the
		// exception is only printed, and entries parsed before it stay in selections.
		try {
			loadAnswers();
		} catch (Exception e) {
			e.printStackTrace();
		}
		catalogLayout = this.findViewById(R.id.mulu_layout);
		introLayout = this.findViewById(R.id.rumeng_layout);
		typeLayout = this.findViewById(R.id.leixing_layout);
		testLayout = this.findViewById(R.id.ceshilayout);
		resultLayout = this.findViewById(R.id.jieguo_layout);
		initList();
		answerListener = new AnswerClickListener();
		// The group lists are built only here; calculateScores would fail on null lists if it ran
		// before initViews.
		bileList = Arrays.asList(bileIndices);
		sanguineList = Arrays.asList(sanguineIndices);
		phlegmaticList = Arrays.asList(phlegmaticIndices);
		melancholicList = Arrays.asList(melancholicIndices);
	}

	/**
	 * Wires each ListView to its adapter and the reset and submit labels to their listeners. The
	 * intro and type adapters count rows by introTitles (3) and typeNames (4) but index the
	 * resource arrays at the same position, so those string arrays need at least that many
	 * entries.
	 */
	public void initList() {
		catalogList = (ListView) this.findViewById(R.id.mululist);
		MenuAdapter adapter = new MenuAdapter(this, menuItems);
		catalogList.setAdapter(adapter);
		introDetails = this.getResources().getStringArray(R.array.qizhi_rumeng);
		introAdapter = new IntroAdapter(this);
		introList = (ListView) this.findViewById(R.id.rumenglist);
		introList.setAdapter(introAdapter);
		typeDetails = this.getResources()
				.getStringArray(R.array.qizhi_leixing);
		typeAdapter = new TypeAdapter(this);
		typeList = (ListView) this.findViewById(R.id.leixinglist);
		typeList.setAdapter(typeAdapter);
		testAdapter = new QuestionAdapter(this);
		testList = (ListView) this.findViewById(R.id.ceshilist);
		testList.setAdapter(testAdapter);
		TextView chongzhi = (TextView) this.findViewById(R.id.chongzhitextview);
		TextView tijiao = (TextView) this.findViewById(R.id.tijiaotextview);
		chongzhi.setOnClickListener(new QiZhiClearListener(this));
		tijiao.setOnClickListener(new QiZhiSubmitListener(this));
	}

	/**
	 * Sums a score per temperament from selections, builds the six result texts and opens the
	 * result page. Option 1 adds 2, 2 adds 1, 3 adds 0, 4 subtracts 1 and 5 subtracts 2. For
	 * example, question 2 answered with option 1 is in bileList, so danzhiScore gains 2; question
	 * 1 answered with 5 is in phlegmaticList, so nianyeScore loses 2. Unanswered questions count
	 * the same as option 3.
	 */
	final void calculateScores() {
		int danzhiScore = 0;
		int duoxueScore = 0;
		int nianyeScore = 0;
		int yiyuScore = 0;
		int position = 0;
		// Each answered question goes to the first group that contains it. Question numbers
		// outside every group, or options outside 1 to 5, add nothing.
		for (Integer it : selections.keySet()) {
			if (bileList.contains(it)) {
				position = selections.get(it);
				switch (position) {
				case 1:
					danzhiScore += 2;
					break;
				case 2:
					danzhiScore += 1;
					break;
				case 3:
					danzhiScore += 0;
					break;
				case 4:
					danzhiScore -= 1;
					break;
				case 5:
					danzhiScore -= 2;
					break;
				default:
					break;
				}
			} else if (sanguineList.contains(it)) {
				position = selections.get(it);
				switch (position) {
				case 1:
					duoxueScore += 2;
					break;
				case 2:
					duoxueScore += 1;
					break;
				case 3:
					duoxueScore += 0;
					break;
				case 4:
					duoxueScore -= 1;
					break;
				case 5:
					duoxueScore -= 2;
					break;
				default:
					break;
				}
			} else if (phlegmaticList.contains(it)) {
				position = selections.get(it);
				switch (position) {
				case 1:
					nianyeScore += 2;
					break;
				case 2:
					nianyeScore += 1;
					break;
				case 3:
					nianyeScore += 0;
					break;
				case 4:
					nianyeScore -= 1;
					break;
				case 5:
					nianyeScore -= 2;
					break;
				default:
					break;
				}
			} else if (melancholicList.contains(it)) {
				position = selections.get(it);
				switch (position) {
				case 1:
					yiyuScore += 2;
					break;
				case 2:
					yiyuScore += 1;
					break;
				case 3:
					yiyuScore += 0;
					break;
				case 4:
					yiyuScore -= 1;
					break;
				case 5:
					yiyuScore -= 2;
					break;
				default:
					break;
				}
			}
		}
		// The score line lists the groups as bile, sanguine, phlegmatic and then melancholic, each
		// value followed by 分.
		StringBuffer buff = new StringBuffer();
		buff.append(getResources().getString(R.string.danzhi_defen))
				.append(danzhiScore).append("分;")
				.append(getResources().getString(R.string.duoxue_defen))
				.append(duoxueScore).append("分;")
				.append(getResources().getString(R.string.nianye_defen))
				.append(nianyeScore).append("分;")
				.append(getResources().getString(R.string.yiyu_defen))
				.append(yiyuScore).append("分");
		// Six entries aligned by position with resultLabels: the score line, the method text, then
		// typeDetails rows 0 to 3 in typeNames order. typeDetails therefore needs at least 4
		// entries.
		resultTexts = new String[6];
		resultTexts[0] = buff.toString();
		resultTexts[1] = getResources().getString(R.string.panding_fangfa);
		resultTexts[2] = typeDetails[0];
		resultTexts[3] = typeDetails[1];
		resultTexts[4] = typeDetails[2];
		resultTexts[5] = typeDetails[3];
		// A fresh adapter is attached on every call, so the list shows the newly computed texts
		// rather than an earlier result.
		ResultAdapter adapter = new ResultAdapter(this);
		resultList = (ListView) this.findViewById(R.id.jieguolist);
		resultList.setAdapter(adapter);
		showPage(resultPage);
	}

	/**
	 * Hides all five layouts, then shows the one whose key matches view. Null layouts are skipped,
	 * and a key that matches nothing leaves every page hidden.
	 */
	final void showPage(String view) {
		if (catalogLayout != null) {
			catalogLayout.setVisibility(View.GONE);
		}
		if (introLayout != null) {
			introLayout.setVisibility(View.GONE);
		}
		if (typeLayout != null) {
			typeLayout.setVisibility(View.GONE);
		}
		if (testLayout != null) {
			testLayout.setVisibility(View.GONE);
		}
		if (resultLayout != null) {
			resultLayout.setVisibility(View.GONE);
		}
		if (menuItems[0].equals(view)) {
			// 测试
			if (testLayout != null) {
				// Refreshing before showing makes each question row redraw its radio buttons from
				// selections.
				if (testAdapter != null) {
					testAdapter.notifyDataSetChanged();
				}
				testLayout.setVisibility(View.VISIBLE);
			}
		} else if (menuItems[1].equals(view)) {
			// 入门
			if (introLayout != null) {
				introLayout.setVisibility(View.VISIBLE);
				if (introAdapter != null) {

				}
			}
		} else if (menuItems[2].equals(view)) {
			// 类型
			if (typeLayout != null) {
				if (typeAdapter != null) {

				}
				typeLayout.setVisibility(View.VISIBLE);
			}
		} else if (resultPage.equals(view)) {
			// 结果
			if (resultLayout != null) {
				resultLayout.setVisibility(View.VISIBLE);
			}
		} else if (catalogPage.equals(view)) {
			// 目录
			if (catalogLayout != null) {
				catalogLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Answers are written to preferences only here, so they carry over to the next time the
	 * activity is created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		saveAnswers();
	}

	/**
	 * Parses the stored "question-option," text into selections, removing spaces from each piece
	 * and skipping empty pieces. For example, "1-3, 2-5,1-4" yields {1:3, 2:5}, because the later
	 * entry for question 1 is ignored. The default empty string splits into a single empty piece,
	 * so selections stays unchanged.
	 */
	private void loadAnswers() {
		SharedPreferences userInfo = PreferenceManager
				.getDefaultSharedPreferences(this);
		String alreadyChosedStr = userInfo.getString(selectionKey, "");
		String[] chosedStrs = alreadyChosedStr.split(",");
		int length = chosedStrs.length;
		String chosed = null;
		for (int i = 0; i < length; i++) {
			chosed = chosedStrs[i];
			if (chosed != null) {
				chosed = chosed.replace(" ", "");
				if (!"".equals(chosed)) {
					String[] tt = chosed.split("-");
					Integer position = Integer.parseInt(tt[0]);
					// The first value seen for a question wins, including a value already in the
					// map before this call.
					if (!selections.containsKey(position)) {
						Integer option = Integer.parseInt(tt[1]);
						selections.put(position, option);
					}
				}
			}
		}
	}

	/**
	 * Serialises selections as "question-option," pairs. The trailing comma is harmless because
	 * loadAnswers skips the empty piece after it. Pair order follows HashMap iteration, which
	 * loadAnswers does not depend on, and an empty map stores "".
	 */
	private void saveAnswers() {
		StringBuffer buff = new StringBuffer();
		Integer option = 0;
		for (Integer it : selections.keySet()) {
			option = selections.get(it);
			buff.append(it).append("-").append(option).append(",");
		}
		SharedPreferences userInfo = PreferenceManager
				.getDefaultSharedPreferences(this);
		// commit() writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		userInfo.edit().putString(selectionKey, buff.toString()).commit();
		Utils.vlog("saveXuanZes-->" + buff.toString());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back on any page other than the catalog switches to the catalog and consumes the key.
		// Back on the catalog, and every other key, falls through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && catalogLayout != null
				&& catalogLayout.getVisibility() == View.GONE) {
			showPage(catalogPage);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards the pause and resume events to the shared PublicUtils hooks after the
		// superclass call.
		PublicUtils.onPauseAction(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(this);
	}

	/**
	 * Catalog rows, one per menuItems string. getItem and getItemId both return the position.
	 */
	class MenuAdapter extends BaseAdapter {
		final QiZhiActivity activity = QiZhiActivity.this;
		private Context context = null;
		private LayoutInflater inflater = null;
		private String[] items = null;

		public MenuAdapter(Context context, String[] items) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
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
			MenuHolder holder = null;
			// Only new rows are inflated; recycled rows reuse the holder kept in their tag, so
			// every field set below must be reset on each bind.
			if (null == convertView) {
				holder = new MenuHolder();
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.fortune_qizhi_mulu_item, null);
				holder.title = (TextView) layout.findViewById(R.id.textview);
				convertView = layout;
				convertView.setTag(holder);
			} else {
				holder = (MenuHolder) convertView.getTag();
			}
			// When PublicUtils.YUYAN is 0 the text passes through Utils.toLong first; otherwise it
			// is shown as written. The other adapters follow the same rule.
			if (PublicUtils.YUYAN == 0) {
				holder.title.setText(Utils.toLong(items[position]));
			} else {
				holder.title.setText(items[position]);
			}
			// The tag holds the menuItems string for this row, which matches one of showPage's
			// first three keys. It is set on every bind because a recycled row may have shown
			// another item.
			convertView.setTag(R.id.tag_one, QiZhiActivity.this.menuItems[position]);
			convertView.setOnClickListener(new QiZhiTagClickListener(this));
			return convertView;
		}

		class MenuHolder {
			TextView title;
		}
	}

	/**
	 * Reads the question number from tag_one and the option from tag_two, both set by
	 * QuestionAdapter.getView.
	 */
	class AnswerClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			RadioButton current = (RadioButton) v;
			Integer question = (Integer) v.getTag(R.id.tag_one);
			Integer answer = (Integer) v.getTag(R.id.tag_two);
			Utils.vlog(question + "--" + answer + "--" + current.isChecked());
			// A click that leaves the button unchecked records nothing, so clicking a radio button
			// cannot clear an answer.
			if (current.isChecked()) {
				QiZhiActivity.this.selections.put(question, answer);
			}
			// The redraw makes every row match selections again, so a row shows only its stored
			// option as checked.
			QiZhiActivity.this.testAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Intro page rows: titles from introTitles, bodies from introDetails at the same position.
	 */
	private class IntroAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater = null;

		public IntroAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return introTitles.length;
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
			IntroHolder holder = null;
			if (null == convertView) {
				holder = new IntroHolder();
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.fortune_qizhi_neirong_item, null);
				holder.title = (TextView) layout
						.findViewById(R.id.textview_title);
				holder.content = (TextView) layout
						.findViewById(R.id.textview_content);
				convertView = layout;
				convertView.setTag(holder);
			} else {
				holder = (IntroHolder) convertView.getTag();
			}
			if (PublicUtils.YUYAN == 0) {
				holder.title.setText(Utils.toLong(introTitles[position]));
				holder.content.setText(Utils.toLong(introDetails[position]));
			} else {
				holder.title.setText(introTitles[position]);
				holder.content.setText(introDetails[position]);
			}
			Utils.changeWordSizeBigger(holder.title);
			Utils.changeWordSize(holder.content);
			return convertView;
		}

		class IntroHolder {
			TextView title;
			TextView content;
		}
	}

	/**
	 * One row per entry in questions, each with five radio buttons for options 1 to 5.
	 */
	class QuestionAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater = null;

		public QuestionAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return questions.length;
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
			QuestionHolder holder = null;
			// Question numbers are 1-based. For example, position 0 is question 1, which counts
			// toward the phlegmatic group.
			int tag = position + 1;
			if (null == convertView) {
				holder = new QuestionHolder();
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.fortune_qizhitimu_list_item, null);
				holder.title = (TextView) layout.findViewById(R.id.textview);
				holder.option1 = (RadioButton) layout
						.findViewById(R.id.item01RadioButton);
				holder.option2 = (RadioButton) layout
						.findViewById(R.id.item02RadioButton);
				holder.option3 = (RadioButton) layout
						.findViewById(R.id.item03RadioButton);
				holder.option4 = (RadioButton) layout
						.findViewById(R.id.item04RadioButton);
				holder.option5 = (RadioButton) layout
						.findViewById(R.id.item05RadioButton);
				convertView = layout;
				convertView.setTag(holder);
			} else {
				holder = (QuestionHolder) convertView.getTag();
			}
			// 看是否有选中
			holder.option1.setChecked(false);
			// All five buttons are cleared first because a recycled row still carries the checks
			// of the question it last showed; the stored option, if any, is then checked again.
			holder.option2.setChecked(false);
			holder.option3.setChecked(false);
			holder.option4.setChecked(false);
			holder.option5.setChecked(false);

			Utils.vlog("xuanzhong-->" + selections.get(tag) + "--position--"
					+ position);
			Utils.vlog(selections.containsKey(tag) + "");
			if (selections.containsKey(tag)) {
				// A stored value outside 1 to 5 leaves the row with nothing checked.
				int xuanzhong = selections.get(tag);
				switch (xuanzhong) {
				case 1:
					holder.option1.setChecked(true);
					break;
				case 2:
					holder.option2.setChecked(true);
					break;
				case 3:
					holder.option3.setChecked(true);
					break;
				case 4:
					holder.option4.setChecked(true);
					break;
				case 5:
					holder.option5.setChecked(true);
					break;
				default:
					break;
				}
			}

			if (PublicUtils.YUYAN == 0) {
				// The title is prefixed with the 1-based question number, for example "1." for
				// position 0.
				holder.title.setText((tag) + "."
						+ Utils.toLong(questions[position]));
			} else {
				holder.title.setText((tag) + "." + questions[position]);
			}
			Utils.changeWordSize(holder.title);
			Utils.changRadioButtonText(holder.option1);
			Utils.changRadioButtonText(holder.option2);
			Utils.changRadioButtonText(holder.option3);
			Utils.changRadioButtonText(holder.option4);
			Utils.changRadioButtonText(holder.option5);

			// Tags are rewritten on each bind so a recycled button reports this row's question.
			// tag_one holds the question number and tag_two the fixed option 1 to 5.
			holder.option1.setTag(R.id.tag_one, tag);
			holder.option2.setTag(R.id.tag_one, tag);
			holder.option3.setTag(R.id.tag_one, tag);
			holder.option4.setTag(R.id.tag_one, tag);
			holder.option5.setTag(R.id.tag_one, tag);

			holder.option1.setTag(R.id.tag_two, 1);
			holder.option2.setTag(R.id.tag_two, 2);
			holder.option3.setTag(R.id.tag_two, 3);
			holder.option4.setTag(R.id.tag_two, 4);
			holder.option5.setTag(R.id.tag_two, 5);

			holder.option1.setOnClickListener(answerListener);
			holder.option2.setOnClickListener(answerListener);
			holder.option3.setOnClickListener(answerListener);
			holder.option4.setOnClickListener(answerListener);
			holder.option5.setOnClickListener(answerListener);

			return convertView;
		}

		class QuestionHolder {
			TextView title;
			RadioButton option1;
			RadioButton option2;
			RadioButton option3;
			RadioButton option4;
			RadioButton option5;
		}
	}

	/**
	 * Type page rows: names from typeNames, descriptions from typeDetails at the same position. It
	 * uses the same row layout as ResultAdapter.
	 */
	private class TypeAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater = null;

		public TypeAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return typeNames.length;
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
			TypeHolder holder = null;
			if (null == convertView) {
				holder = new TypeHolder();
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.fortune_jiuxing_neirong_item, null);
				holder.title = (TextView) layout
						.findViewById(R.id.textview_title);
				holder.content = (TextView) layout
						.findViewById(R.id.textview_content);
				convertView = layout;
				convertView.setTag(holder);
			} else {
				holder = (TypeHolder) convertView.getTag();
			}
			if (PublicUtils.YUYAN == 0) {
				holder.title.setText(Utils.toLong(typeNames[position]));
				holder.content.setText(Utils.toLong(typeDetails[position]));
			} else {
				holder.title.setText(typeNames[position]);
				holder.content.setText(typeDetails[position]);
			}
			Utils.changeWordSizeBigger(holder.title);
			Utils.changeWordSize(holder.content);
			return convertView;
		}

		class TypeHolder {
			TextView title;
			TextView content;
		}
	}

	/**
	 * Result rows pairing resultLabels with resultTexts by position. Only calculateScores creates
	 * this adapter, after resultTexts has been filled.
	 */
	private class ResultAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater = null;

		public ResultAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return resultLabels.length;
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
			ResultHolder holder = null;
			if (null == convertView) {
				holder = new ResultHolder();
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.fortune_jiuxing_neirong_item, null);
				holder.title = (TextView) layout
						.findViewById(R.id.textview_title);
				holder.content = (TextView) layout
						.findViewById(R.id.textview_content);
				convertView = layout;
				convertView.setTag(holder);
			} else {
				holder = (ResultHolder) convertView.getTag();
			}
			if (PublicUtils.YUYAN == 0) {
				holder.title.setText(Utils.toLong(resultLabels[position]));
				holder.content.setText(Utils.toLong(resultTexts[position]));
			} else {
				holder.title.setText(resultLabels[position]);
				holder.content.setText(resultTexts[position]);
			}
			Utils.changeWordSizeBigger(holder.title);
			Utils.changeWordSize(holder.content);
			return convertView;
		}

		class ResultHolder {
			TextView title;
			TextView content;
		}
	}

	/**
	 * Catalog entries, each also a page key in showPage: position 0 opens the test, 1 the intro
	 * and 2 the type page.
	 */
	private String[] menuItems = new String[] { "开始测试", "入门学习", "四种类型" };
	/**
	 * This order matches the typeDetails rows and resultLabels positions 2 to 5.
	 */
	private String[] typeNames = new String[] { "多血质", "胆汁质", "黏液质", "抑郁质" };
	/**
	 * The length of this array sets the intro page's row count.
	 */
	private String[] introTitles = new String[] { "什么是气质",
			"\ufeff气质与心理", "气质与生理" };
	/**
	 * Sixty entries; the entry at position i is question i+1, the number used in selections and
	 * the group index arrays.
	 */
	private String[] questions = new String[] { "做事力求稳妥，一般不做无把握的事。", "遇到可气的事就怒不可遏，想把心里话全说出来才痛快。",
			"宁可一个人干事，不愿很多人在一起。", "到一个新环境很快就能适应。", "厌恶那些强烈的刺激，如尖叫，噪音、危险镜头等。",
			"和人争吵时，总是先发制人，喜欢挑剔别人。", "喜欢安静的环境。", "我善于和人交往。",
			"羡慕那种善于克制自己感情的人。", "生活有规律，很少违反作息制度。",
			"在多数情况下情绪是乐观的。", "碰到陌生人觉得很拘束。",
			"遇到令人气愤的事，能很好地自我克制。", "做事总是举棋不定、优柔寡断。", "遇到问题总是举棋不定、优柔寡断。",
			"在人群中从不觉得过分拘束。", "情绪高昂时，觉得干什么都有趣，情绪低落时，又觉得什么都没有意思。",
			"当注意力集中于一事物时，别的事很难使我分心。", "理解问题总比别人快。 ",
			"碰到危险情景，常有一种极度恐怖感。", "对学习、工作，怀有很高的热情。",
			"能够很长时间做枯燥、单调的工作。", "符合兴趣的事情，干起来劲头十足，否则就不想干。",
			"一点小事就能引起情绪波动。", "讨厌那种需要耐心、细致的工作。", "与人交往不卑不亢。",
			"喜欢参加热烈的活动。", "爱看感情细腻、描写人物内心活动的文学作品。", "工作学习时间长了，常感到厌倦。",
			"不喜欢长时间讨论一个问题，愿意实际动手干。", "宁愿侃侃而谈，不愿窃窃私语。",
			"别人总是说我闷闷不乐。", "理解问题常比别人慢些。", "疲倦时只要短暂的休息就能精神抖擞，重新投入工作。",
			"心里有话宁愿自己想，不愿说出来。", "认准一个目标就希望尽快实现，不达目的，誓不罢休。",
			"学习、工作同样一段时间后，常比别人更疲倦。", "做事有些莽撞，常常不考虑后果。",
			"老师或他人讲授新知识、技术时，总希望他讲的慢些，多重复几遍。", "能够很快地忘记那些不愉快的事情。",
			"做作业或完成一件工作总比别人花时间多。", "喜欢运动量大的剧烈体育运动，或者参加各种文艺活动。",
			"不能很快地把注意力从一件事转移到另一件事上去。 ", "接受一个任务后，就希望把它迅速解决。",
			"认为墨守成规比冒风险强些。", "能够同时注意几件事物。", "当我烦闷的时候，别人很难使我高兴起来。",
			"爱看情节起伏跌宕、激动人心的小说。", "对工作抱认真严谨、始终一贯的态度。", "和周围人的关系总是相处不好。",
			"喜欢复习学过的知识，重复做能熟练做的工作。", "希望做变化大、花样多的工作。",
			"小时候会背的诗歌，我似乎比别人记得清楚。", "别人说我“出语伤人”，可我并不觉得这样。",
			"在体育活动中，常因反应慢而落后。", "反应敏捷、头脑机智。", "喜欢有条理而不甚麻烦的 工作。 ",
			"兴奋的事常使我失眠。", "老师讲新概念，常常听不懂，但是弄懂了以后很难忘记。",
			"假如工作枯燥无味，马上就会情绪低落。" };
	/**
	 * Six titles paired by position with the resultTexts that calculateScores builds.
	 */
	private String[] resultLabels = new String[] { "您的得分", "评价方法", "多血质",
			"胆汁质", "黏液质", "抑郁质" };
}
