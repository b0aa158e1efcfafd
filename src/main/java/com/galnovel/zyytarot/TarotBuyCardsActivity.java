/*
 * Lists the deck folders under the assets "cards" directory, reads each deck's ".info" file to
 * choose a display name, and shows the decks in a grid under a tip that states how many there are.
 * onCreate sets the layout before initCards runs, because initCards builds the kinds list and then
 * looks up the back button, title, tip and grid in that layout. The grid adapter works on the same
 * kinds list the activity holds. Each cell shows the deck name and the deck's "big/The World.jpg"
 * image. The pause and resume hooks pass through to PublicUtils.
 */
package com.galnovel.zyytarot;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class TarotBuyCardsActivity extends FatherActivity
{
	static final int REQUEST_CODE = 10001;
	private int selectedIndex = -10;
	/**
	 * Deck list filled by initCards and handed to the grid adapter, so both read the same list
	 * object.
	 */
	private ArrayList<KindBean> kinds = null;
	private TartorAllKindsListAdapter adapter = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tarot_buycards_main);
		initCards();
	}

	/**
	 * Builds one KindBean per asset folder and then sets up the views; the tip count and the grid
	 * both depend on kinds being filled first.
	 */
	private void initCards()
	{
		kinds = new ArrayList<KindBean>();
		KindBean kind;
		StringBuffer filePath;
		try
		{
			// Each entry under assets "cards" is treated as a deck directory, and its name becomes
			// kindDirName.
			String[] tarotKindName = getResources().getAssets().list("cards");
			for (int i = 0; i < tarotKindName.length; i++)
			{
				kind = new KindBean();
				kind.kindDirName = tarotKindName[i];
				// The deck is added before its info file is read. If reading fails, the catch
				// outside the loop ends the whole scan, and this deck stays in the list without a
				// kindName.
				kinds.add(kind);
				filePath = new StringBuffer();
				// For a directory "deck" the path is "cards/deck/deck.info".
				filePath.append("cards/").append(kind.kindDirName).append("/").append(kind.kindDirName).append(".info");
				StringBuffer config = new StringBuffer(filePath.toString());
				InputStreamReader dec = new InputStreamReader(getResources().getAssets().open(config.toString()));
				BufferedReader cardKindReader = new BufferedReader(dec);
				StringBuffer cardKindContent = new StringBuffer();
				String line = "";
				// Lines are joined with no separator, so line breaks in the file never split a
				// field.
				while ((line = cardKindReader.readLine()) != null)
				{
					cardKindContent.append(line);
				}
				// Only the first "△" section is used here. It holds the deck name as two parts
				// joined by "#".
				String[] cardKindInfo = cardKindContent.toString().split("△");
				if (cardKindInfo != null && cardKindInfo.length > 0)
				{
					String[] cardName = cardKindInfo[0].split("#");
					if (cardName != null && cardName.length > 1)
					{
						// For "A#B", Utils.sISZH with PublicUtils.YUYAN 0 gives
						// PublicUtils.toLong("A"), sISZH with any other YUYAN gives "A", and no
						// sISZH gives "B". A section without "#" leaves kindName unset.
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
		// The adapter is still null at this point, so refreshAdapter does not notify anything on
		// this call.
		refreshAdapter();

		ImageView backAction = (ImageView) findViewById(R.id.tarot_back);
		backAction.setOnClickListener(new BuyCardsCloseListener(this));
		TextView title = (TextView) findViewById(R.id.tarot_top_title);
		title.setText(R.string.tarot_buytarot_title);
		TextView actionTextView = (TextView) findViewById(R.id.tarot_buycards_buy);
		TextView tip = (TextView) findViewById(R.id.tarot_buycards_buytip);
		String buytip = getResources().getString(R.string.tarot_buytarot_tip);
		// The count includes every deck added, even one whose name could not be read.
		SpannableString buytipSpanString = new SpannableString(String.format(buytip, kinds.size()));
		tip.setText(buytipSpanString);
		GridView gridView = (GridView) findViewById(R.id.tarot_cards_grid);
		adapter = new TartorAllKindsListAdapter(this, kinds);
		gridView.setAdapter(adapter);
	}

	/**
	 * Caches a cell's image and name views in the cell's tag so recycled cells skip findViewById;
	 * TarotBuyPageActivity's adapter uses it too.
	 */
	static class CardHolder
	{
		TarotView image;
		TextView name;
	}

	public class TartorAllKindsListAdapter extends ArrayAdapter<KindBean>
	{
		private LayoutInflater inflater;
		private Context context = null;
		private TagClickListener clickListener = null;

		public TartorAllKindsListAdapter(Context context, ArrayList<KindBean> data)
		{
			// Resource id 0 is passed because getView inflates its own layout and never uses
			// ArrayAdapter's default view creation.
			super(context, 0, data);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
			clickListener = new TagClickListener();
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			CardHolder holder;
			// A null convertView means a new cell; otherwise the holder stored in the recycled
			// cell's tag is reused.
			if (convertView == null)
			{
				holder = new CardHolder();
				convertView = (LinearLayout) inflater.inflate(R.layout.tarot_buycard_item, null);
				holder.image = (TarotView) convertView.findViewById(R.id.kind_imageview);
				holder.name = (TextView) convertView.findViewById(R.id.kind_name);
				convertView.setTag(holder);
			}
			else
			{
				holder = (CardHolder) convertView.getTag();
			}
			KindBean kind = getItem(position);
			holder.name.setText(kind.kindName);
			StringBuffer imagePathKey = new StringBuffer("cards");
			// For deck "deck" the key is "cards/deck/big/The World.jpg", and the tag becomes
			// "buycardscards/deck/big/The World.jpg".
			imagePathKey.append("/").append(kind.kindDirName).append("/big").append("/The World.jpg");
			StringBuffer imageTag = new StringBuffer("buycards");
			imageTag.append(imagePathKey.toString());
			holder.image.setTag(imageTag.toString());
			holder.image.updateTarotImage(context, imagePathKey.toString(), kind.kindDirName, imageTag.toString());
			// The position goes under tag_one because the plain tag already holds the CardHolder.
			convertView.setTag(R.id.tag_one, position);
			// A single listener instance, created in the constructor, serves every cell.
			convertView.setOnClickListener(clickListener);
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

	class TagClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// Reads back the position that getView stored under tag_one.
			int position = (Integer) v.getTag(R.id.tag_one);
		}

	}

	protected void onPause()
	{
		super.onPause();
		// Runs after super.onPause so the platform pause steps come first.
		PublicUtils.onPauseAction(this);
	}

	protected void onResume()
	{
		super.onResume();
		PublicUtils.onResumeAction(this);
	}
}
