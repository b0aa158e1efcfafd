/*
 * A LinearLayout that shows the user's message list, switching between a pull-to-refresh list and
 * a loading or error view depending on whether listItemBeans holds any items. Data comes in on
 * mHandler: what=0 carries a MsgBean from a server request made through MsgUtils.getMsg, what=2
 * carries an initial batch of items, what=3 a footer batch, and what=1 is a row tap from
 * MsgListAdapter that opens a BottomMenu. Every batch goes through mergeItems, which drops
 * duplicates by id and re-sorts, and because the adapter shares listItemBeans each change is
 * followed by notifyDataSetChanged. Menu choices return through itemClick, which routes by
 * position and message type to reply, profile or detail screens, or to deletion through
 * DataHelper.
 */
package com.galnovel.msg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnovel.fortunenewxinwen.XinWenActivity;
import com.galnovel.joy.JoyDetailActivity;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.BottomMenu;
import com.galnovel.publicutils.views.LoadingView;
import com.galnovel.publicutils.views.LoadingViewHelper;
import com.galnovel.publicutils.views.PublicPinLunCheckView;
import com.galnovel.publicutils.views.PullToRefreshView;
import com.galnovel.userinfo.InfoUtils;
import com.galnovel.wish.WishUtils;
import com.galnovel.xiaozu.HuaTiDetailActivity;

import java.util.ArrayList;
import java.util.Collections;

public class MsgListView extends LinearLayout implements Handler.Callback, BottomMenu.ButtomMenuListener, LoadingViewHelper,
							PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{

	int pageNum = 1;
	int pageSize = 50;
	
	Context context = null;
	/**
	 * Guards begainInit so the first background load starts at most once per view instance; later
	 * calls only update headRefreshPending.
	 */
	private boolean loaded = false;
	
	public Handler mHandler = null;
	
	private MsgListAdapter adapter = null;
	public ArrayList<MsgItemBean> listItemBeans = null;
	private PullToRefreshView pullView;
	
	private boolean cleanMode = false;
	private final String cleanKey = "msg_clean_key";
	/**
	 * Set by begainInit and read when the what=2 batch arrives: true starts the pull view's own
	 * header refresh, false starts a silent server fetch with refresh type 1.
	 */
	private boolean headRefreshPending = false;

	public MsgListView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public MsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public MsgListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Called from every constructor, so mHandler and listItemBeans exist before any load can
	 * begin. The adapter receives this same list object, which is why later code changes
	 * listItemBeans in place instead of replacing it.
	 */
	private void initView(){

		mHandler = new Handler(this);
		View view = LayoutInflater.from(context).inflate(R.layout.msg_list_page, null);
		addView(view,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		LoadingView loadingView = (LoadingView) findViewById(R.id.detail_loading);
		loadingView.setHelper(this);
		listItemBeans = new ArrayList<MsgItemBean>();
		
		pullView = (PullToRefreshView) findViewById(R.id.detail_pullview);
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);

		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
		// Clean mode survives restarts through the default shared preferences under cleanKey,
		// defaulting to off.
		cleanMode = shared.getBoolean(cleanKey, false);
		
		ListView listView = (ListView) findViewById(R.id.detail_listview);
		adapter = new MsgListAdapter(context,listItemBeans,mHandler, cleanMode);
		listView.setAdapter(adapter);
		
		view.setVisibility(View.VISIBLE);
		// The list stays hidden until updateLoadingState finds at least one item.
		pullView.setVisibility(View.GONE);
	}
	
	/**
	 * Starts LoadPageRunnable on a new thread on every call; begainInit is the guarded entry,
	 * while loadAction calls this directly.
	 */
	public void begainLoad(){
		Thread thread = new Thread(new LoadPageRunnable(this));
		thread.start();
	}
	
	public void begainInit(boolean autoHeadRefresh) {
		headRefreshPending = autoHeadRefresh;
		if(!loaded) {
			begainLoad();
			loaded = true;
		}
	}
	
	/**
	 * Shows the list when there is at least one item and the loading view otherwise; both views
	 * are looked up by id each time instead of using the pullView field.
	 */
	private void updateLoadingState() {
		View pullView = findViewById(R.id.detail_pullview);
		View loadingView = findViewById(R.id.detail_loading);
		
		if(listItemBeans.size() > 0) {
			pullView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		} else {
			//没有数据显示点击页面
			pullView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * With an empty list the error goes into the loading view; with items present it becomes a
	 * toast so the list stays in view. showErrorTip differs only in showing nothing when items
	 * exist.
	 */
	private void showErrorRes(int resId) {
		updateLoadingState();
		if(listItemBeans != null && listItemBeans.size() == 0) {
			LoadingView loadingView = (LoadingView) findViewById(R.id.detail_loading);
			loadingView.errorTip(resId);
		} else {
			PublicUtils.toastInfo(context, resId);
		}
	}
	
	private void showErrorTip(int resId) {
		updateLoadingState();
		if(listItemBeans != null && listItemBeans.size() == 0) {
			LoadingView loadingView = (LoadingView) findViewById(R.id.detail_loading);
			loadingView.errorTip(resId);
		} 
	}
	
	private void showErrorText(String str) {
		updateLoadingState();
		if(listItemBeans != null && listItemBeans.size() == 0) {
			LoadingView loadingView = (LoadingView) findViewById(R.id.detail_loading);
			loadingView.errorTip(str);
		} else {
			PublicUtils.toastInfo(context, str);
		}
	}
	
	
	/**
	 * Callback from the LoadingView helper set in initView; it restarts the background load.
	 */
	@Override
	public void loadAction() {
		begainLoad();
	}

	/**
	 * A pull on the header asks the server with refresh type 2, so the what=0 result ends the
	 * header animation.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		MsgUtils.getMsg(UserInfoUtils.sUserInfo.getUserId(), 
				 			   UserInfoUtils.sUserInfo.getAuthCode(),
				 			   0, 
				 			   mHandler, 
				 			   2);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// For what=0 the MsgBean status picks the outcome: "-1" network error, "3" new items, "4"
		// nothing new, "1" login failure, and anything else shows the server's status text.
		if(msg.what == 0) {
			//获取所有的消息
			MsgBean msgBean = (MsgBean)msg.obj;
			
			if("-1".equals(msgBean.getStatus())) {
				//网络错误
				showErrorRes(R.string.public_neterror_tip);
			} else if("3".equals(msgBean.getStatus())) {
				//正确获取内容
				mergeItems(msgBean.getItemBeans());
				
				//解除禁止上下拖动
				pullView.draggable(true);
				
				// The list must be shown and the adapter notified after merging, since mergeItems
				// changes the shared list in place.
				updateLoadingState();
				adapter.notifyDataSetChanged();
				
				// Only the fresh server batch is handed to storage, not the merged list.
				saveItems(msgBean.getItemBeans());
				
				//清除通知栏消息的显示
				MsgUtils.clearUnMsg(context);
			} else if("4".equals(msgBean.getStatus())) {
				//没有消息数据
				if(listItemBeans != null && listItemBeans.size() == 0) {
					//没有内容
					showErrorRes(R.string.msg_nomsg);
				}
				
				if(listItemBeans != null && listItemBeans.size() > 0) {
					
					// With items present, refresh type 1 shows nothing, because showErrorTip stays
					// quiet when items exist, while other types toast the "no more" text.
					if(1 == msgBean.getRefreshType()) {
						showErrorTip(R.string.msg_nomoremsg);
					} else {
						showErrorRes(R.string.msg_nomoremsg);
					}
					
				}
				
				//清除通知栏消息的显示
				MsgUtils.clearUnMsg(context);
			} else if("1".equals(msgBean.getStatus())){
				//没有登陆
				if ("".equals(UserInfoUtils.sUserInfo.getAuthCode())) {
					// An empty auth code is taken as not logged in and any other code as rejected;
					// both paths then go to LoginUtils.authFailAction.
					showErrorRes(R.string.login_notlogin_tip);
				} else {
					showErrorRes(R.string.login_forsafe_tip);
				}
				
				//跳转到登陆页面
				LoginUtils.authFailAction(((Activity)context), 0);
			} else {
				//显示错误信息
				showErrorText(msgBean.getStatusInfo());
			}
			
			// Ends whichever pull animation started this request; refresh type 1 started none, so
			// nothing is ended for it.
			if(2 == msgBean.getRefreshType()) {
				pullView.onHeaderRefreshComplete();
			} else if(3 == msgBean.getRefreshType()) {
				pullView.onFooterRefreshComplete();
			}
		} else if(msg.what == 1) {
			//显示底部菜单
			MsgItemBean itemBean = (MsgItemBean)msg.obj;
			// The last BottomMenu argument differs by type (5, 4 or 3); type 2 and types not
			// listed, such as 10, get no menu.
			if(itemBean.getType() == 0) {
				String[]  menuItems=context.getResources().getStringArray(R.array.xiaozu_msg_bottommenu_items_strs);
				BottomMenu.show(context, this, menuItems, msg.obj, 5);
			} else if(itemBean.getType() == 1) {
				String[]  menuItems=context.getResources().getStringArray(R.array.joy_msg_bottommenu_items_strs);
				BottomMenu.show(context, this, menuItems, msg.obj, 5);
			} else if(itemBean.getType() == 2) {
				//系统消息没有菜单
			} else if(itemBean.getType() == 7) {
				//心愿消息
				String[]  menuItems=context.getResources().getStringArray(R.array.wish_msg_bottommenu_items_strs);
				BottomMenu.show(context, this, menuItems, msg.obj, 4);
			} else if(itemBean.getType() == 8) {
				//用户消息
				String[]  menuItems=context.getResources().getStringArray(R.array.user_msg_bottommenu_items_strs);
				BottomMenu.show(context, this, menuItems, msg.obj, 4);
			} else if(itemBean.getType()== 9) {
				//心愿到期消息
				String[]  menuItems=context.getResources().getStringArray(R.array.wishexpire_msg_bottommenu_items_strs);
				BottomMenu.show(context, this, menuItems, msg.obj, 3);
			} else if(itemBean.getType() == 11) {
				String[] menuItems = context.getResources().getStringArray(R.array.xingwen_msg_bottommenu_items_strs);
				BottomMenu.show(context, this, menuItems, msg.obj, 5);
			}
			
		} else if(msg.what == 2) {
			// Unchecked cast: whatever posts what=2 or what=3 must send an ArrayList of
			// MsgItemBean.
			ArrayList<MsgItemBean> newItems = (ArrayList<MsgItemBean>) msg.obj;
			mergeItems(newItems);
			
			updateLoadingState();
			adapter.notifyDataSetChanged();
			
			// The pending flag is used up once, so only the first batch after begainInit(true)
			// triggers the visible header refresh.
			if(headRefreshPending) {
				//主动头部刷新
				autoHeadRefresh();
				headRefreshPending = false;
			} else {
				//被动头部刷新
				MsgUtils.getMsg(UserInfoUtils.sUserInfo.getUserId(), 
						  UserInfoUtils.sUserInfo.getAuthCode(),
						  0, 
						  mHandler, 
						  1);
			}
		} else if(msg.what== 3) {
			//刷新底部，修改指示
			ArrayList<MsgItemBean> newItems = (ArrayList<MsgItemBean>) msg.obj;
			// An empty footer batch marks the end: the pull view is set to pullDownOnly, and the
			// footer animation is stopped in either case.
			if(newItems.size()== 0) {
				//没有更多内容了
				showErrorRes(R.string.msg_nomoremsg);
				pullView.pullDownOnly();
			} else {
				mergeItems(newItems);
				updateLoadingState();
				adapter.notifyDataSetChanged();
			}
			pullView.onFooterRefreshComplete();
		}
		return false;
	}
	
	/**
	 * contains uses MsgItemBean.equals, so an incoming item whose id is already listed is dropped
	 * even if its content differs; each contains is a linear scan, so merging n new items into m
	 * existing ones takes about n times m comparisons before the sort with MsgIdComparator.
	 */
	private void mergeItems(ArrayList<MsgItemBean> newItems) {
		for(int i = 0; i < newItems.size(); i++) {
			MsgItemBean itemBean = newItems.get(i);
			if(!listItemBeans.contains(itemBean)) {
				listItemBeans.add(itemBean);
			}
		}
		
		//排序
		Collections.sort(listItemBeans, new MsgIdComparator(this));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Footer pulls run RefreshPageRunnable with this view on a new thread.
		Thread thread = new Thread(new RefreshPageRunnable(this));
		thread.start();
	}

	public void autoHeadRefresh() {
		pullView.autoHeadRefresh();
	}
	
	/**
	 * The whole bean travels as a Serializable extra under "item".
	 */
	void openReply(MsgItemBean item) {
		Intent intent = new Intent();
		intent.setClass(context, MsgHuiFuActivity.class);
		intent.putExtra("item", item);
		context.startActivity(intent);
	}
	
	@Override
	public void itemClick(int position, Object item) {
		MsgItemBean itemBean = (MsgItemBean)item;
		if(position == 0) {
			//回复
			if(itemBean.getType() == 7) {
				WishUtils.openWish(context, itemBean.getTalkId());
			} else if(itemBean.getType() == 9) {
				WishUtils.openWishList(context, 3, 15, 1);
			} else {
				openReply(itemBean);
			}
		} else if(position == 1) {
			//评论回复
			if(itemBean.getType() == 9) {
				//清除一条消息
				clearOneMsg(itemBean);
			} else if(itemBean.getType() == 7 || itemBean.getType() == 8){
				if(LoginUtils.checkLogined(((Activity)context))) {
					//个人详细信息
					InfoUtils.userInfoDetail(context, itemBean.getFromUserId(), false);
				}
			} else {
				// Builds the dialog text as sender name, ":", content, " //@", the msg_wo string,
				// ":" and the parent text, the same marker that getSimpleFatherContent strips.
				StringBuffer sb = new StringBuffer();
				sb.append(itemBean.getFromUserName()).append(":").append(itemBean.getContent()).append(" //@").append(context.getResources().getString(R.string.msg_wo)).append(":").append(itemBean.getFatherContent());
				final Dialog dialog = new Dialog(context, R.style.public_dialog_style);
				//正文
				PublicPinLunCheckView contentView = new PublicPinLunCheckView(context);
				contentView.initData(true, sb.toString(), new HuiFuDialogListener(this, dialog, itemBean));
				
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        dialog.setContentView(contentView);
		        dialog.setCanceledOnTouchOutside(true);
		        Window dialogWindow = dialog.getWindow();
		        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		        // The dialog takes five sixths of the screen width and four fifths of its height,
		        // e.g. 720 by 1280 gives 600 by 1024.
		        lp.width = (PublicUtils.screenWidth*5)/6;
		        lp.height=(PublicUtils.screenHeight*4)/5;
		        dialogWindow.setAttributes(lp);
		        dialog.show();
			}
		} else if(position == 2) {
			//查看全贴
			if(itemBean.getType() == 9) {
				//清空所有信息
				clearAllMsgs();
			} else if(itemBean.getType() != 7 && itemBean.getType() != 8) {
				// Only types 0, 1 and 11 start a detail screen; for other types reaching here,
				// such as 2 or 10, the intent is built but nothing starts.
				Intent intent = new Intent();
				if(itemBean.getType() == 0) {
					//话题
					intent.setClass(context, HuaTiDetailActivity.class);
					intent.putExtra("onehuatiid", itemBean.getTalkId());
					context.startActivity(intent);
				} else if(itemBean.getType() == 1) {
					//段子
					intent.setClass(context, JoyDetailActivity.class);
					intent.putExtra("onejoyid", itemBean.getTalkId());
					context.startActivity(intent);
				} else if(itemBean.getType() == 11) {
					//星闻
					intent.setClass(context, XinWenActivity.class);
					intent.putExtra("onexinwenid", itemBean.getTalkId());
					context.startActivity(intent);
				}
			} else {
				//清空一条信息
				clearOneMsg(itemBean);
			}

		} else if(position == 3) {
			// At position 3, types 7 and 8 clear everything while other types delete only this
			// message.
			if(itemBean.getType() == 7 || itemBean.getType() == 8){
				//清空所有信息
				clearAllMsgs();
			} else {
				clearOneMsg(itemBean);
			}
		} else if(position == 4) {
			//清空所有信息
			clearAllMsgs();
		}
	}
	
	/**
	 * Deletes from storage by id first, then removes the first in-memory item with that id; if the
	 * list ends up empty the "no messages" page replaces the list instead of the adapter being
	 * notified.
	 */
	public void clearOneMsg(MsgItemBean item) {
		View pullView = findViewById(R.id.detail_pullview);
		LoadingView loadingView = (LoadingView) findViewById(R.id.detail_loading);
		DataHelper.delMsgItem(context, item.getId());
		
		for(int i = 0; i < listItemBeans.size(); i++) {
			MsgItemBean temp = listItemBeans.get(i);
			if(temp.getId() == item.getId()) {
				listItemBeans.remove(temp);
				break;
			}
		}
		
		if(listItemBeans.size() > 0) {
			adapter.notifyDataSetChanged();
		} else {
			//没有数据显示点击页面
			pullView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.errorTip(R.string.msg_nomsg);
		}
	}
	
	/**
	 * Empties both the shared list and storage; the list view is hidden without notifying the
	 * adapter, and the next merge notifies it.
	 */
	public void clearAllMsgs() {
		View pullView = findViewById(R.id.detail_pullview);
		LoadingView loadingView = (LoadingView) findViewById(R.id.detail_loading);
		listItemBeans.clear();
		DataHelper.delAllMsgItem(context);
		
		//没有数据显示点击页面
		pullView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.errorTip(R.string.msg_nomsg);
	}
	
	public boolean isClean() {
		return cleanMode;
	}
	
	/**
	 * Flips and stores the mode, then pushes it to the adapter and redraws so rows hide or show
	 * the parent line at once.
	 */
	public void switchCleanModule() {
		cleanMode = !cleanMode;
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
		shared.edit().putBoolean(cleanKey, cleanMode).commit();
		adapter.cleanModule(cleanMode);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Hands the batch to SaveMsgsRunnable on a new thread, so storage writes stay off the handler
	 * thread.
	 */
	private void saveItems(ArrayList<MsgItemBean> items) {
		//插入数据库
		new Thread(new SaveMsgsRunnable(this, items)).start();
	}
}
