/*
 * Feeds an ExpandableListView with two levels of rows: each LeiBieBean in groups is a group row,
 * and its getItems() list supplies that group's child rows. Group rows are recycled through
 * GroupViewHolder. Child rows are inflated fresh on each call and carry their group and child
 * positions as keyed tags. One shared ChildClickListener reads those tags back to find the
 * ZiLeiItemBean and opens ZiLeiItemsActivity for it. The groups list is held by reference, so both
 * addList and outside changes reach the view only after the caller calls notifyDataSetChanged.
 */
package com.galnovel.jiemeng.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.jiemeng.R;
import com.galnovel.jiemeng.ZiLeiItemsActivity;
import com.galnovel.jiemeng.beans.LeiBieBean;
import com.galnovel.jiemeng.beans.ZiLeiItemBean;
import com.galnovel.jiemeng.utils.Utils;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;

public class JieMengLeiBieListAdapter extends BaseExpandableListAdapter {
	private ArrayList<LeiBieBean> groups = null;
	private Context context = null;
	private LayoutInflater inflater;
	private ChildClickListener childClickListener = null; 
	private ListView listView = null;	
	public JieMengLeiBieListAdapter(Context context,ArrayList<LeiBieBean> groups,ListView listView){
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groups = groups;
		this.context = context;
		this.listView = listView;
		// One listener instance serves every child row and tells rows apart only by their tag_one
		// and tag_two tags.
		childClickListener = new ChildClickListener();
	}
	
	/**
	 * Appends in order onto the same groups list the adapter displays, keeping duplicates; nothing
	 * is notified here, so the caller must call notifyDataSetChanged for new groups to appear.
	 */
	public void addList(ArrayList<LeiBieBean> list){
		for (int k = 0; k < list.size(); k++) {
			groups.add(list.get(k));
		}
	}

	@Override
	public Object getChild(int arg0, int arg1) {
		return null;
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		return arg1;
	}

	@Override
	public View getChildView(int groupPositon, int childPosition,
			boolean arg2, View convertView, ViewGroup arg4) {
		// convertView is not reused, so each child row is a new view with its own tags and
		// listener binding.
		LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.jiemeng_list_child_item, null);
		TextView infotTextView = (TextView)linearLayout.findViewById(R.id.child_info);
		// When PublicUtils.YUYAN is 0 the name is passed through PublicUtils.toLong before
		// display; otherwise it is shown as stored.
		if(PublicUtils.YUYAN == 0)
			infotTextView.setText(PublicUtils.toLong(groups.get(groupPositon).getItems().get(childPosition).getName()));
		else
			infotTextView.setText(groups.get(groupPositon).getItems().get(childPosition).getName());
		// ChildClickListener casts these two tags back to Integer to locate the clicked item, so
		// both must stay Integer positions.
		linearLayout.setTag(R.id.tag_one, groupPositon);
		linearLayout.setTag(R.id.tag_two, childPosition);
		linearLayout.setOnClickListener(childClickListener);
		return linearLayout;
	}

	@Override
	public int getChildrenCount(int arg0) {
		Utils.vlog("getChildrenCount:"+groups.get(arg0).getItems().size());
		return groups.get(arg0).getItems().size();
	}

	@Override
	public Object getGroup(int arg0) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int arg0) {
		return arg0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup arg3) {
		GroupViewHolder groupViewHolder;
		// On first use the row is inflated and its three views are cached in a holder stored as
		// the plain tag; recycled rows reuse that holder and skip findViewById.
		if(convertView == null){
			groupViewHolder = new GroupViewHolder(); 
			LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.jiemeng_list_item, null);
			groupViewHolder.openTipView = (ImageView) linearLayout.findViewById(R.id.open_tip);
			groupViewHolder.titleView = (TextView)linearLayout.findViewById(R.id.info_title);
			groupViewHolder.tipView = (TextView)linearLayout.findViewById(R.id.info_tip);
			linearLayout.setTag(groupViewHolder);
			convertView = linearLayout;
		}else{
			groupViewHolder = (GroupViewHolder)convertView.getTag(); 
		}

		LeiBieBean bean = groups.get(groupPosition);
		
		StringBuffer infoBuffer = new StringBuffer();
		infoBuffer.append(bean.getMingzi());
		StringBuffer tipBuffer = new StringBuffer();
		// The tip line joins all child names with "/": children A, B, C give "A/B/C", with no
		// slash after the last. A group with no children shows its own mingzi instead.
		if(bean.getItems().size() > 0){
			for (int i = 0; i < bean.getItems().size(); i++) {
				tipBuffer.append(bean.getItems().get(i).getName());
				if(i != bean.getItems().size() -1)
					tipBuffer.append("/");
			}
		}else{
			tipBuffer.append(bean.getMingzi());
		}
		//设置标题信息
		if(PublicUtils.YUYAN == 0){
			groupViewHolder.titleView.setText(PublicUtils.toLong(infoBuffer.toString()));
			groupViewHolder.tipView.setText(PublicUtils.toLong(tipBuffer.toString()));
		}else{
			groupViewHolder.titleView.setText(infoBuffer.toString());
			groupViewHolder.tipView.setText(tipBuffer.toString());
		}
		
		//设置打开关闭图标
		if(isExpanded){
			groupViewHolder.openTipView.setImageResource(R.drawable.mall_list_open_tip);
		}else{
			groupViewHolder.openTipView.setImageResource(R.drawable.mall_list_not_open_tip);
		}
		// This keyed tag sits beside the holder, which is stored with setTag(Object), so the two
		// do not overwrite each other.
		convertView.setTag(R.id.tag_one, groupPosition);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	class ChildClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int groupPosition = (Integer) v.getTag(R.id.tag_one);
			int childPosition = (Integer) v.getTag(R.id.tag_two);
			ZiLeiItemBean bean = groups.get(groupPosition).getItems().get(childPosition);
			Intent intent = new Intent();
			intent.setClass(context, ZiLeiItemsActivity.class);
			intent.putExtra("zileiitem", bean);
			// An item id of -1 is sent with type 2 and any other id with type 1; the item itself
			// travels as a Serializable extra under "zileiitem".
			if(bean.getId() == -1){
				intent.putExtra("type", 2);
			}else{
				intent.putExtra("type", 1);
			}
			context.startActivity(intent);
		}
		
	}

	static class GroupViewHolder{
		ImageView openTipView;
		TextView titleView;
		TextView tipView;
	}
	
	static class UnusedTextHolder{
		TextView text;
	}
}
