/*
 * Shows one discussion topic with its comment list, and lets the signed-in user reply, like,
 * favorite, report, share and copy. The topic arrives as a serialized extra or is fetched by id,
 * after which setupDetailView builds the header, the paged comment list and both popup menus.
 * Every network result returns to handleMessage on the main-thread handler, switched on msg.what,
 * which updates the list, the three per-user id sets and the progress dialogs. The favorite,
 * report and like sets change before each request is sent, are rolled back on some failures, are
 * loaded from shared preferences in setupDetailView and are saved in onDestroy.
 */
package com.galnovel.xiaozu;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.picviewer.view.PicViewerView;
import com.galnovel.publicsocial.ShareItem;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.HuiFuBean;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PublicPinLunCheckView;
import com.galnovel.publicutils.views.PublicPopupWindow;
import com.galnovel.publicutils.views.PublicPopupWindowItemListener;
import com.galnovel.publicutils.views.PullToRefreshView;
import com.galnovel.reward.Rewarder;
import com.galnovel.share.ShareFatherActivity;
import com.galnovel.userinfo.InfoUtils;
import com.galnovel.xiaozu.adapter.HuaTiDetailListAdapter;
import com.galnovel.xiaozu.adapter.HuaTiImageGridAdapter;
import com.galnovel.xiaozu.adapter.HuaTiListAdapter;
import com.galnovel.xiaozu.beans.HuaTiItemBean;
import com.galnovel.xiaozu.beans.HuaTiOneBean;
import com.galnovel.xiaozu.beans.JuBaoBean;
import com.galnovel.xiaozu.beans.PingLunBean;
import com.galnovel.xiaozu.beans.PingLunItemBean;
import com.galnovel.xiaozu.beans.ShouCangBean;
import com.galnovel.xiaozu.beans.ZanBean;
import com.galnovel.xiaozu.utils.XiaoZuUtils;
import com.galnovel.xiaozu.views.DetailImageGridView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 话题详情页面
 */
public class HuaTiDetailActivity extends ShareFatherActivity implements
		Handler.Callback,PublicPopupWindowItemListener,PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener{
	//主线程handler
	private Handler handler = null;
	/**
	 * Dialog ids for showDialog and onCreateDialog. firstKind is the progress dialog shown while a
	 * reply is sent and removed when msg.what 4 arrives. secondKind is shown while a single topic
	 * is fetched and removed on msg.what 6.
	 */
	private final int firstKind = 1;
	private final int secondKind = 2;
	//getPingLuns的页码
	private int pageIndex = 1;
	//评论列表的对象
	private PullToRefreshView pullView;
	private ListView listView = null;
	private HuaTiDetailListAdapter listAdapter = null;
	//评论数据list
	public ArrayList<PingLunItemBean> listItemBeans = null;
	//话题信息item
	HuaTiItemBean huatiItem = null;
	//读取更多布局
	private View footerView = null;
	//等分九宫格的图片
	HuaTiImageGridAdapter imageGridAdapter = null;
	//回复草稿
	String replyDraft = "";
	//收藏的id的集合
	private HashSet<String> favoriteIds =null;
	//举报的id的集合
	private HashSet<String> reportedIds =null;
	//点赞的id的集合
	private HashSet<String> likedIds =null;
	//首次加载
	private final int firstCode = 1;
	//下拉刷新
	private final int secondCode = 2;
	
	/**
	 * Removes the title bar before setContentView, because requestWindowFeature must be called
	 * before content is set. All further setup happens in initViews.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xiaozu_huati_detail);
	
		initViews();
	}
	
	/**
	 * 初始化组件
	 */
	private void initViews(){
		//实例化handler
		handler = new Handler(this);
		TextView titleTextView = (TextView)findViewById(R.id.public_top_title);
		titleTextView.setText(R.string.xiaozu_huatidetail_title);
		//设置关闭按钮的监听
		ImageButton closeButton = (ImageButton)findViewById(R.id.public_back_imagebutton);
		closeButton.setOnClickListener(new HuaTiDetailCloseListener(this));
		
		//获取待显示的话题item信息
		Intent intent = getIntent();
		// A topic passed in as a serialized extra is used as is; only when it is absent does the
		// page fall back to the onehuatiid extra.
		HuaTiItemBean itemBean = (HuaTiItemBean)intent.getSerializableExtra("item");
		huatiItem = itemBean;
		//如果话题信息为空，则取得待查看的单个话题id，去服务器获取话题数据
		if(huatiItem == null){
			// The -1 default and the >0 check mean a missing or non-positive id builds nothing
			// beyond the title and close button. The id sets and the image adapter then stay null,
			// and saveSets and onDestroy check for that.
			int oneHuatiId = intent.getIntExtra("onehuatiid", -1);
			if(oneHuatiId>0){
				// The secondKind dialog stays up until the msg.what 6 result reaches
				// handleMessage, which calls setupDetailView on success and removes the dialog in
				// every case.
				showDialog(secondKind);
				XiaoZuUtils.getOneHuaTi(oneHuatiId, handler);
			}
		}else{
			setupDetailView();
		}
		
	}
	
	/**
	 * 绑定详情页面
	 */
	private void setupDetailView(){
		// inflater must be set before initCommentMenu runs, since that method inflates the menu
		// layout with it.
		inflater = LayoutInflater.from(this);
		//评论右边悬浮式菜单初始化
		initCommentMenu();
		//设置顶部菜单按钮
		View menuView = findViewById(R.id.public_menu_view);
		menuView.setVisibility(View.VISIBLE);
		menuView.setOnClickListener(new HuaTiDetailClickListener(this));
		//恢复收藏id的集合，举报id的集合，点赞id的集合数据
		loadSavedSets();
		
		//初始化评论数据list
		listItemBeans = new ArrayList<PingLunItemBean>();
		//绑定刷新布局和滚动控件
		pullView = (PullToRefreshView)findViewById(R.id.huati_detail_pullview);
		pullView.getmHeaderView().setBackgroundColor(getResources().getColor(R.color.xiaozu_huati_detail_infoitem_bg));
		pullView.getmFooterView().setBackgroundColor(getResources().getColor(R.color.pubic_normal_bg));
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
		// Dragging starts disabled. The first successful comment page turns it on, and a
		// no-more-data reply limits it to pull-down only.
		pullView.draggable(false);
		
		listView = (ListView) findViewById(R.id.huati_detail_listview);
		//话题信息View
		View headerView = inflater.inflate(R.layout.xiaozu_huati_detail_infoitem,
				null);
		// The topic itself is a list header, so it scrolls with the comments. bindHeaderView must
		// run after loadSavedSets, because its last step, updateLikeState, reads likedIds.
		listView.addHeaderView(headerView);
		//绑定headerview数据
		bindHeaderView(headerView);
		
		//footerView
		footerView = inflater.inflate(R.layout.xiaozu_huati_detail_pinglunload_item,
				null);
		// footerView shows the loading tip until comments exist. Once the list is non-empty it is
		// removed and set to null, and from then on showLoadTip uses toasts.
		listView.addFooterView(footerView);
		//初始化listview的adapter
		listAdapter = new HuaTiDetailListAdapter(HuaTiDetailActivity.this,
				listItemBeans,listView,popupWindow,handler);
		// popupWindow must already exist here, which is why initCommentMenu runs first. The
		// adapter gets listItemBeans itself, so later changes to the list only need
		// notifyDataSetChanged.
		listView.setAdapter(listAdapter);
		//更新
		listAdapter.notifyDataSetChanged();
		//大图imageviewer
		picViewer = (PicViewerView)findViewById(R.id.picviewerview);
		picViewer.init();
		//回复息编辑框
		EditText replyEmailEditText = (EditText)findViewById(R.id.huati_detail_msg_edittext);
		//设置评论回复对象默认为空内容
		replyEmailEditText.setTag(null);
		//焦点监听
		replyEmailEditText.setOnFocusChangeListener(new HuaTiDetailReplyFocusListener(this,replyEmailEditText));
		//发送留言按钮添加监听，检查登录合法性
		Button sendButton = (Button)findViewById(R.id.huati_detail_send_msg);
		sendButton.setOnClickListener(new HuaTiDetailLoginListener(this));
		//获取评论数据
		XiaoZuUtils.getPingLuns(huatiItem.getId(), pageIndex, handler,firstCode);
	}
	
	/**
	 * 绑定headerview数据
	 * @param headerView
	 */
	private void bindHeaderView(View headerView){
		//加载广告
		AdUtils.initZyyAdView(getClass().getName(), headerView, this);
		//作者头像
		ImageView authorImageView = (ImageView)headerView.findViewById(R.id.author_imageview);
		authorImageView.setOnClickListener(new HuaTiDetailAuthorInfoListener(this));
		// The image cache key is the class name followed by the author picture URL, so this screen
		// keeps its own cache entry for that URL.
		StringBuffer cacheKey = new StringBuffer("HuaTiDetailActivity");
		cacheKey.append(huatiItem.getAuthorPic());
		//作者头像
		String authorPicUrl = huatiItem.getAuthorPic();
		if(authorPicUrl == null || "".equals(authorPicUrl)){
			authorImageView.setImageResource(R.drawable.public_noauthorpic_icon);
		}else{
			// A null result from loadDrawable shows the placeholder icon; otherwise the drawable
			// is cast to BitmapDrawable and its bitmap is shown.
			Drawable picDrawable = PublicUtils.getImageLoader(this).loadDrawable(0, authorPicUrl,
					new HuaTiDetailImageCallback(this,authorImageView), true,cacheKey.toString(),true);
			if(picDrawable == null){
				authorImageView.setImageResource(R.drawable.public_noauthorpic_icon);
			}else{
				authorImageView.setImageBitmap(((BitmapDrawable)picDrawable).getBitmap());
			}
		}
		//时间Tip
		TextView timeTipView = (TextView)headerView.findViewById(R.id.detail_timetip);
		timeTipView.setText(huatiItem.getPublishTimeStr());
		//作者名称
		TextView hotCountView = (TextView)headerView.findViewById(R.id.detail_authorname);
		hotCountView.setText(huatiItem.getAuthorName());
		hotCountView.setOnClickListener(new HuaTiDetailAuthorListener(this));
		//回复数量
		hotCountView = (TextView)headerView.findViewById(R.id.detail_hottip);
		Resources res = getResources();
		int number = huatiItem.getHotCount();
		String hotTipString = String.format(res.getString(R.string.xiaozu_huatidetail_huifucount_tip), number);
		hotCountView.setText(hotTipString);
		//所属分组名称
		TextView fenzuView = (TextView)headerView.findViewById(R.id.detail_fenzutip);
		fenzuView.setText(huatiItem.getClassName());
		//话题标题
		TextView titleView = (TextView)headerView.findViewById(R.id.huati_title);
		titleView.setText(huatiItem.getTitle());
		//话题内容
		TextView contentView = (TextView)headerView.findViewById(R.id.huati_content);
		contentView.setText(huatiItem.getContent());
		//等分九宫格布局
		DetailImageGridView gridView = (DetailImageGridView)findViewById(R.id.images_grid);
		//生成图片list
		ArrayList<String> imageGridBeans = new ArrayList<String>();
		if(huatiItem.getPicArray() != null){
			String picUrl = null;
			StringBuffer accurateUrl = null;
			for(int i=0;i<huatiItem.getPicArray().length;i++){
				picUrl = huatiItem.getPicArray()[i];
				accurateUrl = new StringBuffer("http://");
				accurateUrl.append(HttpUtils.sDomainName);
				accurateUrl.append("/").append(picUrl);
				imageGridBeans.add(accurateUrl.toString());
			}
		}
		//设置图片适配器
		imageGridAdapter = new HuaTiImageGridAdapter(this,imageGridBeans,gridView);
		//等分列数
		gridView.setNumColumns(3);
		gridView.setAdapter(imageGridAdapter);
		imageGridAdapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(new HuaTiDetailItemClickListener(this));
		ImageButton likeTextView = (ImageButton)headerView.findViewById(R.id.huati_like);
		likeTextView.setOnClickListener(new HuaTiDetailActionListener(this));
		//等级文字描述
		TextView levelNameTextView = (TextView)headerView.findViewById(R.id.levelname_tip);
		levelNameTextView.setText(huatiItem.getLevelName());
		//等级
		TextView levelTextView = (TextView)headerView.findViewById(R.id.level_tip);
		String levelTip = String.format(PublicUtils.sCurrentContext.getResources().getString(R.string.xiaozu_level_tip), huatiItem.getLevelId());
		levelTextView.setText(levelTip);
		//悬赏星币
		View rightLayout = headerView.findViewById(R.id.right_layout);
		TextView rewardTextView = (TextView)headerView.findViewById(R.id.reward_textview);
		int rewardCount = huatiItem.getRewardMoney();
		// Only a positive reward shows the reward block. INVISIBLE rather than GONE keeps its
		// space in the header layout.
		if(rewardCount>0){
			rightLayout.setVisibility(View.VISIBLE);
			String rewardString = PublicUtils.sCurrentContext.getResources().getString(R.string.xiaozu_xingbi_tip);
			rewardTextView.setText(String.format(rewardString, rewardCount));
		}else{
			rightLayout.setVisibility(View.INVISIBLE);
		}
		//更新赞美状态
		updateLikeState();
	}

	/**
	 * 更新赞美状态
	 */
	private void updateLikeState(){
		// The topic's like state is keyed by its contentId, not its id, which matches what
		// doAction stores in likedIds. The count shown is the local likeIt, which doAction raises
		// before the server replies.
		ImageButton likeTextView = (ImageButton)findViewById(R.id.huati_like);
		String contentIdKey = String.valueOf(huatiItem.getContentId());
		if(likedIds.contains(contentIdKey)){
			likeTextView.setBackgroundResource(R.drawable.xiaozu_like_icon);
		}else{
			likeTextView.setBackgroundResource(R.drawable.xiaozu_like_icon_normal);
		}
		TextView likeNumView = (TextView)findViewById(R.id.huati_like_num);
		likeNumView.setText(String.valueOf(huatiItem.getLikeIt()));
	}
	
	/**
	 * 发送回复
	 */
	final void sendReply(){
		//留言编辑框
		EditText replyEmailEditText = (EditText)findViewById(R.id.huati_detail_msg_edittext);
		String replyContent = replyEmailEditText.getText().toString();
		//回复内容合法性检测
		if(!PublicUtils.basicDetect(replyContent)){
	    	PublicUtils.toastInfo(this, R.string.xiaozu_huatidetail_sendmsg_nulltip);
	    	replyEmailEditText.requestFocus();
	    	return;
	    }
		//判断内容长度是否太长
		if(replyContent.length()>500){
			Resources res = getResources();
			String tipString = String.format(res.getString(R.string.xiaozu_huatidetail_sendmsg_toolongtip), 500);
			PublicUtils.toastInfo(HuaTiDetailActivity.this,tipString);
			replyEmailEditText.requestFocus();
			return;
		}
		
		//判断回复对象或者回复这条评论Tag = null则发表话题评论，否则回复
		if(replyEmailEditText.getTag() == null){
			//真实调用发表回复服务方法
			XiaoZuUtils.huifu(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), 
					huatiItem.getId(), 0, 0, replyContent, handler);
		}else{
			// A tag set by the comment menu's reply item makes this a reply to that comment,
			// sending its id and type 1. A plain topic reply sends 0 and 0 instead. The tag is not
			// cleared after sending.
			PingLunItemBean replyPinglunItem =(PingLunItemBean)replyEmailEditText.getTag();
			XiaoZuUtils.huifu(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(),
					huatiItem.getId(), replyPinglunItem.getId(), 1, replyContent, handler);
		}
		//隐藏键盘
		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		// The keyboard is hidden only if the box still has focus, and only then is the window
		// token used.
		if(replyEmailEditText.hasFocus()){
			inputManager.hideSoftInputFromWindow(replyEmailEditText.getWindowToken(), 0);
		}
		// Focus is cleared and the firstKind progress dialog is shown after the request starts.
		// The msg.what 4 branch removes it whatever the status.
		replyEmailEditText.clearFocus();
		//弹出对话框
		showDialog(firstKind);
	}
	
	//评论右边悬浮式菜单
	private PublicPopupWindow popupWindow = null;
	private LayoutInflater inflater = null;
	/**
	 * 初始化悬浮式菜单
	 */
	private void initCommentMenu(){
		//菜单布局
		View layout = inflater.inflate(R.layout.xiaozu_pinglunpopmenu_layout, null);
		//悬浮式菜单对象
		popupWindow = new PublicPopupWindow(this,this,2);
		//设置每个View对象tag，用于监听
		View chakanItem = layout.findViewById(R.id.chakan_item);
		View zanItem = layout.findViewById(R.id.zan_item);
		View huifuItem = layout.findViewById(R.id.huifu_item);
		View fenxiangItem = layout.findViewById(R.id.fenxiang_item);
		View jubaoItem = layout.findViewById(R.id.jubao_item);
		View fuzhiItem = layout.findViewById(R.id.fuzhi_item);
		
		// Tags 0 to 5 match the actionIndex values that itemAction handles for menuType 2, which
		// is the third constructor argument above: view, like, reply, share, report, copy.
		chakanItem.setTag(0);
		zanItem.setTag(1);
		huifuItem.setTag(2);
		fenxiangItem.setTag(3);
		jubaoItem.setTag(4);
		fuzhiItem.setTag(5);
		//监听器
		popupWindow.setMenuItems(chakanItem, zanItem, huifuItem, fenxiangItem,
				jubaoItem,fuzhiItem);
		// 需要设置一个背景才可以获取焦点
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		// 设置悬浮式窗口布局
		popupWindow.setContentView(layout);
		// 设置悬浮式菜单高度
		popupWindow.setHeight(100);
		// 设置悬浮式菜单宽度
		popupWindow.setWidth(100);
		// These calls replace the 100-pixel size set just above, so the comment menu is full width
		// and as tall as its content.
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * 展示顶部菜单
	 */
	final void showTopMenu(){
		//菜单布局
		View layout = inflater.inflate(R.layout.xiaozu_toppopmenu_layout, null);
		//实例化顶部菜单展示载体
		View helper = findViewById(R.id.public_menu_helper);
		//设置每个View对象tag，用于监听
		View shoucangItem = layout.findViewById(R.id.shoucang_item);
		View fenxiangItem = layout.findViewById(R.id.fenxiang_item);
		View jubaoItem = layout.findViewById(R.id.jubao_item);
		//设置收藏item
		ImageView shoucangImageView = (ImageView)layout.findViewById(R.id.shoucang_imageview);
		// The favorite icon checks favoriteIds by topic id, not contentId, which is the same key
		// toggleFavorite uses.
		if(favoriteIds.contains(String.valueOf(huatiItem.getId()))){
			shoucangImageView.setBackgroundResource(R.drawable.xiaozu_huati_detail_yishoucang);
		}else{
			shoucangImageView.setBackgroundResource(R.drawable.xiaozu_huati_detail_shoucang);	
		}
		
		//设置标志用于监听
		shoucangItem.setTag(1);
		// Tags 1 to 3 match the menuType 1 branches of itemAction, and that type is the third
		// constructor argument below. A new popup window is built on every call.
		fenxiangItem.setTag(2);
		jubaoItem.setTag(3);
		PublicPopupWindow popupWindow = new PublicPopupWindow(this,this,1);
		//监听器
		popupWindow.setMenuItems(shoucangItem, fenxiangItem, jubaoItem);
		// 需要设置一个背景才可以获取焦点
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				getResources().getColor(R.color.pubic_menuitem_bg_normal)));
		// 设置悬浮式窗口布局
		popupWindow.setContentView(layout);
		// 设置悬浮式菜单高度
		popupWindow.setHeight(100);
		// 设置悬浮式菜单宽度
		popupWindow.setWidth(100);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置菜单显示的位置
		popupWindow.showAsDropDown(helper, 0, 0);
	}
	
	/**
	 * 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		//获取评论数据
		XiaoZuUtils.getPingLuns(huatiItem.getId(), pageIndex, handler,3);
	}

	/**
	 * 下拉刷新数据
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		//下拉刷新处理
		//获取评论数据
		XiaoZuUtils.getPingLuns(huatiItem.getId(), 1, handler,secondCode);
	}
	
	/**
	 * 异步消息处理方法
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// For msg.what 0, msg.obj is a list position. The user's own comment, or a comment with
		// status 0, offers only share and copy. Any other comment offers all five options, and the
		// like item shows that comment's like count.
		if(msg.what == 0){//评论点击更多按钮,展示菜单
			int position = (Integer)msg.obj ;
			PingLunItemBean bean = listItemBeans.get(position);
			//判断是否是用户本身的评论
			if(UserInfoUtils.sUserInfo.getUserId() == bean.getUserId() 
					|| bean.getStatus() == 0){
				//禁用举报，回复和赞操作,但能复制内容
				View zanItem = popupWindow.getContentView().findViewById(R.id.zan_item);
				View huifuItem = popupWindow.getContentView().findViewById(R.id.huifu_item);
				View fenxiangItem = popupWindow.getContentView().findViewById(R.id.fenxiang_item);
				View jubaoItem = popupWindow.getContentView().findViewById(R.id.jubao_item);
				View fuzhiItem = popupWindow.getContentView().findViewById(R.id.fuzhi_item);
				zanItem.setVisibility(View.GONE);
				huifuItem.setVisibility(View.GONE);
				fenxiangItem.setVisibility(View.VISIBLE);
				jubaoItem.setVisibility(View.GONE);
				fuzhiItem.setVisibility(View.VISIBLE);
			}else{
				//启用所有选项操作
				View zanItem = popupWindow.getContentView().findViewById(R.id.zan_item);
				View huifuItem = popupWindow.getContentView().findViewById(R.id.huifu_item);
				View fenxiangItem = popupWindow.getContentView().findViewById(R.id.fenxiang_item);
				View jubaoItem = popupWindow.getContentView().findViewById(R.id.jubao_item);
				View fuzhiItem = popupWindow.getContentView().findViewById(R.id.fuzhi_item);
				zanItem.setVisibility(View.VISIBLE);
				huifuItem.setVisibility(View.VISIBLE);
				fenxiangItem.setVisibility(View.VISIBLE);
				jubaoItem.setVisibility(View.VISIBLE);
				fuzhiItem.setVisibility(View.VISIBLE);
				//设置显示点赞Tip
				Resources res = getResources();
				String zanTip = String.format(res.getString(R.string.xiaozu_huatidetail_pinglun_zan), listItemBeans.get(position).getLikeIt());
				TextView zanTextView = (TextView)popupWindow.getContentView().findViewById(R.id.zan_textview);
				zanTextView.setText(zanTip);
			}
		}else if(msg.what == 1){//评论数据返回结果
			// Status -1 and -2 show the network and parse tips, and any status not handled below
			// shows the unknown-error tip. Each tip goes to footerView or a toast through
			// showLoadTip.
			PingLunBean plBean = (PingLunBean)msg.obj;
			//如果请求失败
			if("-1".equals(plBean.getStatus())){
				showLoadTip(R.string.public_neterror_tip);
			}else if("-2".equals(plBean.getStatus())){
				showLoadTip(R.string.public_analyzeerror_tip);
			}else if("4".equals(plBean.getStatus())){//没有更多
				// With status 4, an empty list shows the no-comments tip and a non-empty one shows
				// the no-more tip. pullDownOnly then stops further footer loads.
				if(this.listItemBeans.size()>0){
					showLoadTip(R.string.xiaozu_huatidetail_pinglun_nomoretip);
				}else{
					showLoadTip(R.string.xiaozu_huatidetail_pinglun_notip);
				}
				//仅下拉有效
				pullView.pullDownOnly();
			}else if("3".equals(plBean.getStatus())){//成功
				//上拉加载更多可用
				pullView.draggable(true);
				// pageIndex is the next page to request. A pull-down result (secondCode) first
				// resets it to 1, so after the increment it is 2; a first-load or footer result
				// for page n moves it to n+1. Example: the first load of page 1 gives 2, a footer
				// load of page 2 gives 3, and a pull-down for page 1 gives 2 again.
				if(plBean.getRefreshType() == secondCode){
					pageIndex = 1;
				}
				pageIndex++;
				//如果是下拉刷新，清空原数据
				if(plBean.getRefreshType() == secondCode){
					// Only pull-down results replace the list; first-load and footer pages are
					// appended to it.
					this.listItemBeans.clear();	
				}
				this.listItemBeans.addAll(plBean.getItemBeans());
				// Removing the footer is a one-time step: once footerView is null, later load tips
				// fall back to toasts.
				if(this.listItemBeans.size()>0){
					if(footerView != null){
						listView.removeFooterView(footerView);
						footerView = null;
					}
				}
				//变更楼层数量情况下，变更相联item的楼层项
				updateItemTypes();
				//更新赞记录
				updateIsLikeFlags();
				listAdapter.notifyDataSetChanged();
			}else{
				showLoadTip(R.string.public_unknownerror_tip);
			}
			// Whatever the status, the spinner that started this request is closed: secondCode
			// closes the header and 3, the value the footer refresh passes, closes the footer. The
			// first load (firstCode) has no spinner to close.
			if(plBean.getRefreshType() == secondCode){
				pullView.onHeaderRefreshComplete();//HeaderView消失
			}else if(plBean.getRefreshType() == 3){
				pullView.onFooterRefreshComplete();//FooterView消失
			}
		}else if(msg.what == 2){//举报信息的反馈
			JuBaoBean juBaoBean = (JuBaoBean)msg.obj;
			// The id was added to reportedIds before the request. Any status other than 3 or 4
			// removes it again, so the item can be reported again later.
			if(!"3".equals(juBaoBean.getStatus()) && 
					!"4".equals(juBaoBean.getStatus())){
				//删除举报的id
				reportedIds.remove(String.valueOf(juBaoBean.getContentId()));
			}
		}else if(msg.what == 3){//点赞信息的反馈
			ZanBean zanBean = (ZanBean)msg.obj;
			// Any status other than 3 or 4 takes the id back out of likedIds so the like can be
			// retried, and status 1 also shows the server's message.
			if(!"3".equals(zanBean.getStatus()) && 
					!"4".equals(zanBean.getStatus())){
				//删除点赞的id
				likedIds.remove(String.valueOf(zanBean.getContentId()));
				if("1".equals(zanBean.getStatus())){
					PublicUtils.toastInfo(HuaTiDetailActivity.this, zanBean.getStatusInfo());
				}
			}else if("4".equals(zanBean.getStatus()) || "3".equals(zanBean.getStatus())){
				// On status 3 or 4, if the result's contentId is this topic's contentId, the
				// shared HuaTiListAdapter.currentItem gets one more like, so the list screen's
				// count matches this one.
				if(HuaTiListAdapter.currentItem!=null){
					if(zanBean.getContentId()== huatiItem.getContentId()){
						//更新点赞数量
						HuaTiListAdapter.currentItem.setLikeIt(HuaTiListAdapter.currentItem.getLikeIt()+1);
					}
				}
			}
		}else if(msg.what == 4){//回复一条数据
			HuiFuBean huifuBean = (HuiFuBean)msg.obj;
			if("-1".equals(huifuBean.getStatus())){
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			}else if("-2".equals(huifuBean.getStatus())){
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			}else if("3".equals(huifuBean.getStatus())){//回复成功
				PublicUtils.toastInfo(this, R.string.xiaozu_huatidetail_huifusuc_tip);
				// On success the reply is inserted into the local list instead of reloading, the
				// draft is cleared, and Rewarder is called with the topic id.
				addReplyToList(huifuBean);
				//回复内容草稿
				replyDraft = "";
				//回复成功,给予奖励
				Rewarder.getInstance().reward(4, huatiItem.getId());
			}else{
				PublicUtils.toastInfo(this, huifuBean.getStatusInfo());
			}
			// This runs for every status, closing the dialog that sendReply opened.
			removeDialog(firstKind);//隐藏dialog
		}else if(msg.what == 5){//收藏操作反馈
			ShouCangBean shoucangBean = (ShouCangBean)msg.obj;
			// The in-progress flag is cleared first, so a new toggle is allowed whatever the
			// outcome.
			huatiItem.setShouCanging(false);
			// toggleFavorite has already changed favoriteIds. Status -1, -2, or any status other
			// than 3 or 4 undoes that change through applyFavoriteResult; 3 applies the same
			// change again; 4 leaves it as it is.
			if("-1".equals(shoucangBean.getStatus())){
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
				//恢复原来状态
				applyFavoriteResult(shoucangBean);
			}else if("-2".equals(shoucangBean.getStatus())){
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
				//恢复原来状态
				applyFavoriteResult(shoucangBean);
			}else if("3".equals(shoucangBean.getStatus())){
				//改变favoriteIds结果
				if(shoucangBean.isGoToShouCang()){//收藏
					favoriteIds.add(String.valueOf(shoucangBean.getTalkId()));
				}else{//取消收藏
					favoriteIds.remove(String.valueOf(shoucangBean.getTalkId()));
				}
			}else if(!"4".equals(shoucangBean.getStatus())){
				applyFavoriteResult(shoucangBean);
			}
		}else if(msg.what == 6){//获取单个话题数据返回结果
			HuaTiOneBean oneBean = (HuaTiOneBean)msg.obj;
			if("-1".equals(oneBean.getStatus())){
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			}else if("-2".equals(oneBean.getStatus())){
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			}else if("3".equals(oneBean.getStatus())){//成功
				// On success the fetched topic becomes huatiItem, and the page that initViews
				// skipped is built now.
				huatiItem = oneBean.getCurrentItem();
				//绑定详情页面
				setupDetailView();
			}else if("2".equals(oneBean.getStatus())){
				PublicUtils.toastInfo(this, R.string.xiaozu_detail_gethuati_no_tip);
			}else{
				PublicUtils.toastInfo(this, R.string.public_unknownerror_tip);
			}
			removeDialog(secondKind);//隐藏dialog
		}else if(msg.what == 7){//仅仅做赞操作
			// msg.obj is a list position. The like is made only if checkLogined returns true.
			int indexPosition = (Integer)msg.obj;
			//检查登录
			if(LoginUtils.checkLogined(this)){
				//赞
				likeComment(listItemBeans.get(indexPosition));
			}
		}else if(msg.what == 8){//仅仅看用户信息操作
			int indexPosition = (Integer)msg.obj;
			//检查登录
			if(LoginUtils.checkLogined(this)){
				//查看用户详情
				InfoUtils.userInfoDetail(this, listItemBeans.get(indexPosition).getUserId());
			}
		}
		// Returning false lets the Handler also run its own handleMessage. The Handler here is
		// created with this callback and is not subclassed.
		return false;
	}
	
	/**
	 * 添加回复信息到评论列表中，并包装为虚拟的评论信息
	 * @param huiFuBean 回复信息
	 */
	private void addReplyToList(HuiFuBean huiFuBean){
		//1.生成虚拟的评论
		PingLunItemBean item = new PingLunItemBean();
		// insertLocation starts at 0 and becomes the index of the last item that had type 1, and
		// that item is changed to type 2. If no item had type 1, the reply is inserted at the top.
		int insertLocation = 0;
		for(int i=0;i<listItemBeans.size();i++){
			//如果Item是楼层项
			PingLunItemBean currentItem = listItemBeans.get(i);
			if(currentItem.getItemType() == 1){
				currentItem.setItemType(2);
				insertLocation = i;
			}
			//如果登录用户回复了某条评论,则这条评论内容在前，回复的原评论内容在后
			if(huiFuBean.getHuifuType() == 1){//楼层回复
				if(currentItem.getId() == huiFuBean.getContentId()){
					//如果在评论列表中找到这条评论，则找到被回复的这条评论的用户名和评论内容
					StringBuffer contentTip = new StringBuffer();
					contentTip.append(huiFuBean.getContent())
					.append(" //@").append(currentItem.getUserName())
					.append(":").append(currentItem.getContent());
					item.setContent(contentTip.toString());
				}
			}
		}
		//如果在评论列表中未找到这条评论，则回复没有做其他处理
		if(huiFuBean.getHuifuType() == 0){//普通回复
			item.setContent(huiFuBean.getContent());
		}
		//生成带@和#的list
		item.processContent();
		//评论的楼顶在最新的回复
		item.setItemType(1);
		//评论者头像
		StringBuffer picUrl = new StringBuffer("http://");
		picUrl.append(HttpUtils.sDomainName).append("/").append(UserInfoUtils.sUserInfo.getFace());
		item.setAuthorPic(picUrl.toString());
		//评论时间字符串
		item.setAddTime(System.currentTimeMillis()/1000);
		item.setAddTimeStr(PublicUtils.getPrettyTimeForPHPSimple(item.getAddTime()));
		//赞的数量
		item.setLikeIt(0);
		//评论者名字
		item.setUserName(UserInfoUtils.sUserInfo.getName());
		//评论者userId
		item.setUserId(UserInfoUtils.sUserInfo.getUserId());
		item.levelId = UserInfoUtils.sUserInfo.getLevel();
		item.levelName = UserInfoUtils.sUserInfo.getLevelName();
		//向首页添加这个item
		listItemBeans.add(insertLocation, item);
		// After the add the list is never empty here, so an existing footer is always removed at
		// this point.
		if(this.listItemBeans.size()>0){
			if(footerView != null){
				listView.removeFooterView(footerView);
				footerView = null;
			}
		}
		//通知更新列表
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 展示加载提示,如果没有初始化footerView，则用Toast显示
	 * @param resId
	 */
	private void showLoadTip(int resId){
		// While footerView is attached, tips are written into its text view. After successful data
		// removes it, the same calls show a toast instead.
		if(footerView == null){
			PublicUtils.toastInfo(this, resId);
		}else{
			TextView loadTipView = (TextView)footerView.findViewById(R.id.huati_detail_pinglunload_tip);
			loadTipView.setText(resId);
		}
	}
	
	/**
	 * 对话题话题评论菜单进行监听
	 * @param menuType	菜单类型
	 * @param actionIndex 操作对象的标志代码
	 */
	@Override
	public void itemAction(int menuType, int actionIndex) {
		//右上角收藏分享举报菜单
		if(menuType == 1){
			// menuType 1 comes from showTopMenu and acts on the topic. Favorite and report need a
			// login; the topic's id is favorited, while its contentId is reported.
			if(actionIndex == 1){//收藏
				//检查登录
				if(LoginUtils.checkLogined(this)){
					toggleFavorite(huatiItem.getId());
				}
			}else if(actionIndex == 2){//分享
				// A topic share carries the title, content and topic id, while the comment share
				// further down, built with ShareItem(4), carries only the comment content.
				ShareItem shareItem = new ShareItem(3);
				shareItem.setContent(huatiItem.getContent());
				shareItem.setTitle(huatiItem.getTitle());
				shareItem.setContentid(huatiItem.getId());
				share(shareItem);
			}else if(actionIndex == 3){//举报
				//检查登录
				if(LoginUtils.checkLogined(this)){
					reportItem(huatiItem.getContentId());
				}
			}
		}else if(menuType == 2){//评论右边悬浮式菜单
			if(actionIndex == 0){//查看
				//弹出查看详情对话框
				PingLunItemBean showItem = listItemBeans.get(popupWindow.getWindowTag());
				StringBuffer descrip = new StringBuffer();
				descrip.append(showItem.getUserName()).append(":").append(showItem.getContent());
				Dialog dialog = new Dialog(this,R.style.public_dialog_style);
				//layout
				PublicPinLunCheckView dialogLayout = new PublicPinLunCheckView(this);
				// The dialog offers a reply only for another user's comment whose status is not 0,
				// which is the same rule handleMessage applies to the menu.
				dialogLayout.initData(UserInfoUtils.sUserInfo.getUserId() != showItem.getUserId()
						&& showItem.getStatus() != 0, descrip.toString(), new HuaTiDetailHuiFuListener(this,dialog));
				// 去除标题栏
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// 设置自定义对话框布局
				dialog.setContentView(dialogLayout);
				// 触摸屏幕消失对话框
				dialog.setCanceledOnTouchOutside(true);
				//修改弹出框大小
				Window dialogWindow = dialog.getWindow();  
			    WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
			    // The dialog takes 5/6 of the screen width and 4/5 of its height, using integer
			    // math; for example, 720×1280 gives 600×1024.
			    lp.width = PublicUtils.screenWidth*5/6;
			    lp.height = PublicUtils.screenHeight*4/5;
			    dialogWindow.setAttributes(lp);
			    //显示对话框
				dialog.show();
			}else if(actionIndex == 1){//赞
				//检查登录
				if(LoginUtils.checkLogined(this)){
					//赞功能
					PingLunItemBean pingLunItem = listItemBeans.get(popupWindow.getWindowTag());
					likeComment(pingLunItem);
				}
			}else if(actionIndex == 2){//回复
				//检查登录
				if(LoginUtils.checkLogined(this)){
					//回复功能
					PingLunItemBean pingLunItem = listItemBeans.get(popupWindow.getWindowTag());
					//设置回复对象
					EditText replyEditText = (EditText)findViewById(R.id.huati_detail_msg_edittext);
					// sendReply reads this tag to send the text as a reply to this comment.
					replyEditText.setTag(pingLunItem);
					//弹出键盘
					replyEditText.requestFocus();
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}else if(actionIndex == 3){//分享
				// The null check covers only the share content: share is called even for a null
				// item, with no content set.
				ShareItem shareItem = new ShareItem(4);
				PingLunItemBean currentItem = listItemBeans.get(popupWindow.getWindowTag());
				if(currentItem!=null){
					shareItem.setContent(currentItem.getContent());
				}
				share(shareItem);
			}else if(actionIndex == 4){//举报
				//检查登录
				if(LoginUtils.checkLogined(this)){
					//举报功能
					PingLunItemBean pingLunItem = listItemBeans.get(popupWindow.getWindowTag());
					if(pingLunItem!=null){
						reportItem(pingLunItem.getId());
					}
				}
			}else if(actionIndex == 5){//复制
				//复制功能
				PingLunItemBean pingLunItem = listItemBeans.get(popupWindow.getWindowTag());
				if(pingLunItem!=null){
					PublicUtils.copyText(this, pingLunItem.getContent());
				}
			}
		}
	}
	
	/**
	 * Back键监听，如果评论编辑框有焦点，取消焦点；如果大图查看器显示，则隐藏
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first clears focus from the reply box; if the box is not focused, it hides a
		// visible picture viewer and refreshes the grid. Both cases return false without calling
		// super, so that press skips the default back handling. Otherwise super handles the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			//页面评论编辑框
			EditText replyEmailEditText = (EditText)findViewById(R.id.huati_detail_msg_edittext);
			if(replyEmailEditText!=null && replyEmailEditText.isFocused()){
				//取消焦点
				replyEmailEditText.clearFocus();
				return false;
			}else if(picViewer!=null && picViewer.getVisibility() == View.VISIBLE){
				picViewer.setVisibility(View.GONE);
				imageGridAdapter.notifyDataSetChanged();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 在前11项中，第一项有赞则设为类型0；第一个未被赞的评论设为楼层项(类型1)后停止
	 */
	private void updateItemTypes(){
		// Only indices 0 to 10 are checked. Index 0 gets type 0 if it has likes, or type 1 if it
		// has none, which stops the loop. After that, the first item with zero likes gets type 1
		// and the loop stops. For example, likes 5, 3, 0, 2 give item 0 type 0 and item 2 type 1,
		// while items 1 and 3 keep their current types.
		PingLunItemBean pingLunBean = null;
		for(int i=0;i<listItemBeans.size();i++){
			if(i>10){
				break;
			}
			pingLunBean = listItemBeans.get(i);
			if(i==0){
				if(pingLunBean.getLikeIt() == 0){
					pingLunBean.setItemType(1);
					break;
				}else if(pingLunBean.getLikeIt()>0){
					pingLunBean.setItemType(0);
				}
			}else{
				if(pingLunBean.getLikeIt() == 0){
					pingLunBean.setItemType(1);
					break;
				}
			}
		}
	}

	/**
	 * 加载保存好的三个记录集合，集合存放收藏，举报
	 * 信息和点赞信息的id
	 */
	private void loadSavedSets(){
		// Each key is a fixed prefix followed by the current user id, so each account keeps its
		// own three sets in the default preferences. saveSets builds the same keys.
		SharedPreferences perferences = PreferenceManager.getDefaultSharedPreferences(this);
		StringBuffer shoucangKey = new StringBuffer("xiaozu_shoucang_key"); 
		shoucangKey.append(UserInfoUtils.sUserInfo.getUserId());
		StringBuffer jubaoKey = new StringBuffer("xiaozu_jubao_key"); 
		jubaoKey.append(UserInfoUtils.sUserInfo.getUserId());
		StringBuffer zanKey = new StringBuffer("xiaozu_zan_key"); 
		zanKey.append(UserInfoUtils.sUserInfo.getUserId());
		//加载收藏id的集合
		favoriteIds = PublicUtils.getPreStringSet(perferences, shoucangKey.toString());
		//加载举报id集合
		reportedIds = PublicUtils.getPreStringSet(perferences, jubaoKey.toString());
		//加载点赞id集合
		likedIds = PublicUtils.getPreStringSet(perferences, zanKey.toString());
	}
	
	/**
	 * 保存记录集合
	 */
	private void saveSets(){
		//收藏Key
		StringBuffer shoucangKey = new StringBuffer("xiaozu_shoucang_key"); 
		shoucangKey.append(UserInfoUtils.sUserInfo.getUserId());
		//举报Key
		StringBuffer jubaoKey = new StringBuffer("xiaozu_jubao_key"); 
		jubaoKey.append(UserInfoUtils.sUserInfo.getUserId());
		//赞Key
		StringBuffer zanKey = new StringBuffer("xiaozu_zan_key"); 
		zanKey.append(UserInfoUtils.sUserInfo.getUserId());
		//preference对象
		SharedPreferences perferences = PreferenceManager.getDefaultSharedPreferences(this);
		//存储favoriteId的集合
		if(favoriteIds!=null){
			PublicUtils.setPreStringSet(perferences, shoucangKey.toString(),favoriteIds);
		}
		//举报的id的集合
		if(reportedIds!=null){
			PublicUtils.setPreStringSet(perferences, jubaoKey.toString(),reportedIds);
		}
		//点赞的id集合
		if(likedIds!=null){
			PublicUtils.setPreStringSet(perferences, zanKey.toString(),likedIds);
		}
	}
	
	/**
	 * 应用操作后对收藏列表的结果检测，收藏或者取消收藏有可能引起收藏列表的恢复原值情况
	 * @param shouCangBean 收藏请求结果数据
	 */
	private void applyFavoriteResult(ShouCangBean shouCangBean){
		//改变favoriteIds结果
		if(!shouCangBean.isGoToShouCang()){//原收藏
			// Undoes the change that toggleFavorite made before its request: a failed add
			// (isGoToShouCang true) removes the id, and a failed removal puts it back.
			favoriteIds.add(String.valueOf(shouCangBean.getTalkId()));
		}else{//原未收藏
			favoriteIds.remove(String.valueOf(shouCangBean.getTalkId()));
		}
	}
	
	/**
	 * 收藏或者取消收藏话题
	 * @param topicId 话题id
	 */
	private void toggleFavorite(int topicId){
		//如果没有收藏提交过,则提交收藏
		if(!huatiItem.isShouCanging()){
			// isShouCanging blocks a second request until the msg.what 5 result clears the flag.
			// favoriteIds is keyed by topic id as a string.
			String topiKey = String.valueOf(topicId);
			// favoriteIds changes before the request is sent. The boolean tells the server whether
			// to add or remove, and handleMessage uses it to decide how to roll back.
			if(!favoriteIds.contains(topiKey)){
				//收藏数量不能超过500个
				if(favoriteIds.size() == 500){
					favoriteIds.remove(0);
				}
				favoriteIds.add(topiKey);
				//提交网络请求
				XiaoZuUtils.shouCang(UserInfoUtils.sUserInfo.getUserId(), 
						UserInfoUtils.sUserInfo.getAuthCode(), topicId,true,handler);
			}else{
				favoriteIds.remove(topiKey);
				//提交网络请求
				XiaoZuUtils.shouCang(UserInfoUtils.sUserInfo.getUserId(), 
						UserInfoUtils.sUserInfo.getAuthCode(), topicId,false,handler);
			}
			huatiItem.setShouCanging(true);
		}
	}
	
	/**
	 * 举报功能
	 * @param contentId 话题对象id
	 */
	private void reportItem(int contentId){
		// An id already in reportedIds sends no new request, but the success toast at the end is
		// shown either way.
		String contentStrId = String.valueOf(contentId);
		if(!reportedIds.contains(contentStrId)){
			//举报数量不能超过500个
			if(reportedIds.size() == 500){
				reportedIds.remove(0);
			}
			reportedIds.add(contentStrId);
			//提交网络请求
			XiaoZuUtils.juBao(UserInfoUtils.sUserInfo.getUserId(), 
					UserInfoUtils.sUserInfo.getAuthCode(), contentId, handler);
		}
		PublicUtils.toastInfo(this, R.string.xiaozu_huatidetail_jubaosuc_tip);
	}
	
	/**
	 * 仅仅对评论进行赞的功能
	 * @param pingLunItem 评论item
	 */
	private void likeComment(PingLunItemBean pingLunItem){
		// The user's own comments can't be liked, and a comment id already in likedIds only shows
		// a tip. Otherwise the id, addZan and isLike are set and the list is redrawn before the
		// request, so the like shows at once; msg.what 3 removes the id again on failure.
		if(pingLunItem.getUserId() != UserInfoUtils.sUserInfo.getUserId()){
			//评论id
			String pingLunKey = String.valueOf(pingLunItem.getId());
			//如果没有对这个评论点赞,则提交赞请求
			if(!likedIds.contains(pingLunKey)){
				//赞的数量不能超过500个
				if(likedIds.size() == 500){
					likedIds.remove(0);
				}
				likedIds.add(pingLunKey);
				pingLunItem.setAddZan(true);
				pingLunItem.isLike = true;
				//点赞数量变更
				listAdapter.notifyDataSetChanged();
				//提交网络请求评论的赞
				XiaoZuUtils.zan(UserInfoUtils.sUserInfo.getUserId(), 
						UserInfoUtils.sUserInfo.getAuthCode(), pingLunItem.getId(), handler); 
			}else{
				PublicUtils.toastInfo(HuaTiDetailActivity.this, R.string.xiaozu_huatidetail_zanalready_tip);
			}
		}else{//自己不能赞自己的评论
			PublicUtils.toastInfo(HuaTiDetailActivity.this, R.string.xiaozu_cannot_zanself_tip);
		}
	}
	
	/**
	 * 给话题点赞
	 * @param huatiItem 话题item
	 */
	final void doAction(HuaTiItemBean huatiItem){
		// The parameter hides the field: the author and contentId come from the parameter, but the
		// like count that updateLikeState shows is raised on this.huatiItem. likedIds holds both
		// comment ids and topic contentIds in one set. The request also sends the topic id, which
		// likeComment does not.
		if(huatiItem.userId != UserInfoUtils.sUserInfo.getUserId()){
			String huatiKey = String.valueOf(huatiItem.getContentId());
			if(!likedIds.contains(huatiKey)){
				//赞的数量不能超过500个
				if(likedIds.size() == 500){
					likedIds.remove(0);
				}
				likedIds.add(huatiKey);
				this.huatiItem.setLikeIt(this.huatiItem.getLikeIt()+1);
				//点赞数量变更
				updateLikeState();
				//提交网络请求赞话题
				XiaoZuUtils.zan(UserInfoUtils.sUserInfo.getUserId(), 
						UserInfoUtils.sUserInfo.getAuthCode(), huatiItem.getContentId(),
						huatiItem.getId(), handler);  
			}else{
				PublicUtils.toastInfo(HuaTiDetailActivity.this, R.string.xiaozu_huatidetail_likealready_tip);
			}
		}else{//自己不能给自己点赞
			PublicUtils.toastInfo(HuaTiDetailActivity.this, R.string.xiaozu_cannot_likeself_tip);
		}
	}
	
	/**
	 * 销毁时进行的操作，保存收藏、举报和点赞id的记录
	 */
	@Override
	protected void onDestroy() {
		// Saving here keeps the favorite, report and like ids for the user's next visit. The image
		// adapter is null if the topic never loaded.
		super.onDestroy();
		//保存集合
		saveSets();
		//话题未加载成功时适配器为空
		if(imageGridAdapter != null){
			imageGridAdapter.recycle();
		}
	}
	
	/**
	 * touch事件，当键盘显示时，在按钮区域外点击一次，键盘隐藏，焦点清除
	 */
	@Override  
    public boolean dispatchTouchEvent(MotionEvent event) {  
		// On any touch-down while the reply box is focused, a point outside the send layout's
		// visible rectangle hides the keyboard and clears focus. The event still goes to super, so
		// the touched view receives it.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			//页面评论编辑框
			EditText replyEmailEditText = (EditText)findViewById(R.id.huati_detail_msg_edittext);
			if(replyEmailEditText.hasFocus()){
				Rect rect = new Rect();
				View sendLayout = findViewById(R.id.huati_detail_msg_layout);
				sendLayout.getGlobalVisibleRect(rect);
				//触点在生效矩形外部
				if(!rect.contains((int)event.getX(), (int)event.getY())){
					//隐藏键盘
					InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					inputManager.hideSoftInputFromWindow(replyEmailEditText.getWindowToken(), 0);
					//并取消焦点
					replyEmailEditText.clearFocus();
				}
			}
		}
        return super.dispatchTouchEvent(event);  
    }
	
	/**
	 * 重写创建dialog方法
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Both known ids give a cancelable ProgressDialog that ignores outside touches and differs
		// only in its message; any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case firstKind:
			dialog = new ProgressDialog(this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			//设置dialog内容
			((ProgressDialog) dialog).setMessage(getResources().getString(R.string.xiaozu_huatidetail_huifuing_tip));
			break;
		case secondKind:
			dialog = new ProgressDialog(this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			//设置dialog内容
			((ProgressDialog) dialog).setMessage(getResources().getString(R.string.xiaozu_detail_gethuati_tip));
			break;
		default:
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// onPause and onResume call the matching PublicUtils actions in pairs, so each pause is
		// balanced by a resume call.
		PublicUtils.onPauseAction(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(this);
	}
	
	/**
	 * 大图查看器
	 */
	PicViewerView picViewer = null;
	
	/**
	 * 更新点赞状态
	 */
	private void updateIsLikeFlags(){
		// Runs after every successful page so that each loaded comment's isLike matches likedIds,
		// including comments liked on an earlier visit. If likedIds is null, every flag is set to
		// false.
		PingLunItemBean item = null;
		for(int i=0;i<this.listItemBeans.size();i++){
			item = this.listItemBeans.get(i);
			//检查是否已经对其点赞过
			if(likedIds!=null && likedIds.contains(String.valueOf(item.getId()))){
				item.isLike = true;
			}else{
				item.isLike = false;
			}
		}
	}
	
}
