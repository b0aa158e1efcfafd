/*
 * Shows a fixed list of fortune entries, built from two string-array resources and a matching icon
 * array, through an ArrayAdapter that reuses row views with a holder. Each row stores its position
 * in a view tag, so one shared click listener can tell which row was tapped, and only the first
 * row reacts. Tapping it reads default preferences. If a draw was saved under today's date and its
 * card index, orientation and tag are all present, it rebuilds a CardType and opens the card
 * detail screen. Otherwise it opens the daily draw screen. Pause and resume are also forwarded to
 * PublicUtils.
 */
package com.galnovel.zyytarot;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

import java.util.ArrayList;

/**
 * 运势
 *
 */
public class TarotFortunesActivity extends FatherActivity {

	private LayoutInflater inflater; // 布局装载器对象
	private ListView listView = null; // 列表
	private TartorListAdapter adapter = null; // 列表数据适配器
	private ArrayList<FortuneItem> fortunes = null; // 列表数据
	/**
	 * Icons are matched to titles by index, so their order must follow the fotuneTitles array.
	 */
	private int[] imageResIds = { R.drawable.tarot_fortune_tarot,
			R.drawable.tarot_fortune_xingzuo, R.drawable.tarot_fortune_shengxiao }; // 图标id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tartor_list);

		initViews();
	}

	// 初始化
	private void initViews() {
		// Must run before the adapter is built, because fortunes stays null until this fills it.
		loadFortunes(); // load数据

		inflater = LayoutInflater.from(this);

		// 返回按钮
		ImageView back = (ImageView) findViewById(R.id.tarot_back);
		back.setOnClickListener(new FortunesCloseListener(this));

		TextView topTitle = (TextView) findViewById(R.id.tarot_top_title);
		topTitle.setText(R.string.tarot_fortunes_title);

		listView = (ListView) findViewById(R.id.tartor_listview);

		adapter = new TartorListAdapter(this, fortunes);
		listView.setAdapter(adapter);
	}

	// load固定数据
	private void loadFortunes() {
		// 文字内容
		String[] titles = this.getResources().getStringArray(
				R.array.fotuneTitles);
		String[] contents = this.getResources().getStringArray(
				R.array.fotuneContents);
		// Titles, contents and icons are paired by index; any exception here is caught and
		// printed, and the list keeps the items already added.
		try {
			fortunes = new ArrayList<TarotFortunesActivity.FortuneItem>();
			for (int i = 0; i < titles.length; i++) {
				FortuneItem item = new FortuneItem();
				item.title = titles[i];
				item.content = contents[i];
				item.imageRes = imageResIds[i];

				fortunes.add(item);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 判断当天是否已抽卡
	private boolean hasDrawnToday() {
		String today = Utils.getTodayStr();
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Compares the stored day string with Utils.getTodayStr(), so the result turns false once
		// the date string changes.
		String lastDay = sharedPreferences.getString("daily_day_key", "");
		if (lastDay.equals(today)) {
			return true;
		}
		return false;
	}

	class FortuneItem {
		public String title = null;
		public String content = null;
		public int imageRes = 0;
	}

	static class ItemViewHolder {
		ImageView icon;
		TextView title;
		TextView tip;
		View divider; // 竖线
		View helperView; // 为了listview对齐
	}

	public class TartorListAdapter extends ArrayAdapter<FortuneItem> {
		private LayoutInflater inflater; // 布局装载对象
		private Context context = null;
		private ItemClickListener clickListener = null;

		public TartorListAdapter(Context context, ArrayList<FortuneItem> items) {
			// Resource id 0 is passed because getView is overridden and inflates its own row
			// layout.
			super(context, 0, items);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
			clickListener = new ItemClickListener();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			// A new row is inflated and its child views are looked up once, then cached in the
			// default tag; recycled rows get the holder back from that tag.
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = (LinearLayout) inflater.inflate(
						R.layout.tartor_list_item, null);

				holder.icon = (ImageView) convertView
						.findViewById(R.id.imageview);
				holder.title = (TextView) convertView
						.findViewById(R.id.info_title);
				holder.tip = (TextView) convertView.findViewById(R.id.info_tip);
				holder.divider = convertView.findViewById(R.id.devider);
				holder.helperView = convertView
						.findViewById(R.id.tarot_listview_helper);

				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			// 只需要显示第一个不同的，添加头止部对deveder进行对齐。也就是占位作用
			if (position == 0) {
				// It must be set to GONE again for other positions, because a recycled view that
				// showed row 0 can come back at any position.
				holder.helperView.setVisibility(View.VISIBLE);
			} else {
				holder.helperView.setVisibility(View.GONE);
			}

			holder.icon.setBackgroundResource(getItem(position).imageRes);
			holder.title.setText(getItem(position).title);
			holder.tip.setText(getItem(position).content);

			// The position goes under a separate tag key, so it does not clash with the holder,
			// and it is rewritten on every bind because recycled rows change position.
			convertView.setTag(R.id.tag_one, position);

			// 运势点击跳转
			convertView.setOnClickListener(clickListener);
			return convertView;
		}

		class ItemClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {

				// The tag was set from an int in getView, so it unboxes back to the row index.
				int position = (Integer) v.getTag(R.id.tag_one);

				// Rows other than the first fall through and do nothing.
				if (position == 0) {
					// 判断当天是否已抽卡
					if (hasDrawnToday()) {
						// 之前是否有保存信息
						SharedPreferences sharedPreferences = PreferenceManager
								.getDefaultSharedPreferences(TarotFortunesActivity.this);
						int index = sharedPreferences.getInt(
								"daily_index_key", -1);
						int isUp = sharedPreferences.getInt(
								"daily_isup_key", -1);
						String strTag = sharedPreferences.getString(
								"daily_strtag_key", "");
						// -1 and the empty string are the read defaults, so this holds only when
						// all three values were saved; otherwise the daily draw screen is opened
						// to draw again.
						if (index != -1 && isUp != -1 && !"".equals(strTag)) {
							CardType cardType = new CardType(index, isUp,
									strTag);

							Intent intent = new Intent();
							intent.setClass(TarotFortunesActivity.this,
									DaliyCardDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("type_key", cardType);
							// Every path that starts an activity passes Utils.sTarotKind under
							// "cardtypekey".
							bundle.putString("cardtypekey",
									Utils.sTarotKind);
							intent.putExtras(bundle);
							startActivity(intent);
						} else { // 保存的参数出错，调出每日一卡
							Intent intent = new Intent();
							intent.putExtra("cardtypekey",
									Utils.sTarotKind);
							intent.setClass(TarotFortunesActivity.this,
									DailyCardActivity.class);
							startActivity(intent);
						}
					} else {
						// 跳转到每日一卡
						Intent intent = new Intent();
						intent.putExtra("cardtypekey",
								Utils.sTarotKind);
						intent.setClass(TarotFortunesActivity.this,
								DailyCardActivity.class);
						startActivity(intent);
					}
				}
			}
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
}
