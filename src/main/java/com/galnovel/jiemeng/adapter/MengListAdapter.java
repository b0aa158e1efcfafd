/*
 * Backs a ListView of MengBean rows, each showing the bean's biaoti in one TextView recycled
 * through ViewHolder. Every row stores its position as a tag. A single shared ItemClickListener
 * uses that position to fetch the bean and open ItemDetailActivity for a result from the owning
 * ZiLeiItemsActivity. The displayed list is the ArrayList given to the constructor, and addList
 * grows it through ArrayAdapter.add.
 */
package com.galnovel.jiemeng.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.jiemeng.ItemDetailActivity;
import com.galnovel.jiemeng.R;
import com.galnovel.jiemeng.ZiLeiItemsActivity;
import com.galnovel.jiemeng.beans.MengBean;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;

public class MengListAdapter extends ArrayAdapter<MengBean> {
	private ZiLeiItemsActivity activity = null;
	private LayoutInflater inflater;
	private ListView listView;
	private ItemClickListener itemClickListener = null;

	public MengListAdapter(ZiLeiItemsActivity context,
			ArrayList<MengBean> list,ListView listView) {
		// Resource id 0 is passed because getView inflates its own layout and never relies on
		// ArrayAdapter's default row view.
		super(context, 0, list);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
		this.activity = context;
		itemClickListener = new ItemClickListener();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.jiemeng_meng_list_item, null);
			viewHolder.textView = (TextView) linearLayout
					.findViewById(R.id.textview);
			linearLayout.setTag(viewHolder);
			convertView = linearLayout;
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MengBean mengBean = getItem(position);
		// The title goes through PublicUtils.toLong only when PublicUtils.YUYAN is 0, the same
		// switch the category adapter uses.
		if(PublicUtils.YUYAN == 0)
			viewHolder.textView.setText(PublicUtils.toLong(mengBean.getBiaoti()));
		else viewHolder.textView.setText(mengBean.getBiaoti());
		// The position tag is rewritten on each bind, so a recycled row reports its current
		// position when clicked.
		convertView.setTag(R.id.tag_one, position);
		convertView.setOnClickListener(itemClickListener);
		return convertView;
	}

	static class ViewHolder {
		TextView textView;

	}

	public void addList(ArrayList<MengBean> list) {
		for (int i = 0; i < list.size(); i++) {
			// Each item goes through ArrayAdapter.add, which notifies the list after every single
			// addition while notify-on-change is on, its default.
			add(list.get(i));
		}
	}
	
	class ItemClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag(R.id.tag_one);
			MengBean mengBean = getItem(position);
			Intent intent = new Intent();
			intent.setClass(activity, ItemDetailActivity.class);
			intent.putExtra("mengbean", mengBean);
			// Request code 1 lets ZiLeiItemsActivity recognise the result of this detail screen in
			// onActivityResult.
			activity.startActivityForResult(intent, 1);
		}
	}
}
