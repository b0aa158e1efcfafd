/*
 * Lists the user's saved tarot readings and lets them open, delete or clear them. initViews first
 * parses every spread definition in the assets into divineBeans, keyed by number. It then binds
 * TarotSavedListAdapter to the savedSpreads list and starts LoadSpreadsTask on a new thread while
 * the reading dialog is shown. This activity is the Handler callback, so handleMessage runs on the
 * main thread; there it closes dialogs, shows the empty tip and refreshes the list. The popup menu
 * toggles isEditMode, which changes both how rows are drawn and what a row tap does. The back key
 * leaves edit mode before it closes the screen.
 */
package com.galnovel.zyytarot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.beans.CardBean;
import com.galnovel.zyytarot.beans.DivineBean;
import com.galnovel.zyytarot.utils.Utils;
import com.galnovel.zyytarot.views.TarotPopupWindow;
import com.galnovel.zyytarot.views.TarotPopupWindowItemListener;
import com.tarot.tarotreading.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class TarotSavedSpreadsActivity extends FatherActivity  implements  Callback, TarotPopupWindowItemListener{
	/**
	 * Read by showMenu, getView and the row click listener; toggled by itemAction index 0 and
	 * cleared by the back key.
	 */
	boolean isEditMode = false;
	/**
	 * Caches a row's subviews in the row's default tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	final static class ViewHolder{
		MatrixImageView picture;
		TextView title;
		TextView tip;
		View divider;
		View helper;
		ImageView deleteIcon;
	}
	/**
	 * Created in initViews on the main thread with this activity as its Callback, so messages sent
	 * from the worker threads are handled in handleMessage on the UI thread.
	 */
	Handler handler = null;
	TarotSavedListAdapter adapter = null;
	ArrayList<SavedSpread> savedSpreads = null;
	/**
	 * Keyed by the number before the first dot of each asset file name, e.g. "3.txt" gives key 3;
	 * a file with the same number in a later directory overwrites the earlier entry.
	 */
	HashMap<Integer, DivineBean> divineBeans = new HashMap<Integer, DivineBean>();
	/**
	 * Ids given to showDialog and removeDialog: the loading dialog covers clear-all, the reading
	 * dialog covers the initial load.
	 */
	private int loadingDialogId = 2;
	private int readingDialogId = 1;
	/**
	 * One saved reading. matrixType 1 means a spread reading, which uses divine; any other value
	 * is a single daily card, which uses cardType. A cardCount other than 22 makes its title end
	 * in "(78)".
	 */
	class  SavedSpread{
		String savedKey;
    	String savedTime;
    	int matrixType;
    	DivineBean divine = null;
    	String typeName = null;
    	CardType cardType = null;
    	int cardCount  = 22;
    	/**
    	 * Two entries are equal when their savedKey strings match, so list lookups and removals
    	 * match by key alone.
    	 */
    	@Override
		public boolean equals(Object o) {
    		SavedSpread given = (SavedSpread) o;
			return given.savedKey.equals(savedKey);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tarot_savedspreads);
		initViews();
	}
	/**
	 * Order matters: the handler must exist before any worker thread posts to it, and the adapter
	 * must be attached before loadSavedSpreads starts, because handleMessage calls
	 * adapter.notifyDataSetChanged.
	 */
	private void initViews(){
		handler = new Handler(this);
		TextView tipView = (TextView)findViewById(R.id.tarot_top_title);
		tipView.setText(R.string.tarot_ceshi_saved_tip);
		View menu = (View)findViewById(R.id.tarot_menu_tip);
		menu.setVisibility(View.VISIBLE);
		menu.setOnClickListener(new SavedSpreadsClickListener(this));
		ImageView backIcon = (ImageView)findViewById(R.id.tarot_back);
		backIcon.setOnClickListener(new SavedSpreadsCloseListener(this));
		// 先加载所有牌阵信息
		for (int code = 0; code < Utils.sMatrixDirName.length; code++) {
			loadMatrix(code);
		}
		ListView listView = (ListView)findViewById(R.id.tartor_savedspreads_listview);
		savedSpreads = new ArrayList<SavedSpread>();
		adapter = new TarotSavedListAdapter(this, savedSpreads);
		listView.setAdapter(adapter);
		loadSavedSpreads();
	}
	/**
	 * Builds a two-item popup below tarot_menu_helper. The first item's tag is 0 and its label
	 * depends on isEditMode; the second item's tag is 1. This activity is passed as the item
	 * listener, so choices arrive in itemAction.
	 */
	final void showMenu(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View menuHelper = (View)findViewById(R.id.tarot_menu_helper);
		View view = inflater.inflate(R.layout.tarot_popmenu, null);
		View item01Parent = view.findViewById(R.id.tarot_pop_item01);
		TextView item01 = (TextView)view.findViewById(R.id.tarot_pop_textview01);
		item01Parent.setTag(0);
		if(isEditMode){
			item01.setText(R.string.tarot_ceshi_saveddel_item01_02);
		}else{
			item01.setText(R.string.tarot_ceshi_saveddel_item01_01);
		}
		TextView item02 = (TextView)view.findViewById(R.id.tarot_pop_textview02);
		item02.setText(R.string.tarot_ceshi_saveddel_item02);
		View hline =  view.findViewById(R.id.tarot_pop_line01);
		hline.setVisibility(View.VISIBLE);
		View item02Parent = view.findViewById(R.id.tarot_pop_item02);
		item02Parent.setVisibility(View.VISIBLE);
		item02Parent.setTag(1);
		TarotPopupWindow popupWindow = new TarotPopupWindow(this, this, 0);
		popupWindow.setMenuItems(item01Parent, item02Parent);
		popupWindow.setContentView(view);
		popupWindow.setHeight(100);
		popupWindow.setWidth(100);
		// These WRAP_CONTENT calls replace the 100 values set just above, so the popup is sized to
		// its content.
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.showAsDropDown(menuHelper, 0, 0);
	}
	private void loadMatrix(int code){
		try {
			StringBuffer sBuffer = new StringBuffer(Utils.sMatrixName);
			sBuffer.append("/").append(Utils.sMatrixDirName[code]);
			String[] list = getResources().getAssets().list(sBuffer.toString());
			for (int i = 0; i < list.length; i++) {
				StringBuffer sBuffer2 = new StringBuffer(sBuffer.toString());
				sBuffer2.append("/").append(list[i]);
				InputStream inputStream = getResources().getAssets().open(sBuffer2.toString());
				InputStreamReader streamReader = new InputStreamReader(inputStream);
				BufferedReader reader = new BufferedReader(streamReader);
				String line = null;
				StringBuffer sBuffer3 = new StringBuffer();
				while((line = reader.readLine()) != null){
					sBuffer3.append(line);
				}
				DivineBean bean = new DivineBean();
				bean.setMatrixFileName(list[i]);
				bean.setMatrixIndex(code);
				// Takes the number before the first dot of the file name; a name with no dot
				// throws, which ends the rest of this directory.
				bean.setIndex(Integer.parseInt(list[i].substring(0, list[i].indexOf("."))));
				bean.setFileName(list[i]);
				String[] split = sBuffer3.toString().split("△");
				// When PublicUtils.YUYAN is 0, every text field goes through PublicUtils.toLong
				// before it is stored.
				if(PublicUtils.YUYAN == 0){
					String jianti = PublicUtils.toLong(split[0]);
					bean.setName(jianti);
					bean.setJianjie(PublicUtils.toLong(split[2]));
				}else{
					bean.setName(split[0]);
					bean.setJianjie(split[2]);
				}
				String[] split2 = split[1].split("#");
				for (int j = 0; j < split2.length; j++) {
					String[] split3 = split2[j].split("@");
					CardBean cardBean = new CardBean();
					cardBean.setCardIndex(Integer.parseInt(split3[0]));
					if(PublicUtils.YUYAN == 0){
						cardBean.setBiaoti(PublicUtils.toLong(split3[1]));
						cardBean.setContent(PublicUtils.toLong(split3[2]));
					}else{
						cardBean.setBiaoti(split3[1]);
						cardBean.setContent(split3[2]);
					}
					cardBean.setLocationX(Float.parseFloat(split3[3]));
					cardBean.setLocationY(Float.parseFloat(split3[4]));
					cardBean.setQueding(Integer.parseInt(split3[5]));
					bean.getCards().add(cardBean);
				}
				divineBeans.put(bean.getIndex(), bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		PublicUtils.onPauseAction(TarotSavedSpreadsActivity.this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(TarotSavedSpreadsActivity.this);
	}

	@Override
	public void itemAction(int tag, int index) {
		if(0 == index){
			isEditMode = !isEditMode;
			adapter.notifyDataSetChanged();
		}else if(1 == index){
			Utils.showChoose(this, R.string.tarot_ceshi_savedclear_tiptitle, R.string.tarot_ceshi_savedclear_tipcontent, new ClearSavedSpreadsListener(this));
		}
	}
	/**
	 * Does something only when savedSpreads is empty: it hides the menu button and shows the
	 * no-save text. Passing -1 keeps the text the layout already holds.
	 */
	final void showEmptyTip(int tip){
		if(savedSpreads.size() == 0){
			View tarotMenuTip = findViewById(R.id.tarot_menu_tip);
			tarotMenuTip.setVisibility(View.GONE);
			TextView nosaveTip = (TextView)findViewById(R.id.tarot_nosave_tip);
			nosaveTip.setVisibility(View.VISIBLE);
			if(tip != -1){
				nosaveTip.setText(tip);	
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode, back only leaves edit mode and consumes the event; otherwise the default
		// handling closes the activity.
		if(KeyEvent.KEYCODE_BACK == keyCode && isEditMode){
			isEditMode = false;
			adapter.notifyDataSetChanged();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shows the loading dialog, then runs SaveSpreadsTask on a new thread; the dialog is removed
	 * when message 2 or 3 arrives.
	 */
	final void clearAllSpreads(){
		showDialog(loadingDialogId);
		new Thread(new SaveSpreadsTask(this)).start();
	}
	/**
	 * Wraps the same savedSpreads list the activity holds, so any change to that list must be
	 * followed by notifyDataSetChanged on the main thread.
	 */
	public class TarotSavedListAdapter extends ArrayAdapter<SavedSpread>{
		private LayoutInflater inflater;
		private Context context = null;
		private ItemClickListener clickListener = null;
		final TarotSavedSpreadsActivity activity = TarotSavedSpreadsActivity.this;
		public TarotSavedListAdapter(Context ctx, ArrayList<SavedSpread> data) {
	    	super(ctx, 0, data);
	    	inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	context = ctx;
	    	// One listener is shared by all rows; each row's position travels in its tag_one tag.
	    	clickListener = new ItemClickListener();
	    }
		class ItemClickListener implements  OnClickListener{
			final TarotSavedListAdapter adapter = TarotSavedListAdapter.this;
			@Override
			public void onClick(View v) {
				// The position stored by getView under tag_one, re-set on every bind, so it
				// matches the row's current item.
				int tag = (Integer)v.getTag(R.id.tag_one);
				SavedSpread savedSpread = (SavedSpread)getItem(tag);
				if(isEditMode){
					Utils.showChoose(TarotSavedSpreadsActivity.this, R.string.tarot_ceshi_saveddel_tiptitle, R.string.tarot_ceshi_saveddel_tipcontent, new RemoveSpreadListener(this,savedSpread));
				}else{
					// Spread readings open TarotMatrixDetailActivity and need divine to be
					// non-null to look up the directory and file name. Daily readings open
					// DaliyCardDetailActivity with the card type and the saved flag set to 1.
					if(savedSpread.matrixType == 1){
						Intent intent = new Intent();
						intent.setClass(TarotSavedSpreadsActivity.this, TarotMatrixDetailActivity.class);
						intent.putExtra("typestrkey", savedSpread.typeName);
						intent.putExtra("matrixtypekey", savedSpread.matrixType);
						intent.putExtra("matrixnamekey", Utils.sMatrixDirName[savedSpread.divine.getMatrixIndex()]);
						intent.putExtra("filenamekey", savedSpread.divine.getMatrixFileName());
						intent.putExtra("savedtimekey", savedSpread.savedTime);
						startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.setClass(TarotSavedSpreadsActivity.this, DaliyCardDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("type_key", savedSpread.cardType);
						bundle.putString("cardtypekey", Utils.sTarotKind);
						bundle.putInt("dailyissavedkey", 1);
						intent.putExtra("savedtimekey", savedSpread.savedTime);
						intent.putExtras(bundle );
						startActivity(intent);
					}
				}
			}
		}
		@Override
	    public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(null==convertView){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.tarot_savedspread_item, null);
				holder.picture = (MatrixImageView) convertView.findViewById(R.id.imageview);
				holder.title = (TextView)convertView.findViewById(R.id.info_title);
				holder.tip = (TextView)convertView.findViewById(R.id.info_tip);
				holder.divider = convertView.findViewById(R.id.devider);
				holder.helper = convertView.findViewById(R.id.tarot_listview_helper);
				holder.deleteIcon = (ImageView)convertView.findViewById(R.id.tarot_delsaved_imageview);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			if(isEditMode){
				holder.deleteIcon.setVisibility(View.VISIBLE);
			}else{
				holder.deleteIcon.setVisibility(View.GONE);
			}
			// The helper view appears only above the first row.
			if(pos == 0){
				holder.helper.setVisibility(View.VISIBLE);
			}else{
				holder.helper.setVisibility(View.GONE);
			}
			StringBuffer titleBuffer = new StringBuffer();
			// Numbering is one-based: position 0 gets "1. ".
			titleBuffer.append(pos+1).append(". ");
			
			// A spread reading draws its own card layout; a daily reading draws one card at a
			// fixed relative position near the centre.
			if(((SavedSpread)getItem(pos)).matrixType == 1){
				DivineBean divineBean = ((SavedSpread)getItem(pos)).divine;
				holder.picture.setCardBeans(divineBean.getCards());
				holder.picture.invalidate();
				// A count of 22 shows the plain name; any other count appends "(78)", e.g. "2. "
				// plus the name plus "(78)".
				if(((SavedSpread)getItem(pos)).cardCount == 22){
					titleBuffer.append(divineBean.getName());
				}else{
					titleBuffer.append(divineBean.getName()).append("(78)");
				}
				
			}else{
				ArrayList<CardBean> cardBeans = new ArrayList<CardBean>();
				CardBean cardBean = new CardBean();
				cardBean.setLocationX(0.496875f);
				cardBean.setLocationY(0.39583334f);
				cardBeans.add(cardBean);
				holder.picture.setCardBeans(cardBeans);
				holder.picture.invalidate();
				if(((SavedSpread)getItem(pos)).cardCount == 22){
					titleBuffer.append(context.getResources().getString(R.string.tarot_ceshi_saveddaily_title));	
				}else{
					titleBuffer.append(context.getResources().getString(R.string.tarot_ceshi_saveddaily_title)).append("(78)");	
				}
			}
			holder.title.setText(titleBuffer.toString());
			holder.tip.setText(((SavedSpread)getItem(pos)).savedTime);
			// Re-set on every bind because a recycled view may now show a different position.
			convertView.setTag(R.id.tag_one, Integer.valueOf(pos));
			convertView.setOnClickListener(clickListener );
			return convertView;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == 0){
			//read failed
			removeDialog(readingDialogId);
			showEmptyTip(R.string.tarot_spreadreadfail_tip);
			adapter.notifyDataSetChanged();
		}else if(msg.what == 1){
			//read successed
			removeDialog(readingDialogId);
			showEmptyTip(-1);
			adapter.notifyDataSetChanged();
		}else if(msg.what == 2){
			removeDialog(loadingDialogId);
		}else if(msg.what == 3){
			removeDialog(loadingDialogId);
		}
		return false;
	}
	/**
	 * Shows the reading dialog before the thread starts, so message 0 or 1 always has a dialog to
	 * remove.
	 */
	private void loadSavedSpreads(){
		showDialog(readingDialogId);
		new Thread(new LoadSpreadsTask(this)).start();
	}
	
}
