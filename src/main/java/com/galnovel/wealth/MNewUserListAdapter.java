/*
 * Lists the new users recorded for the task, each row showing a 1-based number, name, a
 * highlighted time-and-reward line and an avatar loaded through PublicImageLoader. getView fills
 * rows through a view holder, and buildFaceKey makes the per-row image key used for both loading
 * and release. recycle releases every current key, so it must run while the items are still in the
 * adapter.
 */
package com.galnovel.wealth;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.publicutils.PublicImageLoader;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.RoundedImageView;

import java.util.ArrayList;

/**
 * 好友邀请列表
 *
 */
public class MNewUserListAdapter extends ArrayAdapter<MNewUserItemBean>{

	/**
	 * view持有者
	 *
	 */
	static class MNewUserViewHolder{
		//头像
		RoundedImageView faceView;
		//序号
		TextView numView;
		//赚取文字
		TextView tipView;
		//用户名字
		TextView nameView;
	}
	
	private Activity activity = null;
	
	/**
	 * 列表view
	 */
	ListView listView;
	
	/**
	 * 布局参数
	 */
	private LayoutInflater inflater;
	
	/**
	 * keyPrefix
	 */
	private final String keyPrefix = "MNewUserListAdapter";
	
	/**
	 * 构造函数
	 * @param activity
	 * @param frends
	 * @param view
	 */
	public MNewUserListAdapter(Activity activity,ArrayList<MNewUserItemBean> frends,ListView view){
		super(activity,0,frends);
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = view;
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MNewUserViewHolder holder;
	    if(convertView == null){
	    	holder = new MNewUserViewHolder();
	    	
	    	convertView = inflater.inflate(R.layout.mission_newuser_listitem, null);
	    	//1.头像
	    	holder.faceView = (RoundedImageView) convertView.findViewById(R.id.face_imageview);
	    	//2.序号
	    	holder.numView = (TextView) convertView.findViewById(R.id.item_num);
	    	//3.名字
	    	holder.nameView = (TextView) convertView.findViewById(R.id.username);
	    	//4.时间赚取内容
	    	holder.tipView = (TextView) convertView.findViewById(R.id.record_tip);
	    	
	    	convertView.setTag(holder);
	    }
	    else{
	    	holder = (MNewUserViewHolder)convertView.getTag();
	    }
	    
	    //显示
	    MNewUserItemBean bean = getItem(position);
	    
	    //1.名字
	    holder.nameView.setText(bean.name);
	    
	    //2.序号
	    holder.numView.setText(String.valueOf(position+1));
	    
	    //3.时间赚取内容
	    String faiedM = activity.getResources().getString(R.string.mission_newuser_itemearned_tip);
	    // The spans below need at least two commas in the text: they color from three characters
	    // after the first comma to two before the last, and from just after the last comma to two
	    // before the end. For ab,cd12ef,34gh the first comma is at 2, the last at 9 and the length
	    // is 14, so 12 and 34 are colored.
	    String temp = String.format(faiedM, bean.time,bean.points,bean.money);
	    SpannableStringBuilder sb = new SpannableStringBuilder(temp);
	    int indexOne = temp.indexOf(",");
	    int indexTwo = temp.lastIndexOf(",");
	    int count = temp.length();
	    
	    sb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.public_xingbi_color)), indexOne+3, indexTwo-2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	    sb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.public_xingbi_color)), indexTwo+1, count-2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	    
	    holder.tipView.setText(sb);
	    
	    //4.头像
	    String aKey = buildFaceKey(position);
	    holder.faceView.setTag(aKey);
	    
	    // Both a null URL and a null loader result set the placeholder, so a recycled row never
	    // keeps the previous user's face.
	    if(bean.faceURL != null){
	    	PublicImageLoader taskLoader = PublicUtils.getImageLoader(activity);
			Drawable drawable = taskLoader.loadDrawable(
					position,
					bean.faceURL, 
					new NewUserImageCallback(MNewUserListAdapter.this),
					true,
					aKey);
			if(drawable == null){
				holder.faceView.setImageResource(R.drawable.public_noauthorpic_icon);
			}
			else{
				holder.faceView.setImageDrawable(drawable);
			}
	    }
	    else{
	    	holder.faceView.setImageResource(R.drawable.public_noauthorpic_icon);
	    }
	    
		// Stores the row position under tag_one next to the holder tag.
		convertView.setTag(R.id.tag_one, position);
	    return convertView;
	}
	
	/**
	 * 构造头像图片key
	 * @param pos
	 * @return
	 */
	final String buildFaceKey(int pos){
		String lastKey = "";
		// Positions past the end give an empty key; otherwise the position and URL are appended to
		// the prefix, so position 2 with u.png gives MNewUserListAdapter2u.png and the same URL at
		// two positions gets two keys.
		if(pos < getCount()){
			MNewUserItemBean frendBean = getItem(pos);
			StringBuffer sb = new StringBuffer(keyPrefix);
			sb.append(pos)
			  .append(frendBean.faceURL);
			lastKey = sb.toString();
		}
		return lastKey;
	}
	
	/**
	 * 回收
	 */
	public void recycle(){
		// Keys are rebuilt from the current items, so clearing or replacing the list first would
		// release different keys or none.
		int count = getCount();
		for(int i=0;i<count;i++){
			PublicUtils.getImageLoader(activity).recycle(buildFaceKey(i));
		}
	}
}
