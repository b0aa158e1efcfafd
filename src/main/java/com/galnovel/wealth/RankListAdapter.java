/*
 * Binds ranked users to leaderboard rows. getView reuses rows through a view holder, writes the
 * name, level and points texts, and asks the shared image loader for the avatar under a key built
 * from position and face URL. A row click opens a user detail screen only when the user is logged
 * in. recycle rebuilds the same keys to release each loaded avatar, so getImageKey must stay
 * consistent with getView.
 */
package com.galnovel.wealth;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class RankListAdapter extends ArrayAdapter<RankItemBean> {
	
	private final String logTag = "RankListAdapter";
	private LayoutInflater inflater;
    ListView listView;
    private Activity activity = null;
    private ItemClickListener itemClickListener = null;
    private int type = 0;
    
    public RankListAdapter(Activity activity, ArrayList<RankItemBean> items,
            ListView listView, int type) {
        super(activity, 0, items);
        this.type = type;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.activity = activity;
        // One listener serves every row; each row carries its own position as a tag.
        itemClickListener = new ItemClickListener();
    }
    
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        RankViewHolder holder = null;
        View view = null;
        if (convertView == null) {	
        	holder = new RankViewHolder();
    		convertView = inflater.inflate(R.layout.wealth_rank_listitem, null);
			holder.faceImage = (RoundedImageView)convertView.findViewById(R.id.face_imageview);
			holder.rankText = (TextView)convertView.findViewById(R.id.item_ranknum);
			//设置用户名字
			holder.nameText = (TextView)convertView.findViewById(R.id.username);
			//设置用户等级
			holder.levelNameText = (TextView)convertView.findViewById(R.id.levelname);
			holder.levelText = (TextView)convertView.findViewById(R.id.leveltip);
			//设置用户积分
			holder.pointsText = (TextView)convertView.findViewById(R.id.pointstip);
			// The holder is stored as the plain tag; the position goes under R.id.tag_one, so the
			// two tags don't collide.
			convertView.setTag(holder);
        }
        else {
        	view = convertView;
            holder = (RankViewHolder) view.getTag();
        }
        
        //设置展示内容
		RankItemBean item = this.getItem(position);
            holder.nameText.setText(item.name);
            holder.levelNameText.setText(item.levelName);
            // The shown rank is the list position plus one, so the item at position 0 shows "1";
            // the parsed rank field is not used here.
            holder.rankText.setText(String.valueOf(position + 1));

            String levelPrimaryTemp = activity.getResources().getString(R.string.wealth_level_tip);
            // The level format is filled with levelId, not the level name.
            levelPrimaryTemp = String.format(levelPrimaryTemp, item.levelId);
            holder.levelText.setText(levelPrimaryTemp);

            String pointValue = activity.getResources().getString(R.string.wealth_points_tip);
            pointValue = String.format(pointValue, item.points);
            holder.pointsText.setText(pointValue);

		// The key is set even when faceURL is null, in which case StringBuffer appends the text
		// "null".
		String imageKey = this.getImageKey(position);
		holder.faceImage.setTag(imageKey);
		if(item.faceURL!=null){
			//下载图片
			Drawable drawable = PublicUtils.getImageLoader(activity).loadDrawable(position, item.faceURL, new RankImageCallback(this), true, imageKey);
			//没有取到图片时显示默认头像
			if(drawable==null){
				holder.faceImage.setImageResource(R.drawable.public_noauthorpic_icon);
			}
			else{
				holder.faceImage.setImageDrawable(drawable);
			}
		}
		else{
			holder.faceImage.setImageResource(R.drawable.public_noauthorpic_icon);	
		}
        //增加点击事件
		convertView.setTag(R.id.tag_one, Integer.valueOf(position));
		convertView.setOnClickListener(this.itemClickListener);
		
        return convertView;
    }
    
	class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
        	int pos = ((Integer) view.getTag(R.id.tag_one)).intValue();
            //判断用户是否登陆
            if(LoginUtils.checkLogined(activity)){
                RankItemBean item = getItem(pos);
                InfoUtils.userInfoDetail(activity, item.id);
            }
        }
    }
   
    //图片缓存的key
    final String getImageKey(int position) {
    	// The key is logTag + position + faceURL; a position at or past getCount gives an empty
    	// key.
    	String imageKey = "";
    	if(position < this.getCount()){
    		RankItemBean item = this.getItem(position);
            StringBuffer str = new StringBuffer(logTag);
            str.append(position).append(item.faceURL);
            imageKey = str.toString();
    	}
    	
        return imageKey;
    }

    /**
     * Walks every current position, so it must run while the list still holds the items whose
     * avatars were loaded.
     */
    public void recycle() {
        for (int i = 0; i < this.getCount(); i++) {
            PublicUtils.getImageLoader(activity).recycle(getImageKey(i));
        }
    }
    /**
     * Child views of one row, looked up once when the row is inflated.
     */
    static class RankViewHolder {
    	RoundedImageView faceImage;
    	TextView rankText;
    	TextView nameText;
    	TextView levelNameText;
    	TextView levelText;
    	TextView pointsText;
    }
}
