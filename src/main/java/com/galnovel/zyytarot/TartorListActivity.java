/*
 * Lists the spreads of one category. The category index and the card type come from the launching
 * intent. loadDivines parses every asset file in that category's directory into DivineBean
 * objects. It then sorts each bean's cards and the beans themselves with the two comparators
 * before the adapter shows them. Tapping a row starts TarotGameActivity with the directory and
 * file name of the chosen spread. The title gets "(78)" when Utils.sCardCount is 78.
 */
package com.galnovel.zyytarot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.beans.CardBean;
import com.galnovel.zyytarot.beans.DivineBean;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public class TartorListActivity extends FatherActivity {
	private LayoutInflater inflater;
	private String cardType = null;
	private ListView listView = null;
	private TartorListAdapter adapter = null;
	private ArrayList<DivineBean> divineBeans = null;
	/**
	 * Indexes Utils.sMatrixDirName, the tartortypes string array and Utils.IMAGEICON_RES alike, so
	 * it must be valid for all three; it defaults to 0.
	 */
	private int matrixTypeIndex = 0;

	final static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView tip;
		View divider;
		View helper;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tartor_list);
		initViews();
	}

	private void initViews() {
		Intent intent = getIntent();
       	matrixTypeIndex = intent.getIntExtra("tartortypekey", 0);
       	cardType = intent.getStringExtra("cardtypekey");
        // Must run before the adapter is created, because the adapter wraps the divineBeans list
        // that this call builds.
        loadDivines();
		inflater = LayoutInflater.from(this);
		ImageView backIcon = (ImageView)findViewById(R.id.tarot_back);
		backIcon.setOnClickListener(new TartorListCloseListener(this));
		TextView tipView = (TextView)findViewById(R.id.tarot_top_title);
		if(Utils.sCardCount == 78){
			StringBuffer sBuffer = new StringBuffer(getResources().getStringArray(R.array.tartortypes)[matrixTypeIndex]);
			sBuffer.append("(78)");
			tipView.setText(sBuffer.toString());
		}else{
			tipView.setText(getResources().getStringArray(R.array.tartortypes)[matrixTypeIndex]);
		}
		listView = (ListView)findViewById(R.id.tartor_listview);
		
		adapter = new TartorListAdapter(this, divineBeans);
		listView.setAdapter(adapter);
	}
	/**
	 * Uses the same "△", "#" and "@" layout that TarotSavedSpreadsActivity.loadMatrix reads, but
	 * it reads only the first five card fields and stores no matrix index or matrix file name.
	 */
	private void loadDivines(){
		try {
			// Created before anything that can throw, so a parse failure leaves a partial list
			// rather than null for the adapter.
			divineBeans = new ArrayList<DivineBean>();
			StringBuffer sBuffer = new StringBuffer(Utils.sMatrixName);
			sBuffer.append("/").append(Utils.sMatrixDirName[matrixTypeIndex]);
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
				// The number before the first dot of the file name becomes the index that
				// DivineIndexComparator sorts on.
				bean.setIndex(Integer.parseInt(list[i].substring(0, list[i].indexOf("."))));
				bean.setFileName(list[i]);
				String[] split = sBuffer3.toString().split("△");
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
					bean.getCards().add(cardBean);
				}
				divineBeans.add(bean);
				// Each bean's cards are sorted with ListCardIndexComparator right after that bean
				// is parsed.
				Collections.sort(bean.getCards(), new ListCardIndexComparator(this));
			}
			// Runs only when every file parsed; after an exception the list keeps the directory's
			// listing order.
			Collections.sort(divineBeans, new DivineIndexComparator(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		PublicUtils.onPauseAction(TartorListActivity.this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(TartorListActivity.this);
	}
	public class TartorListAdapter extends ArrayAdapter<DivineBean>{
		private LayoutInflater inflater;
		private Context context = null;
		private ItemClickListener clickListener = null;
	    public TartorListAdapter(Context ctx, ArrayList<DivineBean> data) {
	    	super(ctx, 0, data);
	    	inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	context = ctx;
	    	clickListener = new ItemClickListener();
	    }
		/**
		 * The tapped row's position indexes divineBeans directly, the same list the adapter shows,
		 * so the two stay in line.
		 */
		class ItemClickListener implements  OnClickListener{
			@Override
			public void onClick(View v) {
				int tag = (Integer)v.getTag(R.id.tag_one);
				Intent intent = new Intent();
				intent.setClass(TartorListActivity.this, TarotGameActivity.class);
				// The type is passed as the string "0".
				intent.putExtra("zhanbutypekey", "0");
				intent.putExtra("cardtypekey", cardType);
				intent.putExtra("matrixnamekey", Utils.sMatrixDirName[matrixTypeIndex]);
				intent.putExtra("filenamekey", ((DivineBean)divineBeans.get(tag)).getFileName());
				startActivity(intent);
			}
			
		}
		@Override
	    public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(null==convertView){
				holder = new ViewHolder();
				// Each row's ViewHolder is kept in its default tag, leaving tag_one free for the
				// position.
				LinearLayout buttonView = (LinearLayout) inflater.inflate(R.layout.tartor_list_item, null);
				holder.icon = (ImageView) buttonView.findViewById(R.id.imageview);
				holder.title = (TextView)buttonView.findViewById(R.id.info_title);
				holder.tip = (TextView)buttonView.findViewById(R.id.info_tip);
				holder.divider = buttonView.findViewById(R.id.devider);
				holder.helper = buttonView.findViewById(R.id.tarot_listview_helper);
				buttonView.setTag(holder);
				convertView = buttonView;
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// Only the first row shows its helper view.
			if(pos == 0){
				holder.helper.setVisibility(View.VISIBLE);
			}else{
				holder.helper.setVisibility(View.GONE);
			}
			// Every row shows the same icon, chosen by category.
			holder.icon.setBackgroundResource(Utils.IMAGEICON_RES[matrixTypeIndex]);
			holder.icon.invalidate();
			holder.title.setText(((DivineBean)getItem(pos)).getName());
			holder.tip.setText(((DivineBean)getItem(pos)).getJianjie());
			convertView.setTag(R.id.tag_one, Integer.valueOf(pos));
			convertView.setOnClickListener(clickListener);
			return convertView;
		}
	}
	
}
