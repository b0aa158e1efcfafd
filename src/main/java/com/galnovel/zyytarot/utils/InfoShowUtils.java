/*
 * Builds and shows a card detail dialog from an InfoBean: an optional image header, an optional
 * share button, a list of title-and-content rows and a close label. showInfo assembles a new
 * dialog on each call, and InfoItemAdapter renders the rows with the inflater made in the
 * constructor. Clicks on the image, share and close views go to listener classes that receive this
 * object.
 */
package com.galnovel.zyytarot.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.zyytarot.TarotView;
import com.galnovel.zyytarot.beans.InfoBean;
import com.galnovel.zyytarot.beans.InfoBeanItem;
import com.tarot.tarotreading.R;

import java.util.ArrayList;

public class InfoShowUtils {
	Activity activity = null;
	/**
	 * Replaced on every showInfo call that has an image URL.
	 */
	View headerView = null;
	private LayoutInflater inflater;
	public InfoShowUtils(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}
	
	public void showInfo(InfoBean infoBean){
		final Dialog dialog = new Dialog(activity, R.style.tarot_dialog_theme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.tartor_card_detail_infoshow);
		dialog.setCanceledOnTouchOutside(true);
		
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		// The dialog takes nine tenths of each screen dimension using integer division, so a 1080
		// by 1920 screen gives 972 by 1728.
		wmlp.width = ((Utils.SCREEN_WIDTH * 9)/10);
		wmlp.height = ((Utils.SCREEN_HEIGHT * 9)/10);
		ListView infoListView = (ListView) dialog.findViewById(R.id.tarot_info_list);
		//设置图片信息和分享内容
		if(null != infoBean.getImageUrl()){
			headerView = inflater.inflate(R.layout.tarot_card_infoshow_headview,null);
			
			TarotView imageView = (TarotView) headerView.findViewById(R.id.card_imageview);
			// The URL is also stored as the view's tag before the image update is requested.
			imageView.setTag(infoBean.getImageUrl());
			imageView.updateTarotImage(activity, infoBean.getImageUrl()
					, infoBean.getCardType(), infoBean.getIsUp(), null);
			imageView.setOnClickListener(new InfoImageClickListener(this, infoBean));
			// The header is added before setAdapter below, which is the order older ListView
			// versions require for header views.
			infoListView.addHeaderView(headerView);
		}
		// shared defaults to true in InfoBean, so the share icon is shown unless a caller turns it
		// off.
		if(infoBean.isShared()){
			ImageView iv = (ImageView) dialog.findViewById(R.id.tarot_infoshow_share);
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(new ShareClickListener(this, infoBean));
		}
		
		//设置详细信息
		InfoItemAdapter infoAdapter = new InfoItemAdapter(activity, infoBean.getInfoItems());
		infoListView.setAdapter(infoAdapter);
		//设置关闭
		TextView tvClose = (TextView) dialog.findViewById(R.id.tarot_cardinfo_close);
		tvClose.setOnClickListener(new InfoDialogDismissListener(this, dialog));
		
		dialog.show();
	}
	
	class InfoItemAdapter extends ArrayAdapter<InfoBeanItem>{

		public InfoItemAdapter(Context context,
				ArrayList<InfoBeanItem> infoItems) {
			// Resource id 0 is never used for inflation, because getView is overridden and
			// inflates its own row layout.
			super(context, 0, infoItems);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InfoItemHolder holder =null;
			if(convertView == null){
				holder = new InfoItemHolder();
				convertView = (LinearLayout) inflater.inflate(R.layout.tartor_card_infoshow_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.tarot_card_info_title);
				holder.contentView = (TextView) convertView.findViewById(R.id.tarot_card_info_content);
				convertView.setTag(holder);
			}else{
				holder = (InfoItemHolder) convertView.getTag();
			}
			
			InfoBeanItem infoItem = getItem(position);
			// Visibility is set in both branches because a recycled row may have hidden a view for
			// an earlier item.
			if(infoItem.getTitle() == null){
				holder.titleView.setVisibility(View.GONE);
			}else{
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(infoItem.getTitle());
			}
			if(infoItem.getContent() == null){
				holder.contentView.setVisibility(View.GONE);
			}else{
				holder.contentView.setVisibility(View.VISIBLE);
				// Content is rendered as HTML, while the title is shown as plain text.
				holder.contentView.setText(Html.fromHtml(infoItem.getContent()));
			}
			return convertView;
		}
		
	}
	
	static class InfoItemHolder{
		TextView titleView;
		TextView contentView;
	}
	
	
}
