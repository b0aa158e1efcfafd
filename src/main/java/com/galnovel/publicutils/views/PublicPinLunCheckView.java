/*
 * Shows a shared comment chain as a list, with a reply action and a cancel action. The constructor
 * inflates the layout and attaches an adapter that reads the items field directly. initData then
 * wires the two action views and splits the comment into rows. Each segment between " //@"
 * separators becomes one row, the last segment first, with the text before its first colon drawn
 * in the main color.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.R;

import java.util.ArrayList;

public class PublicPinLunCheckView extends LinearLayout
{
	
	private Context context = null;
	
	/** 分享过来的评论内容 */
	ArrayList<PingLunCheckItem> items = new ArrayList<PublicPinLunCheckView.PingLunCheckItem>();
	
	public PublicPinLunCheckView(Context context)
	{
		super(context);
		this.context = context;
		setupView();
	}
	
	/**
	 * 初始化布局
	 */
	private void setupView()
	{
		addView(LayoutInflater.from(context).inflate(R.layout.public_pinluncheck_view, null), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		ListView pinglunListView = (ListView)findViewById(R.id.pingluncheck_listview);
		// The adapter shares items with this view, so its rows are whatever initData adds.
		pinglunListView.setAdapter(new PingLunCheckAdapter());
	}
	
	public void initData(boolean hasHuifu, String comment, PingLunCheckHuiFuListener listener)
	{
		TextView huifuView = (TextView)findViewById(R.id.pingluncheck_huifu);
		TextView cancelView = (TextView)findViewById(R.id.pingluncheck_cancel);
		
		// Without reply, both the reply view and the divider line are hidden; cancel is wired in
		// either case.
		if(hasHuifu)
		{
			huifuView.setOnClickListener(new ReplyClickListener(this, listener));
		}
		else
		{
			findViewById(R.id.pingluncheck_line).setVisibility(View.GONE);
			huifuView.setVisibility(View.GONE);
		}
		cancelView.setOnClickListener(new CancelClickListener(this, listener));
		
		// Example: "nice //@bob:agreed" splits into "nice" and "bob:agreed". The loop walks
		// backward, so "bob:agreed" becomes the first row with "bob" colored, followed by "nice"
		// with nothing colored.
		String[] cmts = comment.split(" //@");
		if(cmts.length > 0)
		{
			for(int i= cmts.length -1; i >= 0; i--)
			{
				PingLunCheckItem item = new PingLunCheckItem();
				
				SpannableStringBuilder contentBuilder = new SpannableStringBuilder(cmts[i]);
				// Only the first colon counts; a segment without one stays uncolored.
				int nameEndPosition = cmts[i].indexOf(":");
				if(nameEndPosition != -1)contentBuilder.setSpan(new ForegroundColorSpan(PublicUtils.MAIN_COLOR), 0, nameEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				item.builder = contentBuilder;
				items.add(item);
			}
		}
		else
		{
			// Reached only when split returns nothing, which happens for a comment made only of "
			// //@" separators, because split drops trailing empty strings. The raw comment becomes
			// one row.
			PingLunCheckItem item = new PingLunCheckItem();
			item.builder = new SpannableStringBuilder(comment);
			items.add(item);
		}
	}
	
	public class PingLunCheckItem
	{
		public SpannableStringBuilder builder;
	}
	
	private class PingLunCheckAdapter extends BaseAdapter
	{
		private LayoutInflater inflater = null;
		
		public PingLunCheckAdapter()
		{
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = null;
			ItemHolder holder = null;
					
			if(convertView == null)
			{
				view = (LinearLayout)this.inflater.inflate(R.layout.public_pinluncheck_view_item, null);
				holder = new ItemHolder();

				holder.contentView = (TextView)view.findViewById(R.id.item_content);
				
				view.setTag(holder);
			}
			else
			{
				
				view = convertView;
				holder = (ItemHolder) convertView.getTag();
			}
			
			PingLunCheckItem item = items.get(position);
			
			// The builder is set as-is, so its color span shows in the row.
			holder.contentView.setText(item.builder);
			
			return view;
		}
		
		class ItemHolder
		{
	    	TextView contentView;
	    }
		
	}

}
