/*
 * List adapter that draws ZhuFuItem rows with content text, add time and a face image, and reuses
 * row views through a ViewHolder kept in the row's tag. Face images load through the shared
 * PublicUtils image loader under a per-row key, which is also set as the image view's tag;
 * recycle() frees those keys by rebuilding them for every position. Tapping a row reads its
 * position back from the row's tag_one tag and, after a login check, opens that item's user
 * detail.
 */
package com.galnovel.wish;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.RoundedImageView;
import com.galnovel.userinfo.InfoUtils;

import java.util.ArrayList;

public class DetailListAdapter extends ArrayAdapter<ZhuFuItem>{
	
	private final String logTag="DetailListAdapter";
	private LayoutInflater inflater;
	
	private Activity activity = null;
	
	private ItemClickListener clickListener = null;
	
	ListView listView;
	
	private Handler handler = null;
	
	public DetailListAdapter(Activity context,
			ArrayList<ZhuFuItem> objects,ListView aListView,Handler aHandler) {
		super(context, 0, objects);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView  = aListView;
		activity = context;
		clickListener = new ItemClickListener();
		handler = aHandler;
	}
	
	static class ViewHolder{
		TextView contentView;
		TextView timeView;
		RoundedImageView faceView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row looks up its child views; a reused row gets them back from the
		// ViewHolder tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.wish_detail_zhufuitem, null);
			holder.contentView = (TextView)convertView.findViewById(R.id.zhufu_content);
			holder.timeView = (TextView)convertView.findViewById(R.id.zhufu_time);
			holder.faceView = (RoundedImageView)convertView.findViewById(R.id.zhufu_face);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ZhuFuItem item = getItem(position);
		// highlight the text between the last "自" and the last "的"
		int index = item.content.lastIndexOf("自");
		int targetIndex = item.content.lastIndexOf("的");
		// The span is applied only when at least one character lies between the two marks. For
		// example, "AB自XY的" gives index 2 and targetIndex 5, which colors "XY" from 3 to 5; a
		// missing "自" gives -1, so the span starts at 0.
		if(targetIndex>(index+1)){
			SpannableStringBuilder builder = new SpannableStringBuilder(item.content);
			ForegroundColorSpan greenSpan_content = new ForegroundColorSpan(activity.getResources().getColor(R.color.wish_main_color));
			builder.setSpan(greenSpan_content, (index+1), targetIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.contentView.setText(builder);
		}else{
			holder.contentView.setText(item.content);
		}
		
		holder.timeView.setText(item.addTimeStr);
		String faceKey=getImageKey(position);
		// The same key serves as both the view's tag and the loader key, so after reuse the tag
		// always names the image this row currently wants.
		holder.faceView.setTag(faceKey);
		if(item.userFace!=null){
			Drawable drawable = PublicUtils.getImageLoader(activity).loadDrawable(position, item.userFace, new DetailImageCallback(DetailListAdapter.this), true,faceKey);
			// A null drawable from the loader shows the same placeholder used when the item has no
			// face URL.
			if(drawable==null){
				holder.faceView.setImageResource(R.drawable.wish_noauthor_icon);
			}else{
				holder.faceView.setImageDrawable(drawable);
			}
		}else{
			holder.faceView.setImageResource(R.drawable.wish_noauthor_icon);
		}
		
		// The position is stored on every call because a reused row may now stand for a different
		// item; the shared click listener reads it back.
		convertView.setTag(R.id.tag_one,Integer.valueOf(position));
		convertView.setOnClickListener(clickListener);
		
		return convertView;
	}
	
	/**
	 * Builds logTag + position + userFace; for example, position 3 with face "a.png" gives
	 * "DetailListAdapter3a.png", and a null face appends "null". Positions past the end give an
	 * empty key.
	 */
	final String getImageKey(int position){
		String ret = "";
		if(position<this.getCount()){
			ZhuFuItem item = getItem(position);
			StringBuffer codeStr = new StringBuffer(logTag);
			codeStr.append(position).append(item.userFace);
			ret = codeStr.toString();
		}
		return ret;
	}
	
	/**
	 * Each key is rebuilt from the current items, so this has to run before the items change if it
	 * is to free the keys the rows actually used.
	 */
	public void recycle(){
		for(int i=0;i<this.getCount();i++){
			PublicUtils.getImageLoader(activity).recycle(getImageKey(i));
		}
	}
	
	class ItemClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			int position = ((Integer)view.getTag(R.id.tag_one)).intValue();
			ZhuFuItem item = getItem(position);
			
			// A tap from a user who is not logged in stops here, after the item has already been
			// looked up.
			if(!LoginUtils.checkLogined(activity)){
				return;
			}
				
			InfoUtils.userInfoDetail(activity, item.userId, true);
			
		}
		
	}
	

}
