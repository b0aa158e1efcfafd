/*
 * Shows a paged leaderboard in a pull-to-refresh list, with the current user's own rank in a
 * header row. Every fetch goes through WealthUtils.getRanks with a refresh type: 1 for the first
 * load, 2 for pull-down and 3 for load-more. Replies arrive in handleMessage through this
 * activity's Handler. The page counter is shared by all requests: a successful reply increments
 * it, a pull-down resets it, and a load-more sends its current value. The header is filled only
 * from the first page's reply.
 */
package com.galnovel.wealth;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PullToRefreshView;
import com.galnovel.publicutils.views.RoundedImageView;

import java.util.ArrayList;

public class RankActivity extends FatherActivity implements Handler.Callback,PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Read from the "ismoney" extra, sent unchanged as is_money with every request, and passed to
     * the adapter.
     */
    private int isMoney = 0;
    /**
     * Next page to request; it starts at 1 and moves forward only on a successful reply.
     */
    private int page = 1;
	//用户列表
	private ListView listView = null;
	//用户适配器
	private RankListAdapter adapter = null;
	private LayoutInflater inflater = null;
	//用户数据列表
	private ArrayList<RankItemBean> items = null;
	//消息处理句柄
	private Handler handler = null;
	
	private final int defaultPage = 1;
	
	private PullToRefreshView refreshView;
	
	private View myRankView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wealth_rank);
		this.initViews();
	}
	
	private void initViews(){
		Intent intent = getIntent();
		isMoney = intent.getIntExtra("ismoney", 0);
		inflater = LayoutInflater.from(this);
		// The Handler is built with this activity as its callback, so replies posted to it run
		// handleMessage.
		handler = new Handler(this);
		TextView topTitle = (TextView)this.findViewById(R.id.top_title);
		topTitle.setText(R.string.wealth_rankpoints_title);
		View helper = (View) findViewById(R.id.action_button_helper);
		helper.setVisibility(View.GONE);
		//关闭返回按钮
		ImageButton backBtn = (ImageButton)this.findViewById(R.id.back_imagebutton);
		backBtn.setOnClickListener(new RankCloseListener(this));
		
		
		items = new ArrayList<RankItemBean>();
		
		refreshView =(PullToRefreshView)this.findViewById(R.id.rank_pullview);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		// Dragging stays off until the first successful reply turns it on.
		refreshView.draggable(false);
		
		//查找列表组件
		listView = (ListView)this.findViewById(R.id.rank_listview);
		myRankView = inflater.inflate(R.layout.wealth_rank_myrank, null);
		// The header is added before setAdapter, which older ListView versions require; it stays
		// invisible until showMyRank has data.
		listView.addHeaderView(myRankView);
		myRankView.setVisibility(View.INVISIBLE);
		adapter = new RankListAdapter(this, items, listView, isMoney);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		//加载列表
		this.showDialog(1);
		WealthUtils.getRanks(UserInfoUtils.sUserInfo.getUserId(),page, isMoney, handler, 1);
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        String msg = "";
        switch (id) {
            case 1 :
            	dialog = new ProgressDialog(RankActivity.this);
            	dialog.setCancelable(true);
            	dialog.setCanceledOnTouchOutside(false);
    			msg = this.getResources().getString(R.string.wealth_rankloading_tip);
            	((ProgressDialog)dialog).setMessage(msg);
                break;
        }
        return dialog;
	 }

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Load-more requests the current page, which already points one past the last page
		// received.
		WealthUtils.getRanks(UserInfoUtils.sUserInfo.getUserId(),page, isMoney, handler, 3);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down restarts from the first page, and the type 2 reply then replaces the list.
		page = defaultPage;
		WealthUtils.getRanks(UserInfoUtils.sUserInfo.getUserId(),page, isMoney, handler, 2);

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only what 1 is handled, and every reply removes the loading dialog, whichever request
		// caused it.
		if(msg.what == 1){
			this.removeDialog(1);
			RankBean bean = (RankBean)msg.obj;
			// "-1" and "-2" mark network and parse failures; NOMORE and SUCC come from the
			// server's status element.
			if("-1".equals(bean.getStatus())){
				//失败
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			}
			else if("-2".equals(bean.getStatus())){
				//解析错误
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			}
			else if(bean.NOMORE.equals(bean.getStatus())){
				//刷新没有更多数据了
			    if(items.size()>0){
                    PublicUtils.toastInfo(this, "没有更多数据了");
                } else{
                    PublicUtils.toastInfo(this, "没有获取到排名数据");
                }

				// Once there are no more pages, only pulling down stays enabled.
				refreshView.pullDownOnly();
			}
			else if(bean.SUCC.equals(bean.getStatus())){
				//成功,刷新和加载
				this.showMyRank(bean);
				refreshView.draggable(true);
				page++;
				//如果为刷新需要清除
				if(2 == bean.getRefreshType()){
					items.clear();
				}
				items.addAll(bean.itemBeans);
				items.size();
				adapter.notifyDataSetChanged();
			}
			else{
				//未知错误
				PublicUtils.toastInfo(this, R.string.public_unknownerror_tip);
			}
			
			// The matching refresh animation is ended whatever the status, so a failed pull still
			// completes.
			if(2 == bean.getRefreshType()){
				refreshView.onHeaderRefreshComplete();
			}
			else if(3 == bean.getRefreshType()){
				refreshView.onFooterRefreshComplete();
			}
		}
		return false;
	}
	
	/**
	 * Fills the header row from the reply's myRank and the logged-in user's stored info. It
	 * returns early unless this is the first page and the reply contained a myrank element.
	 */
	private void showMyRank(RankBean bean){
		if(page != 1){
			return;
		}
		if(bean.myRank==null){
			return;
		}
		myRankView.setVisibility(View.VISIBLE);
		TextView myRankTextView = (TextView)this.findViewById(R.id.myrank_textview);
		myRankTextView.setVisibility(View.VISIBLE);
		String rankPrimaryTemp = getString(R.string.wealth_myrank_tip);
		rankPrimaryTemp = String.format(rankPrimaryTemp, bean.myRank.rank);
		SpannableStringBuilder style=new SpannableStringBuilder(rankPrimaryTemp);
		// Colours the first five characters of the formatted text; the formatted string must have
		// at least five characters or setSpan throws.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wealth_userinfo_color)),0,5,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		myRankTextView.setText(style);
		// A rank of zero or below hides the text, overriding the visibility set just above.
		if(bean.myRank.rank >0){
			myRankTextView.setVisibility(View.VISIBLE);
		}
		else{
			myRankTextView.setVisibility(View.INVISIBLE);
		}
		
		TextView userNameTextView = (TextView)this.findViewById(R.id.username);
		userNameTextView.setText(UserInfoUtils.sUserInfo.getName());
		
		RoundedImageView faceImageView = (RoundedImageView)this.findViewById(R.id.face_imageview);
		String faceImageURl = UserInfoUtils.sUserInfo.getFaceUrl();
		String faceImageKey = UserInfoUtils.sUserInfo.getFace();
		TextView levelNameTextView = (TextView)this.findViewById(R.id.levelname);
		TextView levelTextView = (TextView)this.findViewById(R.id.leveltip);
		TextView pointTextView=(TextView)this.findViewById(R.id.pointstip);
		levelNameTextView.setText(UserInfoUtils.sUserInfo.getLevelName());
		String levelPrimaryTemp = getString(R.string.wealth_level_tip);
		levelPrimaryTemp = String.format(levelPrimaryTemp, UserInfoUtils.sUserInfo.getLevel());
		levelTextView.setText(levelPrimaryTemp);
		
		String pointValue = getString(R.string.wealth_points_tip);
		pointValue = String.format(pointValue, UserInfoUtils.sUserInfo.getUserPoints());
		pointTextView.setText(pointValue);
		
		
		// With no face key, the default icon is shown without calling the loader.
		if(faceImageKey == null || "".equals(faceImageKey)){
			faceImageView.setImageResource(R.drawable.public_noauthorpic_icon);
		}
		else{
			Drawable drawable = PublicUtils.getImageLoader(this).loadDrawable(0, faceImageURl, new RankAvatarCallback(this, faceImageView), false, faceImageKey);
			if(drawable==null){
				faceImageView.setImageResource(R.drawable.public_noauthorpic_icon);
			}
			else{
				// This cast requires the loader to return a BitmapDrawable here.
				faceImageView.setImageDrawable((BitmapDrawable)drawable);
			}
		}
	
	}
	
}
