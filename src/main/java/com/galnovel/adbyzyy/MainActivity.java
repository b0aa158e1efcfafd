/*
 * Shows the list of promoted apps, fills it first from the cache and then from the network, and
 * opens a detail screen for a tapped item. Results arrive as Handler messages. what=0 carries an
 * AdLoadBean whose status selects an error tip, list replacement or an empty tip. what=1 means
 * there was no cache. The displayed list is the shared static AdByZyyUtils.sAdBeans, which is also
 * the adapter's backing list, so it is changed in place and followed by notifyDataSetChanged. A
 * LoadingView covers the screen while the list is empty and shows tips there.
 */
package com.galnovel.adbyzyy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.LoadingView;
import com.galnovel.publicutils.views.LoadingViewHelper;

import java.util.ArrayList;

/**
* @ClassName: MainActivity
* @Description: 公共信息（应用推广）主界面
*/
public class MainActivity extends FatherActivity implements Handler.Callback,LoadingViewHelper {
	
	/* UI的宽度比例 */
	private float scaleRatio = 0.8f;
	/*Inflater*/
	private LayoutInflater inflater = null;
	/*Handler*/
	public Handler mHandler = null;
	/*加载开关*/
	private boolean adsRequested = false;
	/*间距*/
	private int padding = 20;
	/*条目宽度*/
	private int itemWidth = 0;
	
	/**
	 * ListImageCallback searches this view for the row whose icon tag matches a finished image.
	 */
	ListView listView = null;
	
	private AdListAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.adbyzyy_main);
		initViews();
	}
	
    /**
    * @Description: 初始化views
    */
    private void initViews(){
    	// Created on the main thread with this activity as callback, so ad results are handled in
    	// handleMessage on the UI thread.
    	mHandler = new Handler(this);
    	inflater = this.getLayoutInflater();
    	
    	TextView title = (TextView)this.findViewById(R.id.public_top_title);
    	// A non-empty "title" extra overrides the default title string.
    	String titleString = this.getIntent().getStringExtra("title");
    	if(titleString != null && !"".equals(titleString))
    		title.setText(titleString);
    	else
    		title.setText(R.string.adbyzyy_title);
    	((ImageButton)this.findViewById(R.id.public_back_imagebutton)).setOnClickListener(new BackClickListener(this));    	
    	
    	//计算宽度，加载广告列表
    	itemWidth = (PublicUtils.screenWidth - padding*3)/2;
    	
    	listView = (ListView)this.findViewById(R.id.ad_listview);
    	// ArrayAdapter keeps a reference to the list it is given, so replaceAds must mutate this
    	// static list rather than assign a new one.
    	adapter = new AdListAdapter(this,AdByZyyUtils.sAdBeans,listView);
    	listView.setAdapter(adapter);
    	// The list starts hidden behind the loading view; refreshVisibility swaps them once items
    	// exist.
    	listView.setVisibility(View.GONE);
        LoadingView loadView = (LoadingView)findViewById(R.id.adbyzyy_loading);
        // Registering as helper is what lets the loading view call loadAction.
        loadView.setHelper(this);
        loadView.setVisibility(View.VISIBLE);
    	// Only the first call in this activity instance issues a request.
    	loadAdsOnce();
    }
    
    private void loadAdsOnce(){
    	if(!adsRequested){
    		AdByZyyUtils.getAdsBenDi(this, mHandler);
    		adsRequested = true;
    	}
    }
    
    /**
     * Unlike loadAdsOnce, this ignores adsRequested, so every loadAction starts a new request.
     */
    private void requestAds(){
		AdByZyyUtils.getAdsBenDi(this, mHandler);
    }
    
    /* (non-Javadoc)
     * @Title: loadAction
     * @Description: 加载动画出现，就请求
     * @see com.galnovel.publicutils.views.LoadingViewHelper#loadAction()
     */
    @Override
    public void loadAction() {
    	requestAds();
    }
    
    
    /*
     * (non-Javadoc)
     * @Title: handleMessage
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
    	// what=0 carries an AdLoadBean from either CacheLoadTask or AdsResponseHandler.
    	if(msg.what == 0){
    		AdLoadBean bean = (AdLoadBean)msg.obj;
    		if("-1".equals(bean.getStatus())){
    			showResTip(R.string.public_neterror_tip);
    		}else if("1".equals(bean.getStatus())){
    			// The list is filled before visibility is checked, and the adapter is notified
    			// last so it redraws from the new contents.
    			replaceAds(bean.getItemBeans());
    			refreshVisibility();
    			adapter.notifyDataSetChanged();
    		}else if("2".equals(bean.getStatus())
    				|| "0".equals(bean.getStatus())){
    			// For status "2" or "0", the no-ads tip appears only while nothing is listed; a
    			// non-empty list is left as it is.
    			if(AdByZyyUtils.sAdBeans != null && AdByZyyUtils.sAdBeans.size() == 0){
    				int adapl = R.string.adbyzyy_notip;
    				showResTip(adapl);
    			}
    			refreshVisibility();
    		}else{
    			// Any other status shows the bean's own status text.
    			showMessageTip(bean.getStatusInfo());
    		}
    		// This runs after the status handling whatever the status, so a cached list shows
    		// first and a later what=0 from the network replaces it.
    		if(bean.isBenDi()){//本地加载则再加载网络
    			AdByZyyUtils.getAds(this, mHandler);
    		}
		}else if(msg.what == 1){//本地加载引发网络加载
			// CacheLoadTask posts what=1 when the cache file is missing or empty.
			AdByZyyUtils.getAds(this, mHandler);
		}
    	// Returning false passes the message on to Handler.handleMessage, which a plain Handler
    	// leaves empty.
    	return false;
    }
    
    /**
     * @Description: 替换广告列表
     * @param newAdBeans	新查询的广告
     */
    private void replaceAds(ArrayList<AdByZyyBean> newAdBeans){
    	// Refilled in place because the adapter and AdItemsListener both read this same list. An
    	// empty newAdBeans leaves the loading view showing.
    	AdByZyyUtils.sAdBeans.clear();
    	AdByZyyUtils.sAdBeans.addAll(newAdBeans);
    }
    
    private void refreshVisibility(){
    	View load = this.findViewById(R.id.adbyzyy_loading);
    	// Exactly one of the list and the loading view is visible, chosen by whether the shared
    	// list has items.
    	if(AdByZyyUtils.sAdBeans.size() > 0){
    		listView.setVisibility(View.VISIBLE);
    		load.setVisibility(View.GONE);
    	}else{
    		listView.setVisibility(View.GONE);
    		load.setVisibility(View.VISIBLE);
    	}
    }
    
	/**
	 * @Description: 显示提示信息
	 * @param id	信息id
	 */
	private void showResTip(int id){
		// With nothing listed, the tip goes into the loading view that covers the screen.
		// Otherwise a toast is used so the list stays visible. A null list also takes the toast
		// branch.
		if(AdByZyyUtils.sAdBeans != null && AdByZyyUtils.sAdBeans.size() == 0){
    		LoadingView view = (LoadingView)this.findViewById(R.id.adbyzyy_loading);
    		view.errorTip(id);
    	}else{
    		PublicUtils.toastInfo(this, id);
    	}
	}
	
	/**
	 * @Description: 显示提示信息
	 * @param message	信息
	 */
	private void showMessageTip(String message){
		// Same choice as showResTip, for a text message instead of a resource id.
		if(AdByZyyUtils.sAdBeans != null && AdByZyyUtils.sAdBeans.size() == 0){
    		LoadingView view = (LoadingView)this.findViewById(R.id.adbyzyy_loading);
    		view.errorTip(message);
    	}else{
    		PublicUtils.toastInfo(this, message);
    	}
	}
    
    /**
     * @Fields adapter : listview Adapter
     */
    public class AdListAdapter extends ArrayAdapter<AdByZyyBean>{
    	/*所属界面*/
    	final MainActivity activity = MainActivity.this;
    	/*上下文*/
    	private Context context = null;
    	/*Inflater*/
    	private LayoutInflater inflater;
    	
    	/*点击*/
    	private AdItemsListener itemListener = null;
    	
    	/*tag前缀*/
    	private final String tagPrefix = "AdListAdapter";
    	
    	/*listview*/
    	private ListView listView;
    	
    	/**
    	 * Resource id 0 is passed because getView inflates its own layout.
    	 */
    	public AdListAdapter(Context context,ArrayList<AdByZyyBean> beans,ListView listView) {
    		super(context, 0, beans);
    		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		this.listView = listView;
    		this.context = context;
    		// One listener serves every row, finding its item from the position stored under
    		// R.id.tag_one.
    		itemListener = new AdItemsListener();
    	}
    	
    	/*
    	 * (non-Javadoc)
    	 * @Title: getView
    	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
    	 */
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		ViewHolder holder = null;
	        // A new row inflates the layout and caches its subviews in a ViewHolder kept as the
	        // view tag; a recycled row reuses that holder.
	        if (convertView == null) {  
	        	holder = new ViewHolder();
	            convertView = inflater.inflate(R.layout.adbyzyy_list_item, null); 
	            holder.icon = (ImageView)convertView.findViewById(R.id.item_image);
	            holder.name = (TextView)convertView.findViewById(R.id.item_text);
	            holder.info = (TextView)convertView.findViewById(R.id.item_info);
	            holder.moneyIcon = (ImageView)convertView.findViewById(R.id.adzyy_money_icon);
	            holder.money = (TextView)convertView.findViewById(R.id.adzyy_money);
	            holder.pointsIcon = (ImageView)convertView.findViewById(R.id.adzyy_points_icon);
	            holder.points = (TextView)convertView.findViewById(R.id.adzyy_points);
	            convertView.setTag(holder);  
			}else{
				holder = (ViewHolder) convertView.getTag();  
			}
	        AdByZyyBean item = getItem(position);
	        /*********Tag***********/
	        StringBuffer tag = new StringBuffer();
	        // This tag ties the icon to one image load. ListImageCallback rebuilds the same
	        // string; for example, position 3 with icon "a.png" gives "adbyzyy3a.png".
	        tag.append("adbyzyy").append(position).append(item.getTuBiao());
	        holder.icon.setTag(tag.toString());
	        // Clears any image a recycled row still shows from its previous position.
	        holder.icon.setImageDrawable(null);
	        // A non-null return is used at once as the background. Null shows the placeholder, and
	        // ListImageCallback sets the image if the load finishes later.
	        Drawable drawable = PublicUtils.getImageLoader(context).loadDrawable(position,item.getTuBiao(), new ListImageCallback(this),false, tag.toString());
			if (drawable == null) {
				holder.icon.setBackgroundResource(R.drawable.adbyzyy_noimage);
			}else{
				holder.icon.setBackgroundDrawable(drawable);
			}
			
			/***********Text**********/
			holder.name.setText(item.getAppName());
			
			/***********Info***********/
			holder.info.setText(item.getXiangXi());
			
			/***********Reward************/
			if(UserInfoUtils.isLogined()){
				// Login state is read on every bind, so the notify in onResume picks up login
				// changes.
				holder.money.setTextColor(context.getResources().getColor(R.color.public_xingbi_color));
				// getIsReward of 1 adds the rewarded tip after the points. Both branches make all
				// four reward views visible, since a recycled row may have had them hidden.
				if(item.getIsReward() == 1){
					holder.money.setText("+"+item.getRewardMoney());
					holder.points.setText("+"+item.getRewardPoints()+"  "+context.getResources().getString(R.string.adbyzyy_rewarded_tip));
					holder.moneyIcon.setVisibility(View.VISIBLE);
					holder.money.setVisibility(View.VISIBLE);holder.pointsIcon.setVisibility(View.VISIBLE);
					holder.points.setVisibility(View.VISIBLE);
				}else{
					holder.money.setText("+"+item.getRewardMoney());
					holder.points.setText("+"+item.getRewardPoints());
					holder.moneyIcon.setVisibility(View.VISIBLE);
					holder.money.setVisibility(View.VISIBLE);holder.pointsIcon.setVisibility(View.VISIBLE);
					holder.points.setVisibility(View.VISIBLE);
				}
			}else{
				// When logged out, the money text shows the app size in the info color, and the
				// icons and points are hidden.
				holder.money.setTextColor(context.getResources().getColor(R.color.adbyzyy_listitem_infocolor));
				holder.money.setText(item.getAppSize());
				holder.moneyIcon.setVisibility(View.GONE);
				holder.pointsIcon.setVisibility(View.GONE);
				holder.points.setVisibility(View.GONE);
			}
			
			// The position goes under a keyed tag because the plain tag already holds the
			// ViewHolder.
			convertView.setTag(R.id.tag_one, position);
			convertView.setOnClickListener(this.itemListener);
    		return convertView;
    	}
    	
    	/**
    	 * Description:	创建标识
    	 * @param position	位置
    	 * @return	String	标识
    	 */
    	private String buildTag(int position){
    		// Returns the empty string for a position at or beyond getCount, for example position
    		// 5 in a four-item list.
    		String result = "";
    		if(position < this.getCount()){
    			AdByZyyBean item = getItem(position);
    			StringBuffer tag = new StringBuffer(tagPrefix);
    	        tag.append(position).append(item.getTuBiao());
    	        result = tag.toString();
    		}
    		return result;
    	}
    }
    
    /**
     * Row subviews cached in the row's tag so getView does not repeat findViewById.
     */
    static class ViewHolder{
    	ImageView icon;
    	TextView name;
    	TextView info;
    	ImageView moneyIcon;
    	TextView money;
    	ImageView pointsIcon;
    	TextView points;
    }
    static class LinearItemHolder{
    	ImageView image;
    	TextView title;
    	TextView info;
    	LinearLayout layout;
    }
    
    /**
     * @ClassName: AdItemsListener
     * @Description: 广告点击事件
     */
	public class AdItemsListener implements android.view.View.OnClickListener {
		
		/*
		 * (non-Javadoc)
		 * @Title: onClick
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) {
			// The position indexes the same shared list the adapter displays, so the two agree as
			// long as the list changes only through replaceAds followed by notifyDataSetChanged.
			int position = (Integer)v.getTag(R.id.tag_one);
			AdByZyyBean item = AdByZyyUtils.sAdBeans.get(position);
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, AdDetailActivity.class);
			// The whole bean is passed to AdDetailActivity as the "item" extra.
			intent.putExtra("item", item);
			startActivity(intent);
		}
	}
	
	/* (non-Javadoc)
	 * @Title: onResume
	 * @see com.galnovel.publicutils.FatherActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds visible rows on return, so login and reward changes made elsewhere show up.
		adapter.notifyDataSetChanged();
	}
	
}
