/*
 * Adapter that lays out an item's OneItem parts as rows, each with an optional title, its content
 * and an optional picture. Row views are reused through a ViewHolder in the view tag, and each
 * bind stores the row position under R.id.tag_one. One click listener and one long-click listener
 * are shared by all rows and read that tag: a picture tap opens PicViewerActivity with the
 * picture's path, and a long press copies the row's text to the clipboard. recycle asks the shared
 * image loader to drop every picture path.
 */
package com.galnovel.fortunenewxinwen;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovel.publicutils.PicViewerActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.Utils;
import com.galnovel.publicutils.views.PublicPicView;

import java.util.ArrayList;

public class XinWenDetailListAdapter extends ArrayAdapter<OneItem> {
	
	static class ViewHolder{
		TextView titleView;
		TextView contentView;
		PublicPicView picView;
	}
	private LayoutInflater inflater = null;
	private PicClickListener picClickListener = null;
	private Context context = null;
	private CopyTextListener longClickListener = null;

	public XinWenDetailListAdapter(Context context, ArrayList<OneItem> items) {
		super(context, 0, items);
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		picClickListener = new PicClickListener();
		longClickListener = new CopyTextListener();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OneItem item = getItem(position);
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is offered; otherwise the holder saved
		// in its tag is reused.
		if (convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.xw_detail_item, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.biaoti);
			holder.contentView = (TextView)convertView.findViewById(R.id.content);
			holder.picView = (PublicPicView)convertView.findViewById(R.id.picview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		if (item.haveBiaoTi()){
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(item.biaoti);
		}else{
			holder.titleView.setVisibility(View.GONE);
		}
		holder.contentView.setText(item.neirong);
		if (item.havePic()){
			holder.picView.setVisibility(View.VISIBLE);
			holder.picView.loadImage(item.tupian);
		}else{
			holder.picView.setVisibility(View.GONE);
		}
		
		// Positions are set again on every bind because rows are recycled, and the shared
		// listeners use them to find the current item.
		holder.picView.setTag(R.id.tag_one, position);
		holder.picView.setOnClickListener(picClickListener);
		holder.titleView.setTag(R.id.tag_one, position);
		holder.contentView.setTag(R.id.tag_one, position);
		
		holder.titleView.setOnLongClickListener(longClickListener);
		holder.contentView.setOnLongClickListener(longClickListener);
		
		return convertView;
	}
	
	/**
	 * Walks every item and releases each non-empty picture path from the shared image loader;
	 * XinWenActivity calls it from onDestroy.
	 */
	public void recycle(){
		OneItem item = null;
		for (int i = 0; i < getCount(); i ++){
			item = getItem(i);
			if (item.havePic()){
				String path = item.tupian;
				if (path != null && !"".equals(path)){
					PublicUtils.getImageLoader(context).recycle(path);
				}
			}
		}
	}
	
	class PicClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			PublicPicView picView = (PublicPicView)v;
			final int pos = (Integer)picView.getTag(R.id.tag_one);
			OneItem item = getItem(pos);
			Intent picDisplay = new Intent();
			// If getPath throws, the viewer is still opened with an empty path.
			try {
				picDisplay.putExtra("picpath", picView.getPath());
			} catch (Exception e) {
				e.printStackTrace();
				picDisplay.putExtra("picpath", "");
			}
			picDisplay.setClass(context, PicViewerActivity.class);
			context.startActivity(picDisplay);
		}
		
	}
	
	class CopyTextListener implements View.OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			final int pos = (Integer)v.getTag(R.id.tag_one);
			OneItem item = getItem(pos);
			boolean isSuccess = false;
			if (item != null){
				StringBuffer stb = null;
				// A title and its content are joined by a newline, so title A with content B
				// copies as "A\nB".
				if (item.haveBiaoTi()){
					stb = new StringBuffer(item.biaoti);
					stb.append("\n").append(item.neirong);
				}else{
					stb = new StringBuffer(item.neirong);
				}
		        try {
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(stb.toString());
					isSuccess = true;
				} catch (NoClassDefFoundError e) {
					e.printStackTrace();
					try {
						android.text.ClipboardManager cbm = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						cbm.setText(stb.toString());
						isSuccess = true;
					} catch (NoClassDefFoundError e1) {
						e1.printStackTrace();
					}
				}
			}
			Utils.vlog("copy text:" + isSuccess);
			if (isSuccess){
				Toast.makeText(context, R.string.xinwen_add_text_tip, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, R.string.xinwen_add_text_error_tip, Toast.LENGTH_SHORT).show();
			}

			return false;
		}
		
	}

}
