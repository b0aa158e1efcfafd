/*
 * Shows a pull-to-refresh list of groups and lets the user follow or unfollow each one, with all
 * work routed as messages through one Handler created on the main thread. Messages with what 0
 * carry a FenZuBean load result, what 1 carries a FenZuItemBean whose follow state should flip,
 * and what 2 carries the GuanZhuBean reply to that request. Loaded items are merged into
 * fenZuItemBeans, the list instance handed to the adapter, and each change is followed by
 * notifyDataSetChanged. On back, the followed items go back to the caller, but only if a follow
 * request was sent.
 */
package com.galnovel.xiaozu;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.LoadingView;
import com.galnovel.publicutils.views.LoadingViewHelper;
import com.galnovel.publicutils.views.PullToRefreshView;
import com.galnovel.xiaozu.adapter.AllFenZuListAdapter;
import com.galnovel.xiaozu.beans.FenZuBean;
import com.galnovel.xiaozu.beans.FenZuItemBean;
import com.galnovel.xiaozu.beans.GuanZhuBean;
import com.galnovel.xiaozu.utils.XiaoZuUtils;

import java.util.ArrayList;

/**
 * 所有分组列表界面
 */
@Deprecated
public class GengDuoXiaoZuActivity extends FatherActivity implements Handler.Callback,
		LoadingViewHelper, PullToRefreshView.OnHeaderRefreshListener {
	private PullToRefreshView refreshView;
	private Handler handler = null;
	/**
	 * Dialog ids shared by showDialog, removeDialog and onCreateDialog, so the two values must
	 * stay distinct.
	 */
	private final int guanZhuDialogId = 0;
	private final int quxiaoGuanZhuDialogId = 1;
	private ListView listView = null;
	private AllFenZuListAdapter adapter = null;
	/* 分组列表 */
	public ArrayList<FenZuItemBean> fenZuItemBeans = null;
	/* 关注列表是否有改变 */
	private boolean guanZhuChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xiaozu_allxiaozu);
		initViews();
	}

	/**
	 * The list starts hidden behind the loading view and is revealed only by showList after a load
	 * result with status "3".
	 */
	private void initViews() {
		LoadingView loadingView = (LoadingView) findViewById(R.id.fenzu_loading);
		loadingView.setHelper(this);
		/* 标题 */
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.xiaozu_allfenzu_title);
		/* 发帖按钮 */
		Button fatieAction = (Button) findViewById(R.id.action_button);
		fatieAction.setVisibility(View.GONE);
		fatieAction.setText(R.string.xiaozu_fatieaction_tip);
		/* 返回按钮 */
		ImageButton backButton = (ImageButton) findViewById(R.id.back_imagebutton);
		backButton.setOnClickListener(new GengDuoXiaoZuClickListener(this));
		/* 处理消息 */
		handler = new Handler(this);
		/* 初始化分组列表 */
		fenZuItemBeans = new ArrayList<FenZuItemBean>();
		/* 下拉刷新控件 */
		refreshView = (PullToRefreshView) findViewById(R.id.fenzu_pullview);
		/* 只能下拉刷新 */
		refreshView.pullDownOnly();
		/* 设置事件监听器 */
		refreshView.setOnHeaderRefreshListener(this);
		/* 初始化适配器 */
		listView = (ListView) findViewById(R.id.fenzu_listview);
		// The adapter receives the same list instance and handler, so mergeItems and setGuanZhu
		// change what it shows once it is notified.
		adapter = new AllFenZuListAdapter(this, fenZuItemBeans, listView,
				handler);
		listView.setAdapter(adapter);
		/* 隐藏列表 */
		listView.setVisibility(View.GONE);
		/* 显示Loading */
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示列表并通知适配器更新数据
	 */
	private void showList() {
		LoadingView loadingView = (LoadingView) findViewById(R.id.fenzu_loading);
		ListView listView = (ListView) findViewById(R.id.fenzu_listview);
		listView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		/* 通知适配器 */
		adapter.notifyDataSetChanged();
	}

	@Override
	public void loadAction() {
	}

	@Override
	public boolean handleMessage(Message message) {
		/* 刷新列表 */
		if (message.what == 0) {
			// Status "-1" is a network error, "3" merges the items, and "1" or "0" means the login
			// must be redone; any other status changes nothing here except the refresh check
			// below.
			FenZuBean fenZuBean = (FenZuBean) (message.obj);
			/* 网络错误 */
			if ("-1".equals(fenZuBean.getStatus())) {
				/* 显示错误信息 */
				showErrorTip(R.string.public_neterror_tip);
			}
			/* 刷新成功 */
			else if ("3".equals(fenZuBean.getStatus())) {
				/* 合并Item列表 */
				mergeItems(fenZuBean.getItemBeans());
				/* 显示列表 */
				showList();
			}
			/* 需要重新登陆授权 */
			else if ("1".equals(fenZuBean.getStatus())
					|| "0".equals(fenZuBean.getStatus())) {
				/* 登陆安全处理 */
				if ("".equals(UserInfoUtils.sUserInfo.getAuthCode())) {
					// An empty auth code is treated as never logged in; a non-empty one means the
					// saved login was rejected.
					showErrorTip(R.string.login_notlogin_tip);
				} else {
					showErrorTip(R.string.login_forsafe_tip);
				}
				/* 登陆授权失败处理 */
				LoginUtils.authFailAction(this, 2);
			}
			/* 判断是否需要停止刷新动画 */
			if (fenZuBean.getRefreshType() == 2) {
				// This runs for every status, so a failed pull-down still ends the header
				// animation when the refresh type is 2.
				this.refreshView.onHeaderRefreshComplete();
			}
		}
		/* 关注事件处理 */
		else if (message.what == 1) {
			// guanZhu 0 means not yet followed, so a follow request is sent; any other value sends
			// an unfollow. guanZhuChanged is set when the request goes out, not when it succeeds.
			FenZuItemBean fenZuItemBean = (FenZuItemBean) message.obj;
			/* 如果是关注操作则显示关注对话框 */
			if (fenZuItemBean.getGuanZhu() == 0) {
				showDialog(guanZhuDialogId);
			}
			/* 否则显示取消关注对话框 */
			else {
				showDialog(quxiaoGuanZhuDialogId);
			}
			/* 进行关注或取消关注操作 */
			XiaoZuUtils.guanZhuAction(UserInfoUtils.sUserInfo.getUserId(),
					fenZuItemBean.getId(),
					UserInfoUtils.sUserInfo.getAuthCode(), handler);
			/* 关注列表改变 */
			this.guanZhuChanged = true;
		}
		/* 关注、取消关注结果处理 */
		else if (message.what == 2) {
			GuanZhuBean guanZhuBean = (GuanZhuBean) message.obj;
			// The item's guanZhu is read before it is updated below, so it still holds the value
			// checked in the what 1 branch and the matching progress dialog is removed.
			FenZuItemBean fenZuItemBean = this.findItemById(guanZhuBean
					.getFenzuId());
			/* 如果是关注操作则取消显示关注对话框 */
			if (fenZuItemBean.getGuanZhu() == 0) {
				removeDialog(guanZhuDialogId);
			}
			/* 否则取消显示取消关注对话框 */
			else {
				removeDialog(quxiaoGuanZhuDialogId);
			}
			/* 网络错误 */
			if ("-1".equals(guanZhuBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			}
			/* 关注成功 */
			else if ("3".equals(guanZhuBean.getStatus())) {
				// Only status "3" sets 1 and only "4" sets 0; for "-1" or any other status the
				// flag stays as it was, and other statuses toast the server's status text.
				fenZuItemBean.setGuanZhu(1);
			}
			/* 取消关注成功 */
			else if ("4".equals(guanZhuBean.getStatus())) {
				fenZuItemBean.setGuanZhu(0);
			}
			/* 其他 */
			else {
				PublicUtils.toastInfo(this, guanZhuBean.getStatusInfo());
			}
			/* 通知适配器更新数据 */
			adapter.notifyDataSetChanged();
		}
		return false;
	}

	/**
	 * 通过Id找到对应的分组Item，找不到时返回null
	 * 
	 * @param id
	 * @return
	 */
	private FenZuItemBean findItemById(int id) {
		// Linear scan that returns the first item with a matching id.
		int i;
		FenZuItemBean fenZuItemBean = null;
		for (i = 0; i < this.fenZuItemBeans.size(); i++) {
			fenZuItemBean = this.fenZuItemBeans.get(i);
			if (fenZuItemBean.getId() == id) {
				return fenZuItemBean;
			}
		}
		return null;
	}

	/**
	 * 将List合并放入FenZuItems中
	 * 
	 * @param items
	 */
	private void mergeItems(ArrayList<FenZuItemBean> items) {
		// contains relies on FenZuItemBean equality, so items already present are skipped and the
		// existing objects keep their follow state. New items are appended in order: existing [A,
		// B] plus incoming [B, C] gives [A, B, C].
		FenZuItemBean fenZuItemBean = null;
		for (int i = 0; i < items.size(); i++) {
			fenZuItemBean = items.get(i);
			if (this.fenZuItemBeans.contains(fenZuItemBean) == false) {
				this.fenZuItemBeans.add(fenZuItemBean);
			}
		}
	}

	/**
	 * 显示错误信息
	 * 
	 * @param errorId
	 */
	private void showErrorTip(int errorId) {
		/* 如果Item列表为空，Loading显示错误信息 */
		if (this.fenZuItemBeans != null && this.fenZuItemBeans.size() == 0) {
			// With no items loaded the list is still hidden, so the error is shown inside the
			// loading view; once items exist a toast is used so the list stays visible.
			LoadingView loadingView = (LoadingView) findViewById(R.id.fenzu_loading);
			loadingView.errorTip();
		} else {
			/* 如果Item列表不为空，Toast显示错误信息 */
			PublicUtils.toastInfo(this, errorId);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case guanZhuDialogId:
			// Progress dialogs cannot be closed by an outside touch; they go away only through
			// removeDialog when the what 2 reply arrives.
			dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(getResources().getString(
					R.string.xiaozu_guanzhuaction_tip));
			break;
		case quxiaoGuanZhuDialogId:
			dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(getResources().getString(
					R.string.xiaozu_quxiaoguanzhuaction_tip));
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down finishes with a result and returns false; every other key event goes to
		// the superclass.
		boolean returnValue = false;
		/* 返回键处理 */
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finishWithResult();
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	final void finishWithResult() {
		/* 关注的分组列表 */
		ArrayList<FenZuItemBean> fenZuItemBeans = new ArrayList<FenZuItemBean>();
		/* 获取关注的分组 */
		FenZuItemBean fenZuItemBean = null;
		// Collects the items whose guanZhu is non-zero, that is, the followed groups.
		for (int i = 0; i < this.fenZuItemBeans.size(); i++) {
			fenZuItemBean = this.fenZuItemBeans.get(i);
			if (fenZuItemBean.getGuanZhu() != 0) {
				fenZuItemBeans.add(fenZuItemBean);
			}
		}
		/* 返回关注变化消息 */
		Intent intent = this.getIntent();
		// The launching intent is reused, so its own extras go back with it. "guanzhus" is added
		// only after a follow request, which lets the caller tell a change from no change even
		// though RESULT_OK is always set.
		if (this.guanZhuChanged) {
			intent.putExtra("guanzhus", fenZuItemBeans);
		}
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PublicUtils.onPauseAction(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(this);
	}

	@Override
	protected void onDestroy() {
		// Releases the adapter's resources once the activity is destroyed.
		super.onDestroy();
		/* 回收资源 */
		adapter.recycle();
	}
}
