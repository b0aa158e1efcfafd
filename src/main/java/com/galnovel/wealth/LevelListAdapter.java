/*
 * Array adapter that shows each LevelItemBean as a row of level label, name and points, reusing
 * rows through a holder kept in the row's tag.
 */
package com.galnovel.wealth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 等级列表适配器
 *
 */
public class LevelListAdapter extends ArrayAdapter<LevelItemBean>{

	//view持有者
	static class LevelViewHolder{
		//等级
		TextView levelText;
		//名字
		TextView nameText;
		//积分
		TextView pointsText;
	}
	
	/**
	 * 布局参数
	 */
	private LayoutInflater inflater;
	
	/**
	 * 上下文
	 */
	private Context context = null;
	
	/**
	 * 构造函数
	 * @param context
	 * @param objects
	 */
	public LevelListAdapter(Context context,ArrayList<LevelItemBean> objects){
		// Resource id 0 is never used, since getView inflates rows itself.
		super(context,0,objects);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LevelViewHolder holder = null;
		// A new row is inflated and its three TextViews cached in a holder set as its tag; a
		// recycled row reuses that holder, so all three texts are rewritten below.
		if(convertView == null){
			holder = new LevelViewHolder();
			
			convertView = inflater.inflate(R.layout.wealth_level_listitem, null);
			holder.levelText = (TextView) convertView.findViewById(R.id.dengji_text);
			holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
			holder.pointsText = (TextView) convertView.findViewById(R.id.jifen_text);
			
			convertView.setTag(holder);
		}
		else{
			holder = (LevelViewHolder) convertView.getTag();
		}
		//显示
		LevelItemBean bean = getItem(position);
		// wealth_level_tip is a format string filled with the level id, so id 3 fills its
		// placeholder with 3.
		String level = String.format(context.getResources().getString(R.string.wealth_level_tip), bean.id);
		holder.levelText.setText(level);
		holder.nameText.setText(bean.name);
		holder.pointsText.setText(String.valueOf(bean.points));
		
		return convertView;
	}

}
