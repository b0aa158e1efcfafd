/*
 * Binds MsgItemBean items to rows of the msg_listitem layout, reusing recycled rows through a
 * ViewHolder kept as the row's tag. Each row shows time, sender, content and a source tip chosen
 * by type, plus, unless clean mode is on, a quoted-parent line whose prefix up to the first colon
 * is tinted. Taps are not acted on here: the row position is stored under tag_one, and one shared
 * listener posts the item as message what=1 to the owner's Handler, which decides what menu to
 * show.
 */
package com.galnovel.msg;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MsgListAdapter extends ArrayAdapter<MsgItemBean>{

	private LayoutInflater inflater;
	private Context context = null;
	private ItemClickListener itemClickListener = null;
	private Handler handler = null;
	/**
	 * When true, rows hide the parent-content layout; cleanModule changes it, and the owner must
	 * then call notifyDataSetChanged for rows to redraw.
	 */
	private boolean cleanMode = false;
	
	/**
	 * Caches the child views of one inflated row so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHolder{
		TextView timeText;
		TextView fromUserText;
		TextView contentText;
		TextView tipText;
		TextView fatherContentText;
		View fatherLayout;
	}
	
	/**
	 * One instance serves every row; it reads the position from the clicked view's tag_one tag,
	 * which getView rewrites on every bind, so a recycled row reports its current position.
	 */
	class ItemClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.tag_one);
			MsgItemBean item = getItem(position);
			//使用handler显示菜单
			handler.sendMessage(handler.obtainMessage(1, item));
		}
		
	}
	
	public MsgListAdapter(Context context, ArrayList<MsgItemBean> items, Handler h, boolean mode){
		// Resource id 0 is passed because getView inflates its own layout and never falls back to
		// ArrayAdapter's default row; the list passed in is the owner's, so changes to it show
		// after notifyDataSetChanged.
		super(context, 0, items);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		handler = h;
		cleanMode = mode;
		itemClickListener = new ItemClickListener();
	}
	
	public void cleanModule(boolean m) {
		cleanMode = m;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LinearLayout itemView = null;
		// A null convertView means there is no recycled row; otherwise the holder is recovered
		// from the row's untagged slot set below.
		if(convertView == null) {
			holder = new ViewHolder();
			itemView = (LinearLayout) inflater.inflate(R.layout.msg_listitem,null);
			holder.timeText = (TextView) itemView.findViewById(R.id.msg_time_textview);
			holder.fromUserText = (TextView) itemView.findViewById(R.id.msg_fromuser_textview);
			holder.contentText = (TextView) itemView.findViewById(R.id.msg_content_textview);
			holder.fatherContentText = (TextView) itemView.findViewById(R.id.msg_father_content);
			holder.tipText = (TextView) itemView.findViewById(R.id.msg_fromtip);
			holder.fatherLayout = (View) itemView.findViewById(R.id.msg_father_layout);
			
			// The holder goes in the untagged slot while the position uses the keyed tag_one slot,
			// so the two never overwrite each other.
			itemView.setTag(holder);
			convertView = itemView;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MsgItemBean item = getItem(position);
		holder.timeText.setText(item.getAddTimeStr());
		holder.fromUserText.setText(item.getFromUserName());
		holder.contentText.setText(item.getContent());
		
		// Types 2 and 10 share the system tip; any unlisted type falls through to the generic
		// msg_msgtip string.
		if(item.getType() == 0) {
			holder.tipText.setText(R.string.msg_fromxiaozu_tip);
		} else if(item.getType() == 1) {
			holder.tipText.setText(R.string.msg_fromyule_tip);
		} else if(item.getType() == 2) {
			holder.tipText.setText(R.string.msg_fromsys_tip);
		} else if(item.getType() == 7) {
			holder.tipText.setText(R.string.msg_fromwish_tip);
		} else if(item.getType() == 8) {
			holder.tipText.setText(R.string.msg_fromusermsg_tip);
		} else if(item.getType() == 9) {
			holder.tipText.setText(R.string.msg_fromwishmsg_tip);
		} else if(item.getType() == 10) {
			holder.tipText.setText(R.string.msg_fromsys_tip);
		} else if(item.getType() == 11) {
			holder.tipText.setText(R.string.msg_fromxingwen_tip);
		} else {
			holder.tipText.setText(context.getResources().getString(R.string.msg_msgtip));
		}
		
		if(cleanMode) {
			holder.fatherLayout.setVisibility(View.GONE);
		} else {
			holder.fatherLayout.setVisibility(View.VISIBLE);
	
			// The label starts as the generic tip and is replaced per type; e.g. type 0 with
			// isReplay 1 uses the comment label, type 0 otherwise the topic label, and types 2, 9
			// and 10 share the system label.
			String tipStr = context.getResources().getString(R.string.msg_msgtip);
			//处理fatherContent
			if(item.getType() == 0) {
				//话题消息
				if(item.getIsReplay() == 1) {
					tipStr = context.getResources().getString(R.string.msg_father_pingluntip);
				} else {
					tipStr = context.getResources().getString(R.string.msg_father_huatitip);
				}
			} else  if(item.getType() == 1) {
				//段子消息
				tipStr = context.getResources().getString(R.string.msg_father_pingluntip);
			} else if(item.getType() == 2) {
				//系统消息
				tipStr = context.getResources().getString(R.string.msg_father_sysmsgtip);
			}else if(item.getType() == 7) {
				//心愿被回复消息
				tipStr = context.getResources().getString(R.string.msg_father_wishtip);
			} else if(item.getType() == 8) {
				//用户个人消息
				tipStr = context.getResources().getString(R.string.msg_father_msgtip);
			} else if(item.getType() == 9) {
				//心愿到期消息
				tipStr = context.getResources().getString(R.string.msg_father_sysmsgtip);
			} else if(item.getType() == 10) {
				tipStr = context.getResources().getString(R.string.msg_father_sysmsgtip);
			} else if(item.getType() == 11) {
				tipStr = context.getResources().getString(R.string.msg_father_pingluntip);
			} else {
				tipStr = context.getResources().getString(R.string.msg_msgtip);
			}	
			// msg_father_content is a format string that takes the label and the trimmed parent
			// text.
			String fatherContentStr = String.format(context.getResources().getString(R.string.msg_father_content), tipStr, item.getSimpleFatherContent());
			
			// The span runs from 0 to just past the first colon, e.g. "Reply: hi" tints "Reply:";
			// with no colon findIndex is -1 and the span has zero length.
			int findIndex = fatherContentStr.indexOf(":");
			SpannableStringBuilder style=new SpannableStringBuilder(fatherContentStr);
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.public_infotiptext_color)),0,findIndex+1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.fatherContentText.setText(style);
		}
		// Set on every bind, not only on inflation, because a recycled row may now stand for a
		// different position.
		convertView.setTag(R.id.tag_one, Integer.valueOf(position));
		convertView.setOnClickListener(itemClickListener);
	
		return convertView;
	}


}
