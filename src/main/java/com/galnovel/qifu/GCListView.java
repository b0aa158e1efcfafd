/*
 * Shows a paged, pull-to-refresh list of QiFuItem wishes and carries out the -1 and -2 actions,
 * which raise an item's jiaChiNum or zhuFuNum. Each list request goes through QiFuUtils.loadQiFu
 * with refresh type 1 (full reload), 2 (header pull) or 3 (footer pull), and its QiFuList result
 * comes back on mHandler as what 2. Messages with what -1 or -2 carry an item to act on, and the
 * action result comes back as what 3. listItemBeans is the one list the adapter shows, so each
 * change to it is followed by notifyDataSetChanged.
 */
package com.galnovel.qifu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.LoadingViewHelper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 祈福列表
 */
public class GCListView extends LinearLayout implements Handler.Callback, LoadingViewHelper,
											QFPullToRefreshView.OnFooterRefreshListener,QFPullToRefreshView.OnHeaderRefreshListener{
	//分页,默认第1页
	private int page = 1;
	Context context = null;
	//数据是否已经启动加载
	private boolean started = false;
	//类型
	private int categoryId = 0;
	public Handler mHandler = null;
	//排序方式
	private int sortType = 0; 
	//祈愿ID
	private int qiXianId = 0;
	//筛选类型
	private int typeFilter = 0;
	//筛选状态
	private int statusFilter = 0;
	//搜索关键字
	private String keyword = "";
	//已加持、祝福过的愿望ID和类型。格式为：ID-TYPE
	HashSet<String> recordedActions = null;
	private ListView listView = null;
	private GCListAdapter adapter = null;
	//是否已经初始化过了
	private boolean initialized = false;
	/**
	 * Handed to the adapter in init; this class only clears, fills and edits this same list object
	 * and never assigns a new one.
	 */
	public ArrayList<QiFuItem> listItemBeans = null;
	//下拉刷新控件
	private QFPullToRefreshView refreshView;
	//弹出层
	private ProgressDialog progressDialog = null;
	
	public GCListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public GCListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public GCListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * All three constructors call this, and the initialized flag turns any later call into a
	 * no-op. It starts the background record preload, inflates the page into this view, and
	 * registers this object as the loading view's helper, whose loadAction reruns reLoad.
	 */
	private void init(){
		if(initialized){
			return;
		}
		initialized = true;
		startPreload();
		mHandler = new Handler(this);
		View gcPage = LayoutInflater.from(context).inflate(R.layout.qf_list_page, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(gcPage, layoutParams );
		((GCLoadingView)findViewById(R.id.detail_loading)).setHelper(this);
		
		listItemBeans = new ArrayList<QiFuItem>();
		
		refreshView = (QFPullToRefreshView)findViewById(R.id.detail_pullview);
		refreshView.getmHeaderView().setBackgroundColor(getResources().getColor(R.color.public_transparent));
		refreshView.getmFooterView().setBackgroundColor(getResources().getColor(R.color.public_transparent));
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView = (ListView)findViewById(R.id.detail_listview);
		adapter = new GCListAdapter(context, listItemBeans, mHandler);
		listView.setAdapter(adapter);
		gcPage.setVisibility(View.VISIBLE);
		refreshView.setVisibility(View.GONE);
	}
	
	/**
	 * 重新加载
	 * @param categoryId
	 * @param sortType
	 * @param qiXianId
	 * @param typeFilter
	 * @param statusFilter
	 */
	public void reLoad(int categoryId,int sortType, int qiXianId, int typeFilter, int statusFilter){
		// Stores the new filters but keeps the current keyword, empties the list so
		// refreshVisibility shows the loading view, then requests page 1 with refresh type 1; the
		// answer arrives later in handleMessage.
		this.categoryId = categoryId;
		this.sortType = sortType;
		this.qiXianId = qiXianId;
		this.typeFilter = typeFilter;
		this.statusFilter = statusFilter;
		listItemBeans.clear();
		refreshVisibility();
		showLoading();
		page = 1;
		QiFuUtils.loadQiFu(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), context, this.categoryId, page, 1, false, mHandler,0, this.typeFilter, this.statusFilter, this.keyword);
	}
	
	/**
	 * 初始化,直接开始继续该tab的数据加载
	 * @param categoryId
	 * @param sortType
	 * @param qiXianId
	 * @param typeFilter
	 * @param statusFilter
	 * @param keyword
	 * @param isRefresh
	 */
	public void begainInit(int categoryId,int sortType, int qiXianId, int typeFilter, int statusFilter, String keyword, boolean isRefresh){
		this.categoryId = categoryId;
		this.sortType = sortType;
		this.qiXianId = qiXianId;
		this.typeFilter = typeFilter;
		this.statusFilter = statusFilter;
		this.keyword = keyword;
		// Only the first call sends a request, using the current page; later calls just update the
		// stored filters for the next reload or pull.
		if(!started){
			QiFuUtils.loadQiFu(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), context, this.categoryId, page, 1, isRefresh, mHandler,0, this.typeFilter, this.statusFilter, this.keyword);
			started = true;
		}
	}
	
	private void showLoading(){
		((GCLoadingView)findViewById(R.id.detail_loading)).toLoadingUI();
	}
	
	private void refreshVisibility(){
		View listPage = findViewById(R.id.detail_pullview);
		View loadingView = findViewById(R.id.detail_loading);
		if(listItemBeans.size() > 0){
			listPage.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}else{
			listPage.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		}
	}
	
	private void showErrorRes(int messageId){
		// With nothing listed, the message replaces the spinner inside the loading view; with
		// items listed, the list stays and the message is shown as a toast.
		if(listItemBeans!=null && listItemBeans.size()==0){
			((GCLoadingView)findViewById(R.id.detail_loading)).errorTip(messageId);
		}else{
			PublicUtils.toastInfo(context, messageId);
		}	
	}
	
	private void showErrorMessage(String message){
		if(listItemBeans!=null && listItemBeans.size()==0){
			((GCLoadingView)findViewById(R.id.detail_loading)).errorTip(message);
		}else{
			PublicUtils.toastInfo(context, message);
		}	
	}
	
	/**
	 * 重试
	 */
	@Override
	public void loadAction() {
		reLoad(categoryId, sortType, qiXianId, typeFilter, statusFilter);
	}
	
	/**
	 * 刷首页
	 */
	@Override
	public void onHeaderRefresh(QFPullToRefreshView view) {
		// A header pull restarts at page 1 with refresh type 2, so a success replaces the whole
		// list and leaves page at 2; after three pages were loaded (page 4), pulling down makes
		// the next footer load ask for page 2 again.
		page = 1;
		QiFuUtils.loadQiFu(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), context, categoryId, page, 2, false, mHandler ,0,typeFilter, statusFilter, keyword);
	}
		
	@Override
	public boolean handleMessage(Message msg) {
		// The status string picks the branch: -1 network error, 3 rows returned, 2 no rows, 1
		// failed authentication, anything else a server message.
		if(msg.what == 2){
			QiFuList retBean = (QiFuList)msg.obj;
			if("-1".equals(retBean.getStatus())){
                showErrorRes(R.string.public_neterror_tip);
			}else if("3".equals(retBean.getStatus())){
				// page advances only here, so a failed or empty footer load asks for the same page
				// again next time.
				page += 1;
				if(2 == retBean.getRefreshType()){
					listItemBeans.clear();
					listItemBeans.addAll(retBean.itemBeans);
				}else{
					mergeItems(retBean.itemBeans);
				}
				// Paired with pullDownOnly in the empty branch; a page that has rows calls
				// draggable(true) again.
				refreshView.draggable(true);
				refreshVisibility();
				adapter.notifyDataSetChanged();
			}else if("2".equals(retBean.getStatus())){
				// A header pull that returns no rows clears the list first, so it shows qf_no in
				// the loading view; an empty footer load with rows already listed shows qf_nomore
				// as a toast.
				if(2 == retBean.getRefreshType()){
					listItemBeans.clear();
				}
				if(listItemBeans!=null && listItemBeans.size()==0){
					showErrorRes(R.string.qf_no);
				}else if(listItemBeans!=null && listItemBeans.size()>0){
					showErrorRes(R.string.qf_nomore);
				}
				refreshVisibility();
				refreshView.pullDownOnly();
			}else if("1".equals(retBean.getStatus())){
				// The cast needs this view to be built with an Activity context; any other context
				// makes it throw ClassCastException.
				LoginUtils.authFailAction((Activity)context,0);
			}else{
 				showErrorMessage(retBean.getStatusInfo());
			}
			// The header or footer spinner is stopped whatever the status; refresh type 1 has no
			// spinner to stop.
			if(2 == retBean.getRefreshType()){
				refreshView.onHeaderRefreshComplete();
			}else if(3 == retBean.getRefreshType()){
				refreshView.onFooterRefreshComplete();
			}
		}else if(msg.what == -1 || msg.what == -2){
			QiFuItem itemBean = (QiFuItem)msg.obj;
			doAction(msg.what, itemBean);
		}else if(msg.what == 3){
			QiFuDo doBean = (QiFuDo)msg.obj;
			// Closes the dialog that doAction opened before any branch runs, so it goes away on
			// every outcome.
			hideProgress();
			if("-1".equals(doBean.getStatus())){
                PublicUtils.toastInfo(context, R.string.public_neterror_tip);
			}else if("-2".equals(doBean.getStatus())){
                PublicUtils.toastInfo(context, R.string.public_analyzeerror_tip);
			}else if("3".equals(doBean.getStatus())){
				StringBuffer buffer = new StringBuffer();
				// Joins item id and action type with a dash, so action -1 on item 42 gives 42--1;
				// doAction builds the same form to check for repeats.
				buffer.append(doBean.itemId).append("-").append(doBean.doType);
				if(!recordedActions.contains(buffer.toString())){
					// The set is capped at 500 keys: at 500, one key is removed before adding, the
					// first the HashSet iterator returns, which is not necessarily the oldest.
					if(recordedActions.size() == 500){
						recordedActions.remove(recordedActions.iterator().next());
					}
					recordedActions.add(buffer.toString());
					persistRecords();
				}
				// Only the first item with a matching id gets its count raised locally, so the new
				// count shows without reloading the list.
				for (int i = 0; i < listItemBeans.size(); i++) {
					QiFuItem element = listItemBeans.get(i);
					if(element.id == doBean.itemId){
						if(doBean.doType == -1){
							element.jiaChiNum ++;
						}else if(doBean.doType == -2){
							element.zhuFuNum ++;
						}
						break;
					}
				}
				if(doBean.doType == -1){
	                PublicUtils.toastInfo(context, R.string.qf_jiachisuc_tip);
				}else if(doBean.doType == -2){
	                PublicUtils.toastInfo(context, R.string.qf_qifusuc_tip);
				}
				adapter.notifyDataSetChanged();
			}else{
				PublicUtils.toastInfo(context, doBean.getStatusInfo());
			}
		}
		// Returning false also lets the Handler's own handleMessage run, which a plain Handler
		// leaves empty.
		return false;
	}
	
	/**
	 * 开始预载入加持、祝福记录
	 */
	private void startPreload(){
		(new Thread(new GCListViewLoadTask(this))).start();
	}
	
	/**
	 * 保存加持、祝福记录
	 */
	private void persistRecords() {
		(new Thread(new GCListViewSaveTask(this))).start();
	}
	
	/**
	 * 做加持、祝福等操作
	 * @param doType
	 * @param itemBean
	 */
	private void doAction(int doType, final QiFuItem itemBean){
		if(!LoginUtils.checkLogined((Activity)context)){
			return;
		}
		// Users cannot act on their own wish; a toast explains and no request is sent.
		if(itemBean.userId == UserInfoUtils.sUserInfo.getUserId()){
			if(doType == -1){
				PublicUtils.toastInfo(context, R.string.qf_selfjiachi);
			}else if(doType == -2){
				PublicUtils.toastInfo(context, R.string.qf_selfqifu);
			}
		}else{
			StringBuffer buffer = new StringBuffer();
			buffer.append(itemBean.id).append("-").append(doType);
			// A key already in recordedActions means this action was done before, so it is refused
			// without a request.
			if(recordedActions.contains(buffer.toString())){
				if(doType == -1){
					PublicUtils.toastInfo(context, R.string.qf_yijiachi);
				}else if(doType == -2){
					PublicUtils.toastInfo(context, R.string.qf_yiqifu);
				}
				return;
			}
			String proMessage = "";
			if(doType == -1){
				proMessage = context.getResources().getString(R.string.qf_jiachiing);
			}else if(doType == -2){
				proMessage = context.getResources().getString(R.string.qf_qifuing);
			}
			showProgress(proMessage);
			// The progress dialog stays up until the result comes back as what 3, where
			// hideProgress closes it.
			QiFuUtils.toDoAction(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), doType, itemBean.id, mHandler);
		}
	}
	
	private void showProgress(String message){
		// Each call builds a fresh dialog and keeps only the newest in progressDialog, the one
		// hideProgress dismisses.
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}
	
	private void hideProgress(){
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 合并列表
	 * @param newList
	 */
	private void mergeItems(ArrayList<QiFuItem> newList){
		// Removing the incoming items first (matched by equals) and then appending them moves
		// already listed items to the end with the newer data, so listed [A,B,C] and incoming
		// [B,D] give [A,C,B,D]; the contains check keeps only the first of any repeats inside
		// newList.
		listItemBeans.removeAll(newList);
		for (int i = 0; i < newList.size(); i++) {
			QiFuItem element = newList.get(i);
			if(!listItemBeans.contains(element)){
				listItemBeans.add(element);
			}
		}
	}
	
	/**
	 * 刷新 Footer
	 */
	@Override
	public void onFooterRefresh(QFPullToRefreshView view) {
		// Asks for the current page, which the last successful result already moved past the last
		// page shown.
		QiFuUtils.loadQiFu(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), context, categoryId, page, 3, false, mHandler, 0,typeFilter, statusFilter, keyword);
	}
	
	public void autoHeadRefresh() {
		refreshView.autoHeadRefresh();
	}

	/**
	 * 判断是否有更多
	 */
	private boolean canLoadMore() {
		return false;
	}
	
	/**
	 * 删除愿望的操作
	 */
	public void delAction(QiFuItem itemBean){
		if(itemBean != null){
			listItemBeans.remove(itemBean);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 修改愿望（状态、祈愿）
	 * @param newBean
	 */
	public void updateAction(QiFuItem newBean){
		// Only the first item with the same id is updated in place; if none matches, the list is
		// left as it was.
		for (QiFuItem element : listItemBeans) {
			if(element.id == newBean.id){
				element.updateInfo(newBean);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 添加新的愿望
	 * @param itemBean
	 */
	public void addNewItem(QiFuItem itemBean){
		// A new wish is put at the top only if its qiFuStatus is 1 (public), its type passes the
		// type filter, and it is not already listed, under any sort order (statusFilter holds it).
		if(itemBean.qiFuStatus == 1 &&
				(typeFilter == 0 || itemBean.type == typeFilter) && !listItemBeans.contains(itemBean)){
			listItemBeans.add(0, itemBean);
			adapter.notifyDataSetChanged();
		}
	}
	
}
