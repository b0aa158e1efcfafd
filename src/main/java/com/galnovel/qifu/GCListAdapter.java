/*
 * Binds lamp items to list rows and sends row button clicks back through a Handler. getView reuses
 * rows through a ViewHolder, then fills flames, user text, wish text, counts and time from the
 * item. On each bind it puts an action code and the position in two tags on each clickable view.
 * One shared listener reads those tags: two codes become Handler messages carrying the item, and
 * anything else opens the detail screen for a result.
 */
package com.galnovel.qifu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GCListAdapter extends ArrayAdapter<QiFuItem>{
	
	/**
	 * One listener instance serves every row; it tells rows apart by view tags rather than by
	 * being bound to a row.
	 */
	private ItemClickListener clickListener = null;
	private Context context = null;
	private LayoutInflater inflater;
	/**
	 * Receives messages whose what is -1 or -2 and whose obj is the clicked QiFuItem.
	 */
	private Handler handler = null;
	
	public GCListAdapter(Context context,ArrayList<QiFuItem> mList,Handler handler) {
		// The resource id is 0 because getView inflates its own layout rather than using
		// ArrayAdapter's default.
		super(context,0,mList);
		this.context = context;
		inflater =  (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;
		clickListener = new ItemClickListener();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row  = null;
		ViewHolder holder;
		QiFuItem item = getItem(position);
		// A recycled convertView already holds its ViewHolder in its tag, so the lookups run only
		// for new rows.
		if(convertView ==null){
			holder = new ViewHolder();
			row = inflater.inflate(R.layout.qf_list_item, null);
			holder.dengView =  (DengView) row.findViewById(R.id.dengview);
			holder.itemLayout = row.findViewById(R.id.item_layout);
			holder.addButton = (Button) row.findViewById(R.id.jiachi);
			holder.blessButton = (Button) row.findViewById(R.id.qifu);
			holder.timeText = (TextView) row.findViewById(R.id.timetip);
			row.setTag(holder);
		}else{
			row = convertView;
			holder = (ViewHolder) row.getTag();
		}
		holder.dengView.init(context, item);
		fillItemViews(row, item);
		// The tags are rewritten on every bind, because a recycled row otherwise keeps the
		// position of the item it last showed.
		holder.addButton.setTag(R.id.tag_one, -1);
		holder.addButton.setTag(R.id.tag_two, position);
		holder.blessButton.setTag(R.id.tag_one, -2);
		holder.blessButton.setTag(R.id.tag_two, position);
		holder.itemLayout.setTag(R.id.tag_one,-3);
		holder.itemLayout.setTag(R.id.tag_two, position);
		holder.addButton.setOnClickListener(clickListener);
		holder.blessButton.setOnClickListener(clickListener);
		holder.itemLayout.setOnClickListener(clickListener);
		return row;
	}
	
	/**
	 * 填充相关数据
	 */
	private void fillItemViews(View row,QiFuItem ite){
		ImageView huo1 = (ImageView) row.findViewById(R.id.huoyan01);
		ImageView huo2 = (ImageView) row.findViewById(R.id.huoyan02);
		ImageView huo3 = (ImageView) row.findViewById(R.id.huoyan03);
		ImageView huo4 = (ImageView) row.findViewById(R.id.huoyan04);
		ImageView huo5 = (ImageView) row.findViewById(R.id.huoyan05);
		// All five flames are reset to lit first, since a recycled row may still show dimmed
		// flames from an earlier item.
		huo1.setBackgroundResource(R.drawable.qifu_huoyan);
		huo2.setBackgroundResource(R.drawable.qifu_huoyan);
		huo3.setBackgroundResource(R.drawable.qifu_huoyan);
		huo4.setBackgroundResource(R.drawable.qifu_huoyan);
		huo5.setBackgroundResource(R.drawable.qifu_huoyan);
		// liangDu n dims the rightmost 5-n flames. Example: 2 dims huo3 to huo5, and 0 dims all
		// five. A value outside 0 to 4 leaves all five lit.
		if(ite.liangDu==4){
			huo5.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
		}else if(ite.liangDu==3){
			huo5.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huo4.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
		}else if(ite.liangDu==2){
			huo5.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huo4.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huo3.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
		}else if(ite.liangDu==1){
			huo5.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huo4.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huo3.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huo2.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
		}else if(ite.liangDu==0){
			huo5.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huo4.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huo3.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huo2.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huo1.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
		}
		TextView usernameTip = (TextView) row.findViewById(R.id.username_tip);
		TextView userNameText = (TextView) row.findViewById(R.id.username);
		Button jiachi = (Button) row.findViewById(R.id.jiachi);
		Button qifu = (Button) row.findViewById(R.id.qifu);
		// userSex 1 picks one set of label and button strings; every other value, 0 included,
		// picks the other set.
		if(ite.userSex ==1){
			usernameTip.setText(R.string.qf_xinshi);
			jiachi.setText(R.string.qf_hejiachi_tip);
			qifu.setText(R.string.qf_heqifu_tip);
		}else{
			usernameTip.setText(R.string.qf_xinnv);
			jiachi.setText(R.string.qf_shejiachi_tip);
			qifu.setText(R.string.qf_sheqifu_tip);
		}
		userNameText.setText(ite.userName);
		
		TextView content = (TextView) row.findViewById(R.id.qiyuan);
		StringBuffer sb = new StringBuffer();
		String tip = row.getResources().getString(R.string.qf_qiyuan);
		sb.append(tip)
		.append(ite.content);
		try{
			SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
			// Only the prefix, the first tip.length() characters, is coloured; on any exception
			// the plain text is shown.
			ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.qf_mytip_color)), 0, tip.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			content.setText(ssb);
		}catch(Exception e){
			e.printStackTrace();
			content.setText(sb.toString());
		}
		
		// Colours the text before the first "加" and between the first "," and the last "祝". If a
		// character is missing, indexOf gives -1, setSpan throws, and the catch shows the text
		// uncoloured.
		String tipStr = String.format(row.getResources().getString(R.string.qf_jiachi_zhifu_tip), ite.jiaChiNum,ite.zhuFuNum);
		int jiachiEnd = tipStr.indexOf("加");
		int zhufuBegin = tipStr.indexOf(",")+1;
		int zhufuEnd = tipStr.lastIndexOf("祝");
		TextView jTip = (TextView) row.findViewById(R.id.jiachi_zhifu_tip);
		try{
			SpannableStringBuilder ssb = new SpannableStringBuilder(tipStr);
			ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.qf_infotip_color)), 0, jiachiEnd,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.qf_infotip_color)), zhufuBegin, zhufuEnd,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			jTip.setText(ssb);
		}catch(Exception e){
			e.printStackTrace();
			jTip.setText(tipStr);
		}
		TextView time = (TextView) row.findViewById(R.id.timetip);
		time.setText(ite.addTimeStr);
	}
	
	
	/**
	 * Caches the row's child views so getView avoids repeated findViewById calls on reused rows.
	 */
	static class ViewHolder{
		DengView dengView;//灯的显示
		View itemLayout;
		Button addButton,blessButton;
		TextView timeText;
	}
	
	class ItemClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// Both tags are set by getView on every bound view, so the casts to Integer always
			// find a value.
			int type = (Integer) view.getTag(R.id.tag_one);
			int position = (Integer) view.getTag(R.id.tag_two);
			if(type ==-1){
				handler.sendMessage(handler.obtainMessage(-1,getItem(position)));
			}else if(type ==-2){
				handler.sendMessage(handler.obtainMessage(-2,getItem(position)));
			}else{
				// Covers code -3, the item layout. The adapter's context must be an Activity for
				// this cast to work.
				QiFuUtils.openDengDetailForResult((Activity) context,getItem(position));
			}
		}
	}
}
