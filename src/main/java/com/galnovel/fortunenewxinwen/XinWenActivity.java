/*
 * Shows one news item: a list of its parts, a footer with up to three comments, a reply box and a
 * popup menu whose first entry toggles a favorite. The item comes from the "item" extra or is
 * fetched by id. Each XinWenUtils call is given handler, and handleMessage branches on msg.what: 2
 * for the item load, 1 for the comment list, 4 for a reply and 5 for a favorite. showDetail must
 * have run before any comment result is handled, because refreshComments and showCommentTip look
 * their views up in footerView. The per-user favorite id set is read in initViews and written back
 * in onDestroy.
 */
package com.galnovel.fortunenewxinwen;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.ad.ZyyInstAdView;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.HuiFuBean;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PublicPopListWindow;
import com.galnovel.publicutils.views.RoundedImageView;
import com.galnovel.reward.Rewarder;
import com.galnovel.share.ShareFatherActivity;

import java.util.ArrayList;
import java.util.HashSet;

public class XinWenActivity extends ShareFatherActivity implements Handler.Callback {
	
	/**
	 * Dialog ids shared by showDialog, onCreateDialog and removeDialog; sendDialogId covers a
	 * reply in flight and loadDialogId covers fetching an item by id.
	 */
	private final int sendDialogId = 1;
	private final int loadDialogId = 2;
	private Handler handler = null;
	/**
	 * The item on display; null until the intent extra or a message 2 result supplies it, and
	 * showDetail and the message handlers read it without a null check.
	 */
	XinWenItem item = null;
	private LayoutInflater inflater = null;
	/**
	 * Comments shown in the footer; each successful message 1 replaces them all, and addLocalReply
	 * puts a new one in front, so list order decides which comment gets the hot slot.
	 */
	private ArrayList<XWPingLunItemBean> commentItems = null;
	private XinWenDetailListAdapter detailAdapter = null;
	/**
	 * Inflated once in showDetail; being non-null marks the detail as built, and every comment
	 * view is found inside it.
	 */
	private View footerView = null;
	private ViewAllCommentsListener viewAllListener = null;
	/**
	 * Ids, as strings, of the items this user has favorited; shouCang changes it before the server
	 * answers, and message 5 confirms or undoes that change.
	 */
	private HashSet<String> favoriteIds = null;
	
	/**
	 * Written only once a reply succeeds, when it is reset to empty.
	 */
	String pendingReply = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xw_xinwen);
		initViews();
	}
	
	private void initViews(){
		viewAllListener = new ViewAllCommentsListener();
		loadFavorites();
		commentItems = new ArrayList<XWPingLunItemBean>();
		inflater = LayoutInflater.from(this);
		// Created on the UI thread with this activity as its callback, so every result posted to
		// it is handled in handleMessage on that thread.
		handler = new Handler(this);

		TextView titleText = (TextView)findViewById(R.id.public_top_title);
		// Left blank until an item is known; showDetail sets the real title.
		titleText.setText("");
		ImageButton backImage = (ImageButton)findViewById(R.id.public_back_imagebutton);
		backImage.setOnClickListener(new XinWenBackClickListener(this));
		
		Intent i = getIntent();
		item = (XinWenItem)i.getSerializableExtra("item");
		// Defaults to -1, so an intent without this extra never starts a fetch.
		final int xinwenId = i.getIntExtra("onexinwenid", -1);

		// With neither a serialized item nor a positive id, nothing is loaded and the screen stays
		// empty.
		if (item == null){
			if (xinwenId > 0){
				showDialog(loadDialogId);
				// The result arrives as message 2, which removes loadDialogId and calls showDetail
				// when an item comes back.
				XinWenUtils.loadXinWen(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), this, xinwenId, -3, 1, 1, handler);
			}
		}else{
			showDetail();
		}
	}
	
	private void showDetail(){
		ZyyInstAdView.getInstance().showInstAdView(this, getClass().getName());
		// The footerView guard makes the list, footer and reply box get built only once, even if
		// showDetail is reached again.
		if (footerView == null){
			TextView titleText = (TextView)findViewById(R.id.public_top_title);
			titleText.setText(item.zongBiaoTi);
			View menuView = findViewById(R.id.public_menu_view);
			menuView.setVisibility(View.VISIBLE);
			menuView.setOnClickListener(new XinWenReloadClickListener(this));
			detailAdapter = new XinWenDetailListAdapter(this, item.oneItems);
			ListView detailList = (ListView)findViewById(R.id.detail_listview);
			
			footerView = inflater.inflate(R.layout.xw_detail_pinglun, null);
			AdUtils.initZyyAdView(this.getClass().getName(), footerView, this);
			detailList.addFooterView(footerView);
			TextView moreText = (TextView)footerView.findViewById(R.id.more_pinglun);
			// This listener is replaced by viewAllListener as soon as refreshComments runs.
			moreText.setOnClickListener(new XinWenMoreCommentClickListener(this));
			detailList.setAdapter(detailAdapter);
			initReplyBox();
			
			// The comment list arrives as message 1 and fills the footer.
			XinWenUtils.getPingLuns(item.id, 1, handler, -1);
		}
	}
	
	private void loadFavorites(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The key is per user: for user id 42 it becomes "xw_shoucang_key42".
		StringBuffer keyStb = new StringBuffer("xw_shoucang_key");
		keyStb.append(UserInfoUtils.sUserInfo.getUserId());
		favoriteIds = PublicUtils.getPreStringSet(sp, keyStb.toString());
	}
	
	private void saveFavorites(){
		StringBuffer keyStb = new StringBuffer("xw_shoucang_key");
		keyStb.append(UserInfoUtils.sUserInfo.getUserId());
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (favoriteIds != null){
			PublicUtils.setPreStringSet(sp, keyStb.toString(), favoriteIds);
		}
	}
	
	/**
	 * The first entry reads as remove-favorite when the current id is in favoriteIds and as
	 * add-favorite otherwise; XinWenActionClickListener receives the chosen entry.
	 */
	final void showMenu(){
		View menuHelperView = findViewById(R.id.public_menu_helper);
		ArrayList<String> menuNames = new ArrayList<String>();
		if (favoriteIds.contains(String.valueOf(item.id))){
			menuNames.add(getResources().getString(R.string.xinwen_quxiaoshoucang));
		}else{
			menuNames.add(getResources().getString(R.string.xinwen_shoucang));
		}
		menuNames.add(getResources().getString(R.string.xinwen_fenxiang));
		PublicPopListWindow menuWindow = new PublicPopListWindow(this, menuHelperView, menuNames, new XinWenActionClickListener(this));
		menuWindow.show();
	}
	
	final void shouCang(int itemId){
		// isShouCanging stays true until message 5 clears it, so taps while a request is pending
		// do nothing.
		if (!item.isShouCanging){
			String idStr = String.valueOf(itemId);
			if (!favoriteIds.contains(idStr)){
				if (favoriteIds.size() == 500){
					favoriteIds.remove(0);
				}
				// The local set changes at once; the true or false passed on says whether this is
				// an add or a remove, and handleFavoriteResult undoes the change if the server
				// fails.
				favoriteIds.add(idStr);
				XinWenUtils.shouCang(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), itemId, true, handler);
			}else{
				favoriteIds.remove(idStr);
				XinWenUtils.shouCang(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), itemId, false, handler);
			}
			item.isShouCanging = true;
		}
	}
	
	private void initReplyBox(){
		EditText replyEdittext = (EditText)findViewById(R.id.msg_edittext);
		replyEdittext.setTag(null);
		replyEdittext.setOnFocusChangeListener(new XinWenCommentFocusListener(this, replyEdittext));
		Button sendBt = (Button)findViewById(R.id.send_msg);
		sendBt.setOnClickListener(new XinWenSubmitClickListener(this));
	}
	
	/**
	 * Rejects text that PublicUtils.basicDetect refuses and text over 500 characters, keeping
	 * focus in the box; a 501-character reply shows the too-long tip formatted with 500.
	 */
	final void sendReply(){
		EditText replyEdittext = (EditText)findViewById(R.id.msg_edittext);
		String content = replyEdittext.getText().toString();
		if (!PublicUtils.basicDetect(content)){
			PublicUtils.toastInfo(this, R.string.xinwen_sendmsg_nulltip);
			replyEdittext.requestFocus();
		}else if(content.length() > 500){
			PublicUtils.toastInfo(this, String.format(getResources().getString(R.string.xinwen_sendmsg_toolongtip), 500));
			replyEdittext.requestFocus();
		}else{
			// The result arrives as message 4, which removes the send dialog in every case.
			XinWenUtils.huifu(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), item.id, -1, content, handler);
			
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only while the box holds focus, then focus is dropped before
			// the progress dialog appears.
			if (replyEdittext.hasFocus()) {
				imm.hideSoftInputFromWindow(replyEdittext.getWindowToken(), 0);
			}
			replyEdittext.clearFocus();
			
			showDialog(sendDialogId);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		switch(id){
		case sendDialogId:
			dialog = new ProgressDialog(this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			String tip = getResources().getString(R.string.xinwen_huifuing_tip);
			dialog.setMessage(tip);
			break;
		case loadDialogId:
			dialog = new ProgressDialog(this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage(getResources().getString(R.string.xw_loading_onexw));
			break;
		}
		return dialog;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Status "3" means success; "-1" and "-2" show the network and parse tips, and any other
		// status toasts the server's own text.
		if (msg.what == 4){
			HuiFuBean hb = (HuiFuBean)msg.obj;
			if ("-1".equals(hb.getStatus())){
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			}else if ("-2".equals(hb.getStatus())){
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			}else if ("3".equals(hb.getStatus())){
				PublicUtils.toastInfo(this, R.string.xinwen_huifusuc_tip);
				// A local copy is added only when no comments were loaded, so the empty tip gives
				// way to the new reply; if comments already exist, the footer is left unchanged.
				if (commentItems.size() == 0){
					addLocalReply(hb);
				}
				pendingReply = "";
				Rewarder.getInstance().reward(4, item.id);
			}else{
				PublicUtils.toastInfo(this, hb.getStatusInfo());
			}
			removeDialog(sendDialogId);
		}else if (msg.what == 1){
			XWPingLunBean plb = (XWPingLunBean)msg.obj;
			if ("-1".equals(plb.getStatus())){
				showCommentTip(R.string.public_neterror_tip);
			}else if ("-2".equals(plb.getStatus())){
				showCommentTip(R.string.public_analyzeerror_tip);
			}else if ("4".equals(plb.getStatus())){
				showCommentTip(R.string.xinwen_detail_pinglun_notip);
			}else if("3".equals(plb.getStatus())){
				// The list is replaced rather than appended to, so a repeated fetch never shows a
				// comment twice.
				commentItems.clear();
				commentItems.addAll(plb.getItemBeans());
				refreshComments();
			}else{
				showCommentTip(R.string.public_unknownerror_tip);
			}
		}else if (msg.what == 5){
			XWShouCangBean bean = (XWShouCangBean)msg.obj;
			// The pending flag clears first, so any outcome allows the next favorite tap.
			item.isShouCanging = false;
			if ("-1".equals(bean.getStatus())){
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
				handleFavoriteResult(bean);
			}else if ("-2".equals(bean.getStatus())){
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
				handleFavoriteResult(bean);
			}else if ("3".equals(bean.getStatus())){
				if (bean.isGoToShouCang()){
					favoriteIds.add(String.valueOf(bean.getTalkId()));
				}else{
					favoriteIds.remove(String.valueOf(bean.getTalkId()));
				}
			}else if (!"4".equals(bean.getStatus())){
				handleFavoriteResult(bean);
			}
		}else if (msg.what == 2){
			XinWenList xwList = (XinWenList)msg.obj;
			if ("-1".equals(xwList.getStatus())){
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			}else if ("-2".equals(xwList.getStatus())){
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			}else if ("1".equals(xwList.getStatus())){
				if (xwList.itemBeans.size() > 0){
					item = xwList.itemBeans.get(0);
					showDetail();
				}else{
					PublicUtils.toastInfo(this, R.string.xw_noonexw);
				}
			}else if ("0".equals(xwList.getStatus())){
				if (!xwList.isBenDi){
					PublicUtils.toastInfo(this, R.string.xw_noonexw);
				}
			}else{
				if (!xwList.isBenDi){
					PublicUtils.toastInfo(this, xwList.getStatusInfo());
				}
			}
			// The loading dialog is removed after every outcome.
			removeDialog(loadDialogId);
		}
		
		return false;
	}
	
	/**
	 * Undoes the change shouCang made: a failed add (isGoToShouCang true) removes the id, and a
	 * failed remove puts it back.
	 */
	private void handleFavoriteResult(XWShouCangBean bean){
		if (!bean.isGoToShouCang()){
			favoriteIds.add(String.valueOf(bean.getTalkId()));
		}else{
			favoriteIds.remove(String.valueOf(bean.getTalkId()));
		}
	}
	
	private void addLocalReply(HuiFuBean hb){
		XWPingLunItemBean b = new XWPingLunItemBean();
		b.setContent(hb.getContent());
		b.processContent();
		StringBuffer authorPic = new StringBuffer("http://");
		authorPic.append(HttpUtils.sDomainName).append("/").append(UserInfoUtils.sUserInfo.getFace());
		b.setAuthorPic(authorPic.toString());
		// Stored in seconds, the unit passed to getPrettyTimeForPHPSimple on the next line.
		b.setAddTime(System.currentTimeMillis()/1000);
		String timeStr = PublicUtils.getPrettyTimeForPHPSimple(b.getAddTime());
		b.setAddTimeStr(timeStr);
		b.setLikeIt(0);
		b.setUserName(UserInfoUtils.sUserInfo.getName());
		b.setUserId(UserInfoUtils.sUserInfo.getUserId());
		b.levelId = UserInfoUtils.sUserInfo.getLevel();
		b.levelName = UserInfoUtils.sUserInfo.getLevelName();
		// Inserted at index 0 so it takes the hot slot.
		commentItems.add(0, b);
		refreshComments();
	}
	
	/**
	 * Resets the footer to the list layout with more hidden, then fills slots by count: one
	 * comment shows item01; two show item01 and item02; three or more fill all three and, above
	 * three, show more_pinglun. With 5 comments the first gets type 0 and the hot label, the next
	 * two get type 2, and more is shown. Every slot opens the all-comments screen.
	 */
	private void refreshComments(){
		int size = commentItems.size();
		View pLayout = footerView.findViewById(R.id.pinglun_layout);
		View notip = footerView.findViewById(R.id.tip_textview);
		pLayout.setVisibility(View.VISIBLE);
		notip.setVisibility(View.GONE);
		View hotItem = footerView.findViewById(R.id.item01);
		View commonItem = footerView.findViewById(R.id.item02);
		View commonItem02 = footerView.findViewById(R.id.item03);
		TextView moreTv = (TextView)footerView.findViewById(R.id.more_pinglun);
		moreTv.setVisibility(View.GONE);
		hotItem.setOnClickListener(viewAllListener);
		commonItem.setOnClickListener(viewAllListener);
		commonItem02.setOnClickListener(viewAllListener);
		moreTv.setOnClickListener(viewAllListener);
		if (size == 0){
			showCommentTip(R.string.xinwen_detail_pinglun_notip);
			pLayout.setVisibility(View.GONE);
			notip.setVisibility(View.VISIBLE);
		}else if (size == 1){
			hotItem.setVisibility(View.VISIBLE);
			commonItem.setVisibility(View.GONE);
			commonItem02.setVisibility(View.GONE);
			XWPingLunItemBean b01 = commentItems.get(0);
			b01.setItemType(0);
			bindCommentView(hotItem, b01);
		}else if (size == 2){
			hotItem.setVisibility(View.VISIBLE);
			commonItem.setVisibility(View.VISIBLE);
			commonItem02.setVisibility(View.GONE);
			XWPingLunItemBean b01 = commentItems.get(0);
			XWPingLunItemBean b02 = commentItems.get(1);
			b01.setItemType(0);
			b02.setItemType(2);
			bindCommentView(hotItem, b01);
			bindCommentView(commonItem, b02);
		}else if (size >= 3){
			hotItem.setVisibility(View.VISIBLE);
			commonItem.setVisibility(View.VISIBLE);
			commonItem02.setVisibility(View.VISIBLE);
			XWPingLunItemBean b01 = commentItems.get(0);
			XWPingLunItemBean b02 = commentItems.get(1);
			XWPingLunItemBean b03 = commentItems.get(2);
			b01.setItemType(0);
			b02.setItemType(2);
			b03.setItemType(2);
			bindCommentView(hotItem, b01);
			bindCommentView(commonItem, b02);
			bindCommentView(commonItem02, b03);
			if (size > 3){
				moreTv.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void bindCommentView(View v, XWPingLunItemBean b){
		TextView typeTv = (TextView)v.findViewById(R.id.pinglun_type);		
		TextView zanTv = (TextView)v.findViewById(R.id.pinglun_zantip);
		TextView nameTv = (TextView)v.findViewById(R.id.pinglun_authorname);
		TextView timeTv = (TextView)v.findViewById(R.id.pinglun_time);
		TextView contentTv = (TextView)v.findViewById(R.id.pinglun_content);
		RoundedImageView authorImage = (RoundedImageView)v.findViewById(R.id.pinglun_imageview);
		TextView levelTv = (TextView)v.findViewById(R.id.level_tip);
		TextView levelNameTv = (TextView)v.findViewById(R.id.levelname_tip);
		
		View pingluXingBiLayout = v.findViewById(R.id.reward_layout);
		TextView pinglunXingBiTv = (TextView)v.findViewById(R.id.reward_textview);
		ImageView zanImageView = (ImageView)v.findViewById(R.id.zan_imageview);
		// The reward line appears only for a positive rewardMoney; zero or less hides it.
		if (b.rewardMoney > 0){
			pingluXingBiLayout.setVisibility(View.VISIBLE);
			StringBuffer xingStb = new StringBuffer(String.format(PublicUtils.sCurrentContext.getResources().getString(R.string.xinwen_pinglunxingbi_tip), b.rewardMoney));
			pinglunXingBiTv.setText(xingStb.toString());
		}else{
			pingluXingBiLayout.setVisibility(View.GONE);
		}
		StringBuffer zanStb = new StringBuffer(String.format(getResources().getString(R.string.xinwen_detail_pinglun_zan), b.getLikeIt()));
		zanTv.setText(zanStb.toString());
		
		// The icon and color are reset on every bind because the three slot views are reused
		// across refreshes.
		zanImageView.setBackgroundResource(R.drawable.xw_detail_zan_icon);
		zanTv.setTextColor(getResources().getColor(R.color.xw_detail_pinglunotherinfo_color));
		// Type 0, set for the first comment in refreshComments, is the only type that shows the
		// hot label.
		if (b.getItemType() == 0){
			typeTv.setVisibility(View.VISIBLE);
			typeTv.setText(R.string.xinwen_detail_pinglunhot_tip);
		}else{
			typeTv.setVisibility(View.GONE);
		}		
		nameTv.setText(b.getUserName());
		StringBuffer levelStb = new StringBuffer(String.format(this.getResources().getString(R.string.xinwen_detail_level_tip), b.levelId));
		levelTv.setText(levelStb.toString());
		levelNameTv.setText(b.levelName);
		timeTv.setText(b.getAddTimeStr());
		contentTv.setText(b.getBuilder());
		String picPath = b.getAuthorPic();
		// loadDrawable returns a drawable now or null, and null shows the placeholder; authorImage
		// is also handed to XinWenAvatarImageCallback.
		if (b.getAuthorPic() != null){
			Drawable drawable = PublicUtils.getImageLoader(this).loadDrawable(0, b.getAuthorPic(), new XinWenAvatarImageCallback(this, authorImage), true, picPath);
			if (drawable == null){
				authorImage.setImageResource(R.drawable.public_noauthorpic_icon);
			}else{
				authorImage.setImageDrawable(drawable);
			}
		}else{
			authorImage.setImageResource(R.drawable.public_noauthorpic_icon);
		}
	}
	
	/**
	 * Swaps the comment slots for a single message; refreshComments turns the slots back on.
	 */
	private void showCommentTip(int resId){
		View pLayout = footerView.findViewById(R.id.pinglun_layout);
		TextView notip = (TextView)footerView.findViewById(R.id.tip_textview);
		pLayout.setVisibility(View.GONE);
		notip.setVisibility(View.VISIBLE);
		notip.setText(resId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			EditText replyEdittext = (EditText)findViewById(R.id.msg_edittext);
			if (replyEdittext != null){
				if(replyEdittext.isFocused()){
					replyEdittext.clearFocus();
					// Returning without calling super means this press only drops focus from the
					// reply box, and the screen stays open.
					return false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Writes the favorite set under the same per-user key loadFavorites read.
		saveFavorites();
		if (detailAdapter != null){
			// Null when showDetail never ran, so there is then nothing to release.
			detailAdapter.recycle();
		}
	}

	/**
	 * Opens XWAllPingLunActivity with the current item under "item", the key this activity also
	 * reads; refreshComments attaches it to the three slots and the more text.
	 */
	class ViewAllCommentsListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			Intent commentsIntent = new Intent();
			commentsIntent.setClass(XinWenActivity.this, XWAllPingLunActivity.class);
			commentsIntent.putExtra("item", item);
			startActivity(commentsIntent);
		}
		
	}
}
