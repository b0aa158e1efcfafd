/*
 * Builds the purchase page: title, back button, an underlined clickable item-three text, three
 * item texts whose first two characters are enlarged, and an unlock tip that quotes the deck
 * count. loadCards reads the deck folders and names from assets, the same way
 * TarotBuyCardsActivity does. initViews calls it before any text is formatted, because those lines
 * read kinds.size() and kinds is null until then. showCardsDialog opens a dialog sized to nine
 * tenths of the screen, with a grid of the decks and a close view. The dialog's adapter is bound
 * to the same kinds list.
 */
package com.galnovel.zyytarot;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.beans.KindBean;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TarotBuyPageActivity extends FatherActivity
{
	static final int REQUEST_CODE = 10001;
	private int selectedIndex = -10;
	/**
	 * Filled by loadCards. It feeds the count in the texts and, later, the dialog grid's adapter.
	 */
	private ArrayList<KindBean> kinds = null;
	/**
	 * Stays null until showCardsDialog. Each call to that method replaces it with a new adapter.
	 */
	private TartorAllKindsListAdapter adapter = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tarot_buy_layout);
		initViews();
	}

	private void initViews()
	{
		ImageView backAction = (ImageView) findViewById(R.id.tarot_back);
		backAction.setOnClickListener(new BuyPageCloseListener(this));
		TextView title = (TextView) findViewById(R.id.tarot_top_title);
		title.setText(R.string.tarot_buy_title);
		findSignView(1);
		findSignView(2);
		TextView textView = (TextView) findViewById(R.id.tarot_buy_item03_click);
		// setFlags replaces the paint's entire flag set, leaving only the underline flag.
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		textView.setOnClickListener(new BuyPageActionListener(this));
		// Has to run before the item-three and tip formatting below, which read kinds.size().
		loadCards();
		TextView item01ContentView = (TextView) findViewById(R.id.tarot_buy_item01_textview);
		TextView item02ContentView = (TextView) findViewById(R.id.tarot_buy_item02_textview);
		TextView item03ContentView = (TextView) findViewById(R.id.tarot_buy_item03_textview);
		SpannableString item01String = new SpannableString(getResources().getString(R.string.tarot_buy_item01_content));
		SpannableString item02String = new SpannableString(getResources().getString(R.string.tarot_buy_item02_content));
		String item03StringXX = getResources().getString(R.string.tarot_buy_item03_content);
		// The format string takes the deck count twice; with 5 decks both placeholders become 5.
		SpannableString item03String = new SpannableString(String.format(item03StringXX, kinds.size(), kinds.size()));
		// Characters 0 and 1 (end index 2 is exclusive) are drawn 2.5 times larger. Each string
		// must be at least two characters long, or setSpan throws IndexOutOfBoundsException.
		item01String.setSpan(new RelativeSizeSpan((float) 2.5), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置文字的大小
		item02String.setSpan(new RelativeSizeSpan((float) 2.5), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置文字的大小
		item03String.setSpan(new RelativeSizeSpan((float) 2.5), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置文字的大小
		item01ContentView.setText(item01String);
		item02ContentView.setText(item02String);
		item03ContentView.setText(item03String);

		TextView tipView = (TextView) findViewById(R.id.tarot_buy_unlock_tip);
		// The unlock tip's format string receives the same deck count.
		tipView.setText(String.format(getResources().getString(R.string.tarot_buy_unlock_tip), kinds.size()));
	}

	/**
	 * Looks up the view for board 1 or board 2; any other value does nothing.
	 */
	private void findSignView(int whichSignBoard)
	{
		if (whichSignBoard == 1)
		{
			View view = (View) findViewById(R.id.taort_buy_xingzuoview);

		}
		else if (whichSignBoard == 2)
		{
			View view = (View) findViewById(R.id.taort_buy_shengxiaoview);
		}
	}

	/**
	 * Creates one KindBean per folder under assets "cards" and names it from the first "△" section
	 * of "cards/<dir>/<dir>.info".
	 */
	private void loadCards()
	{
		kinds = new ArrayList<KindBean>();
		KindBean kind;
		StringBuffer filePath;
		try
		{
			String[] tarotKindName = getResources().getAssets().list("cards");
			for (int i = 0; i < tarotKindName.length; i++)
			{
				kind = new KindBean();
				kind.kindDirName = tarotKindName[i];
				// The deck is added before its file is read. An exception anywhere jumps to the
				// catch outside the loop, so later folders are not read.
				kinds.add(kind);
				filePath = new StringBuffer();
				filePath.append("cards/").append(kind.kindDirName).append("/").append(kind.kindDirName).append(".info");
				StringBuffer config = new StringBuffer(filePath.toString());
				InputStreamReader dec = new InputStreamReader(getResources().getAssets().open(config.toString()));
				BufferedReader cardKindReader = new BufferedReader(dec);
				StringBuffer cardKindContent = new StringBuffer();
				String line = "";
				// Lines are joined with no separator between them.
				while ((line = cardKindReader.readLine()) != null)
				{
					cardKindContent.append(line);
				}
				String[] cardKindInfo = cardKindContent.toString().split("△");
				if (cardKindInfo != null && cardKindInfo.length > 0)
				{
					// For "A#B", Utils.sISZH with PublicUtils.YUYAN 0 gives
					// PublicUtils.toLong("A"), sISZH otherwise gives "A", and no sISZH gives "B".
					// Without a "#", kindName is left unset.
					String[] cardName = cardKindInfo[0].split("#");
					if (cardName != null && cardName.length > 1)
					{
						if (Utils.sISZH)
						{
							if (PublicUtils.YUYAN == 0)
							{
								kind.kindName = PublicUtils.toLong(cardName[0]);
							}
							else
							{
								kind.kindName = cardName[0];
							}
						}
						else
						{
							kind.kindName = cardName[1];
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// initViews calls this during onCreate, before any dialog exists, so adapter is null and
		// nothing is notified.
		refreshAdapter();

	}

	/**
	 * Each call builds a fresh dialog and adapter over the current kinds list.
	 */
	final void showCardsDialog()
	{
		Dialog cardsDialog = new Dialog(this, R.style.tarot_dialog_theme_bg);
		cardsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cardsDialog.setContentView(R.layout.tarot_buy_showcards);
		// Tapping outside the dialog closes it; the close view is a second way out.
		cardsDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams parames = cardsDialog.getWindow().getAttributes();
		// Integer math: a screen width of 1080 gives 1080 * 9 / 10 = 972.
		parames.width = Utils.SCREEN_WIDTH * 9 / 10;
		parames.height = Utils.SCREEN_HEIGHT * 9 / 10;

		TextView cardsCloseTipView = (TextView) cardsDialog.findViewById(R.id.tarot_cardinfo_close);

		GridView gridView = (GridView) cardsDialog.findViewById(R.id.tarot_cards_grid);
		// The new adapter replaces any earlier one in the field and shares kinds with the
		// activity.
		adapter = new TartorAllKindsListAdapter(this, kinds);
		gridView.setAdapter(adapter);

		// The close view gets a DialogDismissListener built with this activity and the dialog.
		DialogDismissListener cardsCloseTipDialogDismissListener = new DialogDismissListener(this, cardsDialog);
		cardsCloseTipView.setOnClickListener(cardsCloseTipDialogDismissListener);

		cardsDialog.show();
	}

	/**
	 * Same cell binding as TarotBuyCardsActivity's adapter, reusing its package-visible
	 * CardHolder, but the cells get no click listener.
	 */
	public class TartorAllKindsListAdapter extends ArrayAdapter<KindBean>
	{
		private LayoutInflater inflater;
		private Context context = null;

		public TartorAllKindsListAdapter(Context context, ArrayList<KindBean> data)
		{
			super(context, 0, data);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			TarotBuyCardsActivity.CardHolder holder;
			// A null convertView means a new cell; otherwise its cached holder is reused.
			if (convertView == null)
			{
				holder = new TarotBuyCardsActivity.CardHolder();
				convertView = (LinearLayout) inflater.inflate(R.layout.tarot_buycard_item, null);
				holder.image = (TarotView) convertView.findViewById(R.id.kind_imageview);
				holder.name = (TextView) convertView.findViewById(R.id.kind_name);
				convertView.setTag(holder);
			}
			else
			{
				holder = (TarotBuyCardsActivity.CardHolder) convertView.getTag();
			}
			KindBean kind = getItem(position);
			holder.name.setText(kind.kindName);
			StringBuffer imagePathKey = new StringBuffer("cards");
			// Deck "deck" maps to "cards/deck/big/The World.jpg", and the tag is that path
			// prefixed with "buycards".
			imagePathKey.append("/").append(kind.kindDirName).append("/big").append("/The World.jpg");
			StringBuffer imageTag = new StringBuffer("buycards");
			imageTag.append(imagePathKey.toString());
			holder.image.setTag(imageTag.toString());
			holder.image.updateTarotImage(context, imagePathKey.toString(), kind.kindDirName, imageTag.toString());
			// The position is kept under tag_one because the plain tag holds the holder.
			convertView.setTag(R.id.tag_one, position);
			return (convertView);
		}
	}

	/**
	 * Calls notifyDataSetChanged only when both the list and the adapter exist.
	 */
	private void refreshAdapter()
	{
		if (kinds != null)
		{
			ArrayList<KindBean> releaseList = new ArrayList<KindBean>();
			for (int i = 0; i < kinds.size(); i++)
			{
				KindBean kind = kinds.get(i);
			}
			kinds.removeAll(releaseList);
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
	}

	protected void onPause()
	{
		super.onPause();
		// Runs after super.onPause.
		PublicUtils.onPauseAction(this);
	}

	protected void onResume()
	{
		super.onResume();
		PublicUtils.onResumeAction(this);
	}
}
