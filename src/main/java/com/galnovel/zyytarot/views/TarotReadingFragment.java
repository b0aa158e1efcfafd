/*
 * Shows tarot spread categories on two swipeable grid pages, page 0 for the 22-card deck and page
 * 1 for the 78-card deck, and starts the matching screen when an icon is tapped. initViews runs
 * once the activity exists, finds the arrows and page dots, builds both pages through setupGrid
 * and attaches the page listener. Selecting a page writes the shared static Utils.sCardCount,
 * which updateIndicators and the click handler then read. The click handler calls
 * listener.buyAction without a null check, so setMainViewListener must run before a non-buyer taps
 * a 78-card item.
 */
package com.galnovel.zyytarot.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovel.buy.BuyUtils;
import com.galnovel.publicutils.views.ViewPagerAdapter;
import com.galnovel.zyytarot.CardType;
import com.galnovel.zyytarot.DailyCardActivity;
import com.galnovel.zyytarot.DaliyCardDetailActivity;
import com.galnovel.zyytarot.MainViewListener;
import com.galnovel.zyytarot.TartorListActivity;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

import java.util.ArrayList;

public class TarotReadingFragment extends Fragment {

	private LayoutInflater inflater;

	private MainViewListener listener = null;

	private ImageView leftArrow = null;
	private ImageView rightArrow = null;
	private ImageView leftPoint = null;
	private ImageView rightPoint = null;

	/**
	 * Icon edge length in pixels, computed in setupGrid and read by every getView call.
	 */
	private int gridItemSize = 0;
	/**
	 * Pixel gap, subtracted three times when two icons share a row.
	 */
	private int columnSpacing = 35;

	/**
	 * One handler shared by every icon; setupGrid makes a new one on each call, and getView
	 * attaches whichever instance is current.
	 */
	private GridItemClickListener gridClickListener = null;
	/**
	 * Category labels; their count sets the grid size, and each position also indexes
	 * Utils.IMAGEICON_RES.
	 */
	private String[] typeNames = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		return inflater.inflate(R.layout.tarot_ceshi_main, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because initViews needs both getView() and
		// getActivity().
		initViews();
	}

	private void initViews() {
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		View view = getView();

		leftArrow = (ImageView) view.findViewById(R.id.tarot_left_arrow);
		rightArrow = (ImageView) view.findViewById(R.id.tarot_right_arrow);
		leftPoint = (ImageView) view.findViewById(R.id.tarot_left_point);
		rightPoint = (ImageView) view.findViewById(R.id.tarot_right_point);

		// Must follow the four findViewById calls; it sets arrows and dots from the current
		// Utils.sCardCount.
		updateIndicators();

		final ViewPager viewPager = (ViewPager) view
				.findViewById(R.id.ceshimain_viewpager);

		leftArrow.setOnClickListener(new PageZeroClickListener(this, viewPager));
		rightArrow.setOnClickListener(new PageOneClickListener(this, viewPager));

		ArrayList<View> pageViews = new ArrayList<View>();
		// Both pages inflate the same item layout; setupGrid then gives each page its own adapter.
		final View page0View = inflater.inflate(R.layout.tarot_ceshi_main_item, null);
		final View page1View = inflater.inflate(R.layout.tarot_ceshi_main_item, null);
		pageViews.add(page0View);
		pageViews.add(page1View);

		// The deck mode equals the page index, which onPageSelected maps to 22 or 78 cards.
		setupGrid(page0View, 0);
		setupGrid(page1View, 1);

		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		viewPager.setCurrentItem(0);
		viewPager
				.setOnPageChangeListener(new CeShiViewsPageChangeListener());
	}

	private void updateIndicators() {
		if (listener != null) {
			listener.updateTitle();
		}
		// Exactly 22 means page 0: hide the left arrow and select the left dot. Any other value,
		// including 78, shows the page 1 state.
		if (Utils.sCardCount == 22) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.VISIBLE);
			leftPoint.setBackgroundResource(R.drawable.tarot_point_selected);
			rightPoint.setBackgroundResource(R.drawable.tarot_point_normal);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.GONE);
			leftPoint.setBackgroundResource(R.drawable.tarot_point_normal);
			rightPoint.setBackgroundResource(R.drawable.tarot_point_selected);
		}
	}

	private void setupGrid(View pagerItemView, int deckMode) {
		gridClickListener = new GridItemClickListener();
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		// Worked example: a 1080-pixel-wide display gives 810 for three quarters, minus 3*35 =
		// 705, halved to 352 pixels per icon, with side padding 1080/8 = 135.
		int offset = display.getWidth();
		gridItemSize = (int) (offset * 3.0 / 4);
		gridItemSize = (gridItemSize - 3 * columnSpacing) / 2;

		int padding = (int) (offset * 1.0 / 8);
		typeNames = this.getResources().getStringArray(R.array.tartortypes);
		GridView gridView = (GridView) pagerItemView
				.findViewById(R.id.tarot_main_grid);
		gridView.setPadding(padding, 0, padding, 0);
		// The adapter keeps deckMode so that page 1 labels get the "(78)" suffix.
		TartorTypesAdapter typesAdapter = new TartorTypesAdapter(deckMode);
		gridView.setAdapter(typesAdapter);
	}

	public class TartorTypesAdapter extends BaseAdapter {

		private int deckMode = 0;

		public TartorTypesAdapter(int mode) {
			deckMode = mode;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridItemHolder holder;
			// Inflates a row only when no recycled view is given; otherwise it reuses the holder
			// stored in the view's tag.
			if (convertView == null) {
				holder = new GridItemHolder();
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.tartor_typeitem, null);
				holder.icon = (ImageButton) layout
						.findViewById(R.id.type_imagebutton);
				holder.label = (TextView) layout
						.findViewById(R.id.type_textview);
				layout.setTag(holder);
				convertView = layout;
			} else {
				holder = (GridItemHolder) convertView.getTag();
			}

			// New params are built on every bind, so recycled icons also take the current
			// gridItemSize.
			LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
					gridItemSize, gridItemSize);
			parm.gravity = Gravity.CENTER;
			// The position indexes IMAGEICON_RES and typeNames in parallel, so both arrays must
			// have matching order.
			holder.icon.setImageResource(Utils.IMAGEICON_RES[position]);
			holder.icon.setLayoutParams(parm);
			StringBuffer label = new StringBuffer(typeNames[position]);
			// On page 1 a label such as X is shown as X(78).
			if (deckMode == 1) {
				label.append("(78)");
			}
			holder.label.setText(label.toString());
			// The position goes under tag_one on each bind, because a recycled icon may belong to
			// a different category.
			holder.icon.setTag(R.id.tag_one, position);
			holder.icon.setOnClickListener(gridClickListener);

			return convertView;
		}

		@Override
		public final int getCount() {
			return typeNames.length;
		}

		@Override
		public final Object getItem(int position) {
			return typeNames[position];
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Caches the icon and label of a row, so a recycled view skips findViewById.
	 */
	static class GridItemHolder {
		ImageButton icon;
		TextView label;
	}

	class GridItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 非购买用户，屏蔽78张牌。
			if (Utils.sCardCount == 78
					&& !BuyUtils.isBuy(getActivity(), 2)) {
				listener.buyAction();
			} else {
				// Reads back the position stored by getView. Position 0 is the daily card, and any
				// positive position opens the category list, with the position sent as the type.
				int type = (Integer) v.getTag(R.id.tag_one);
				if (type > 0) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), TartorListActivity.class);
					intent.putExtra("cardtypekey", Utils.sTarotKind);
					intent.putExtra("tartortypekey", type);
					getActivity().startActivity(intent);
				} else {
					// For position 0 it shows today's stored draw if one exists; otherwise it
					// opens DailyCardActivity to draw.
					if (isDailyCardDrawnToday()) {
						SharedPreferences preferences = PreferenceManager
								.getDefaultSharedPreferences(getActivity());
						int cardIndex = preferences.getInt("daily_index_key", -1);
						int isUp = preferences.getInt("daily_isup_key", -1);
						String kind = preferences.getString("daily_strtag_key", "");
						// -1 and the empty string are the read defaults. If any stored part is
						// missing, the user draws again instead of opening a detail screen with
						// partial data.
						if (cardIndex == -1 || isUp == -1 || "".equals(kind)) {
							Intent intent = new Intent();
							intent.putExtra("cardtypekey", Utils.sTarotKind);
							intent.setClass(getActivity(),
									DailyCardActivity.class);
							getActivity().startActivity(intent);
						} else {
							// Built from the stored index, orientation flag and kind;
							// putSerializable needs CardType to be Serializable.
							CardType cardType = new CardType(cardIndex, isUp, kind);
							Intent intent = new Intent();
							intent.setClass(getActivity(),
									DaliyCardDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("type_key", cardType);
							bundle.putString("cardtypekey", Utils.sTarotKind);
							intent.putExtras(bundle);
							getActivity().startActivity(intent);
						}
	
					} else {
						Intent intent = new Intent();
						intent.putExtra("cardtypekey", Utils.sTarotKind);
						intent.setClass(getActivity(), DailyCardActivity.class);
						getActivity().startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * True only when the stored day string equals Utils.getTodayStr() exactly, so both must use
	 * the same format.
	 */
	private boolean isDailyCardDrawnToday() {
		String today = Utils.getTodayStr();
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		return preferences.getString("daily_day_key", "").equals(today);
	}

	public class CeShiViewsPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pageId) {
			// Maps the page index to the deck size shared through Utils.sCardCount. Other ids
			// leave the count as it is, but the indicators still refresh.
			switch (pageId) {
			case 0:
				Utils.sCardCount = 22;
				break;
			case 1:
				Utils.sCardCount = 78;
				break;
			default:
				break;
			}

			updateIndicators();
		}
	}

	/**
	 * Supplies the listener that updateIndicators uses for titles and the click handler uses for
	 * buyAction.
	 */
	public void setMainViewListener(MainViewListener mainViewListener) {
		listener = mainViewListener;
	}
}
