/*
 * Binds purchase offers to a ListView, using one of two row layouts per item depending on its
 * member flag. getView reuses rows through a view holder and sizes each row's card and image from
 * the screen width. Member rows are filled from format strings; other rows get plus-prefixed
 * amounts and a remotely loaded picture. Every row's buy label carries its position, and one
 * shared BuyClickListener reads that position back to open the pay dialog for that item.
 */
package com.galnovel.wealth;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.RoundImageView;

import java.util.ArrayList;

public class PurchaseListAdapter extends ArrayAdapter<PurchaseItemBean> {
	
	private final String logTag = "PurchaseListAdapter";
	private LayoutInflater inflater;
    ListView listView;
    Activity activity = null;
    private BuyClickListener buyClickListener = null;

    /**
     * The shared click listener is created once here and attached to every row's buy label.
     */
    public PurchaseListAdapter(Activity activity, ArrayList<PurchaseItemBean> items,
            ListView listView) {
        super(activity, 0, items);

        
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.activity = activity;
        buyClickListener = new BuyClickListener();
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	// The type picks both the layout to inflate and the fill branch below; because
    	// getViewTypeCount returns 2, a recycled convertView always has the layout of this same
    	// type.
    	int type = getItemViewType(position);
        PurchaseViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new PurchaseViewHolder();
            if(type == 1){
            	//会员条目
                convertView = inflater.inflate(R.layout.wealth_purchase_listitem_member, null);
            }
            else{
                convertView = inflater.inflate(R.layout.wealth_purchase_listitem, null);
            }

			holder.image = (RoundImageView) convertView
					.findViewById(R.id.item_imageview);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
	        holder.imageLayout = (FrameLayout) convertView.findViewById(R.id.imageview_layout);
			holder.tipText = (TextView) convertView
					.findViewById(R.id.item_tip);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.xingbi);
			holder.pointsText = (TextView) convertView
					.findViewById(R.id.jifen);
			holder.buyText = (TextView) convertView
					.findViewById(R.id.buy);
			// Stores the holder on the row so later recycled uses skip the findViewById lookups.
			convertView.setTag(holder);
        }
        else {
            view = convertView;
            holder = (PurchaseViewHolder) view.getTag();
        }
        
        //设置margins
        int margins = activity.getResources().getDimensionPixelSize(R.dimen.public_18);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        param.setMargins(margins, margins, margins, margins);
        holder.contentLayout.setLayoutParams(param);
        //图片高度按宽度的4/10计算
		int imgWidth = PublicUtils.screenWidth - margins * 2;
		// Example: with screenWidth 1080 and margins 54, the width is 972 and the height is
		// 972*4/10 = 388.8, truncated to 388.
		int imgHeight = (int) (1.0 * imgWidth * 4 / 10);
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        holder.imageLayout.setLayoutParams(imgParam);
        
        final PurchaseItemBean item = getItem(position);
        //设置显示内容,真实充值元宝、积分和提示
		holder.tipText.setText(item.name);
    	StringBuffer moneyTip = null;
    	StringBuffer pointsTip = null;
        // Member rows load no picture; their three texts come from format strings filled with
        // money, points and the price tip.
        if(type == 1){
        	String str = activity.getResources().getString(R.string.wealth_member_moneytip);
        	str = String.format(str, item.money);
        	holder.moneyText.setText(str);
            str = activity.getResources().getString(R.string.wealth_member_pointstip);
        	str = String.format(str, item.points);
        	holder.pointsText.setText(str);
        	str = activity.getResources().getString(R.string.wealth_member_buytip); 
        	str = String.format(str, item.realMoneyTipZH);
        	holder.buyText.setText(str);
        }
        else{
            moneyTip = new StringBuffer();
            moneyTip.append("+").append(item.money);
            pointsTip = new StringBuffer();
            pointsTip.append("+").append(item.points);
            holder.moneyText.setText(moneyTip.toString());
            holder.pointsText.setText(pointsTip.toString());
            holder.buyText.setText(item.realMoneyTipZH);
            //设置图片,非会员图片显示
            StringBuffer imageURL = new StringBuffer(item.picRoot);
            imageURL.append(item.picURL);
            String url = imageURL.toString();
            //下载图片
            String imageKey = this.getImageKey(position);
            holder.image.setTag(imageKey);
            // A non-null return is shown at once; null leaves the default background, and
            // PurchaseImageCallback is passed along for the later result.
            Drawable drawable = PublicUtils.getImageLoader(activity).loadDrawable(position, url, new PurchaseImageCallback(this), false, imageKey);
            //没有取到图片时显示默认背景
            if(drawable==null){
                holder.image.setBackgroundResource(R.drawable.wealth_itemdefault_bg);
            } else{
                holder.image.setBackgroundDrawable(drawable);
            }
        }
        

    	// The position is stored on the label because a single listener serves all rows.
    	holder.buyText.setTag(R.id.tag_one, Integer.valueOf(position));
    	holder.buyText.setOnClickListener(buyClickListener);
        return convertView;
    }

    class BuyClickListener implements View.OnClickListener {
        final PurchaseListAdapter adapter = PurchaseListAdapter.this;

        @Override
        public void onClick(View view) {
        	// Reads back the position set in getView; the item is looked up at click time, so it
        	// reflects the adapter's current contents.
        	int pos = ((Integer) view.getTag(R.id.tag_one)).intValue();
            PurchaseItemBean item = getItem(pos);
            PublicUtils.showPayDialog(activity, new PurchasePayItemListener(this, item));
        }
        	
    }
    
    @Override
    public int getItemViewType(int position) {
    	PurchaseItemBean ab = getItem(position);
    	// Only the value 1 counts as member; any other value uses the ordinary layout.
    	if(ab.isMemberType == 1){
    		return 1;//为会员类型
    	}
    	return 0;//非会员类型
    }
    
    @Override
    public int getViewTypeCount() {
    	return 2;
    }
    
    //图片缓存的key
    final String getImageKey(int position) {
    	String imageKey = "";
    	if(position < this.getCount()){
    		PurchaseItemBean item = this.getItem(position);
            StringBuffer str = new StringBuffer(logTag);
            str.append(position).append(item.picURL);
            imageKey = str.toString();
    	}
        return imageKey;
    }
    
    /**
     * Caches a row's child views; it is filled once per inflated row and kept as the row's tag.
     */
    static class PurchaseViewHolder {
    	RoundImageView image;
    	LinearLayout contentLayout;
    	FrameLayout imageLayout;
        TextView tipText;
        TextView moneyText;
        TextView pointsText;
        TextView buyText;
    }
}
