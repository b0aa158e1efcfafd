/*
 * Shows every card of one deck in a grid and opens an info view for the card that is tapped. The
 * deck arrives as a KindBean under the intent extra "kindbeankey". loadCards reads the big and
 * small card lists from the deck's ".info" asset into cardEntries, which the grid adapter and the
 * click listener index by position. The top menu's save and author items carry the codes 1 and 2,
 * the same action codes that itemAction handles. Saving checks which files are already saved; if
 * any are not, it starts a thread and shows a progress dialog, which handleMessage updates for
 * codes 0, 1 and 2.
 */
package com.galnovel.zyytarot;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.beans.FileType;
import com.galnovel.zyytarot.beans.InfoBean;
import com.galnovel.zyytarot.beans.InfoBeanItem;
import com.galnovel.zyytarot.beans.KindBean;
import com.galnovel.zyytarot.utils.InfoShowUtils;
import com.galnovel.zyytarot.utils.Utils;
import com.galnovel.zyytarot.views.TarotPopupWindow;
import com.galnovel.zyytarot.views.TarotPopupWindowItemListener;
import com.tarot.tarotreading.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TarotDisplayActivity extends FatherActivity implements Handler.Callback, TarotPopupWindowItemListener
{
	/**
	 * Set in loadCards and used by showTopMenu and the grid adapter, so neither can run before
	 * loadCards.
	 */
	private LayoutInflater inflater;
	/**
	 * Big cards come first, then small, each in file order. A grid position indexes this list and
	 * also Utils.sCardContentRes.
	 */
	private ArrayList<CardEntry> cardEntries = null;
	/**
	 * Read from the intent in loadCards. A missing extra leaves it null, and the title line then
	 * throws.
	 */
	private KindBean kind = null;
	private TartorCardsGridAdapter gridAdapter = null;
	private ProgressDialog savingDialog = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tarot_cards_main);
		loadCards();
	}

	final private void loadCards()
	{
		kind = (KindBean) getIntent().getSerializableExtra("kindbeankey");
		ImageView backAction = (ImageView) findViewById(R.id.tarot_back);
		backAction.setOnClickListener(new DisplayCloseListener(this));
		View topMenuTipImage = findViewById(R.id.tarot_menu_tip);
		topMenuTipImage.setVisibility(View.VISIBLE);
		topMenuTipImage.setOnClickListener(new DisplayActionListener(this));
		TextView title = (TextView) findViewById(R.id.tarot_top_title);
		title.setText(kind.kindName);
		inflater = LayoutInflater.from(this);
		cardEntries = new ArrayList<CardEntry>();
		StringBuffer filePath = new StringBuffer("cards/");
		// For deck "deck" the path is "cards/deck/deck.info".
		filePath.append(kind.kindDirName).append("/").append(kind.kindDirName).append(".info");
		GridView gridView = (GridView) findViewById(R.id.tarot_cards_grid);
		try
		{
			InputStreamReader ip = new InputStreamReader(getResources().getAssets().open(filePath.toString()));
			BufferedReader bf = new BufferedReader(ip);
			String read = null;
			StringBuffer config = new StringBuffer();
			while ((read = bf.readLine()) != null)
			{
				config.append(read);
			}
			// Section 0 holds the deck name, 1 the big cards and 2 the small cards. Fewer sections
			// throw, the catch below logs it, and the grid gets only the entries added so far.
			String[] combineObjects = config.toString().split("△");
			// Big cards are separated by "#", and each card is written as two names joined by "@".
			String[] bigCardInfos = combineObjects[1].split("#");
			StringBuffer imageNameKey = null;
			String[] cardNames = null;
			for (int i = 0; i < bigCardInfos.length; i++)
			{
				CardEntry entry = new CardEntry();
				entry.type = 1;
				// "A@B" gives the image "cards/deck/big/B.jpg". The title is
				// PublicUtils.toLong("A") or "A" under Utils.sISZH, depending on
				// PublicUtils.YUYAN, and "B" otherwise. A card with no "@" throws.
				cardNames = bigCardInfos[i].split("@");
				imageNameKey = new StringBuffer("cards/");
				imageNameKey.append(kind.kindDirName).append("/big/").append(cardNames[1]).append(".jpg");
				if (Utils.sISZH)
				{
					if (PublicUtils.YUYAN == 0)
					{
						entry.title = PublicUtils.toLong(cardNames[0]);
					}
					else
					{
						entry.title = cardNames[0];
					}
				}
				else
				{
					entry.title = cardNames[1];
				}
				entry.imagePath = imageNameKey.toString();
				// Example folder value: "deck/big".
				entry.folder = new StringBuffer(kind.kindDirName).append("/big").toString();
				cardEntries.add(entry);
			}
			// Small cards use the same format, with images under "small" and type 0.
			String[] smallCardInfos = combineObjects[2].split("#");
			for (int i = 0; i < smallCardInfos.length; i++)
			{
				CardEntry entry = new CardEntry();
				entry.type = 0;
				cardNames = smallCardInfos[i].split("@");
				imageNameKey = new StringBuffer("cards/");
				imageNameKey.append(kind.kindDirName).append("/small/").append(cardNames[1]).append(".jpg");
				if (Utils.sISZH)
				{
					if (PublicUtils.YUYAN == 0)
					{
						entry.title = PublicUtils.toLong(cardNames[0]);
					}
					else
					{
						entry.title = cardNames[0];
					}
				}
				else
				{
					entry.title = cardNames[1];
				}
				entry.imagePath = imageNameKey.toString();
				entry.folder = new StringBuffer(kind.kindDirName).append("/small").toString();
				cardEntries.add(entry);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The adapter is created even after a read failure, so the grid shows whatever entries
		// were loaded.
		gridAdapter = new TartorCardsGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		// ColorDrawable(0) is fully transparent, which hides the grid's selection highlight.
		gridView.setSelector(new ColorDrawable(0));
	}

	/**
	 * Builds the popup from a fresh inflate each time and anchors it under the helper view.
	 */
	final void showTopMenu()
	{
		View showViewHelper = findViewById(R.id.tarot_menu_helper);
		View contentView1 = inflater.inflate(R.layout.tarot_display_topmenu, null);
		TextView saveTextView = (TextView) contentView1.findViewById(R.id.save_textview);
		saveTextView.setText(new StringBuffer(getResources().getString(R.string.tarot_menuitem_save)).append(
				kind.kindName).toString());
		View saveItemView = contentView1.findViewById(R.id.save_item);
		// These tags, 1 and 2, are the same action codes that itemAction handles.
		saveItemView.setTag(1);
		View authorItemView = contentView1.findViewById(R.id.author_item);
		authorItemView.setTag(2);
		TarotPopupWindow topMenu = new TarotPopupWindow(this, this, 0);
		topMenu.setMenuItems(saveItemView, authorItemView);
		topMenu.setContentView(contentView1);
		topMenu.setHeight(100);
		topMenu.setWidth(100);
		// The later WRAP_CONTENT calls override the 100 values set just above.
		topMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		topMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		topMenu.showAsDropDown(showViewHelper, 0, 0);
	}

	final public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key opens the popup, but the event still goes to super, and super's result is
		// returned.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			showTopMenu();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Action 2 calls Utils.showTip with null texts and the fractions 0.6666667f and 0.9f. Action 1
	 * saves. Any other action is ignored.
	 */
	public void itemAction(int selectedIndex, int action)
	{
		if (action == 2)
		{
			Utils.showTip(this, null, null, 0.6666667f, 0.9f);
		}
		else if (action == 1)
		{
			saveCards();
		}
	}

	private void saveCards()
	{
		boolean saveOver = true;
		// The deck needs saving if any FileType is not isSaved; an empty list counts as already
		// saved.
		ArrayList<FileType> fileTypeList = Utils.checkExist(TarotDisplayActivity.this, kind.kindDirName, 3, true);
		for (int i = 0; i < fileTypeList.size(); i++)
		{
			if (!fileTypeList.get(i).isSaved)
			{
				saveOver = false;
				break;
			}
		}
		if (saveOver)
		{
			showSaveTip();
		}
		else
		{
			String dialogMessage = getResources().getString(R.string.tarot_menuitem_savingtip);
			StringBuffer msg = new StringBuffer();
			int saved = 0;
			// With 10 files the message starts "(0/10)" followed by the saving tip.
			msg.append("(").append(saved).append("/").append(fileTypeList.size()).append(")").append(dialogMessage);
			savingDialog = new ProgressDialog(this);
			savingDialog.setMessage(msg.toString());
			// The back key can cancel the dialog, but touching outside cannot.
			savingDialog.setCancelable(true);
			savingDialog.setCanceledOnTouchOutside(false);
			// The thread starts before the dialog is shown.
			Thread savingThread = new Thread(new EmptyRunnable(this));
			savingThread.start();
			savingDialog.show();
		}
	}

	/**
	 * Code 0 closes the dialog and shows the saved tip, 1 updates its text, and 2 closes it with a
	 * failure toast. Every code relies on saveCards having created savingDialog. Returning false
	 * lets the Handler's own handleMessage run as well.
	 */
	public boolean handleMessage(Message msg)
	{
		int op = msg.what;
		if (op == 0)
		{
			savingDialog.dismiss();
			showSaveTip();
		}
		else if (op == 1)
		{
			String title = (String) msg.obj;
			StringBuffer fullTitle = new StringBuffer();
			// Replaces the "(saved/total)" message with the saving tip followed by the title
			// string carried in msg.obj.
			fullTitle.append(getResources().getString(R.string.tarot_menuitem_savingtip)).append(title);
			savingDialog.setMessage(fullTitle.toString());
		}
		else if (op == 2)
		{
			savingDialog.dismiss();
			PublicUtils.toastInfo(this, R.string.tarot_savefail_tip);
		}
		return false;
	}

	private void showSaveTip()
	{
		StringBuffer msg = new StringBuffer();
		String leftTagString = "\"";
		String rightTagString = "\"";
		// The message is the deck name in double quotes, then the saved tip, then a newline.
		msg.append(leftTagString).append(kind.kindName).append(rightTagString).append(
				getString(R.string.tarot_saveover_tip)).append("\n").append("");
		Utils.showTip(this, getResources().getString(R.string.tarot_tipinfo_tishi), msg.toString());
	}

	/**
	 * Type 1 marks a big card and 0 a small card. Two entries are equal when their titles are
	 * equal.
	 */
	class CardEntry
	{
		String title;
		String imagePath;
		String folder;
		int type = 0;

		@Override
		public boolean equals(Object o)
		{
			CardEntry cardEntry = (CardEntry) o;
			return cardEntry.title.equals(this.title);
		}
	}

	static class CardHolder
	{
		TarotView image;
		TextView name;
	}

	/**
	 * Reads cardEntries directly, so the count and items always follow that list.
	 */
	public class TartorCardsGridAdapter extends BaseAdapter
	{
		private Context context = null;
		private CardInfoClickListener clickListener = null;

		public TartorCardsGridAdapter(Context context)
		{
			this.context = context;
			clickListener = new CardInfoClickListener();
		}

		public final View getView(int position, View convertView, ViewGroup parent)
		{
			CardHolder holder;
			if (convertView == null)
			{
				holder = new CardHolder();
				convertView = (LinearLayout) inflater.inflate(R.layout.tartor_carditem, null);
				holder.image = (TarotView) convertView.findViewById(R.id.card_imageview);
				holder.name = (TextView) convertView.findViewById(R.id.card_name);
				convertView.setTag(holder);
			}
			else
			{
				holder = (CardHolder) convertView.getTag();
			}
			CardEntry cardEntry = cardEntries.get(position);
			StringBuffer imagePathKey = new StringBuffer();
			boolean isSDCard = Utils.isSdCard(kind.kindDirName);
			if (isSDCard)
			{
				imagePathKey.append("http://").append(HttpUtils.sDomainName).append("/tarot/").append(
						cardEntry.imagePath);
			}
			else
			{
				imagePathKey.append(cardEntry.imagePath);
			}
			// This plain tag is what the click listener later hands to InfoBean as the image URL.
			holder.image.setTag(imagePathKey.toString());
			int imageWhichSize = 1;
			android.os.Handler pathName = null;
			// Passes size 1 and a null Handler to updateTarotImage.
			holder.image.updateTarotImage(context, imagePathKey.toString(), cardEntry.folder, imageWhichSize, pathName);
			holder.name.setText(cardEntry.title);
			// The position and the listener go on the image, not the whole cell, so only the image
			// responds to taps.
			holder.image.setTag(R.id.tag_one, position);
			holder.image.setOnClickListener(clickListener);
			return (convertView);
		}

		public final int getCount()
		{
			return (cardEntries.size());
		}

		public final Object getItem(int position)
		{
			return (cardEntries.get(position));
		}

		public final long getItemId(int position)
		{
			return (position);
		}
	}

	class CardInfoClickListener implements View.OnClickListener
	{
		public final void onClick(View v)
		{
			int position = (Integer) v.getTag(R.id.tag_one);
			String tag = (String) v.getTag();
			CardEntry clickEntry = cardEntries.get(position);
			InfoBean infoBean = new InfoBean();
			// The content array is chosen by grid position, so Utils.sCardContentRes must follow
			// the big-then-small order of cardEntries.
			String[] contentItems = getResources().getStringArray(Utils.sCardContentRes[position]);
			String[] contentTitles = null;
			if (clickEntry.type == 1)
			{
				contentTitles = getResources().getStringArray(R.array.cardInfoBigHelper);
			}
			else
			{
				contentTitles = getResources().getStringArray(R.array.cardInfoSmallHelper);
			}
			InfoBeanItem titleInfoBeanItem = new InfoBeanItem();
			titleInfoBeanItem.setTitle(getResources().getString(R.string.tartor_tip01));
			titleInfoBeanItem.setContent(clickEntry.title);

			// isUp is set to 1, the card type is the entry's folder, and the first info item pairs
			// the tartor_tip01 string with the card title.
			infoBean.setIsUp(1);
			infoBean.setCardType(clickEntry.folder);
			infoBean.setImageUrl(tag);
			infoBean.getInfoItems().add(titleInfoBeanItem);

			for (int i = 0; i < contentTitles.length; i++)
			{
				String contentTitle = contentTitles[i];
				// Null or empty titles are skipped, but i still advances, so contentItems[i] stays
				// paired with contentTitles[i].
				if (contentTitle != null && !"".equals(contentTitle))
				{
					InfoBeanItem beanItem = new InfoBeanItem();
					beanItem.setTitle(contentTitle);
					beanItem.setContent(contentItems[i]);
					infoBean.getInfoItems().add(beanItem);
				}
			}
			// A new InfoShowUtils is built on each tap to show the assembled InfoBean.
			new InfoShowUtils(TarotDisplayActivity.this).showInfo(infoBean);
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

	protected void onDestroy()
	{
		super.onDestroy();
	}
}
