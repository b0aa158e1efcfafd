/*
 * Paged list of HuaTiItemBean entries with a loading placeholder and pull-to-refresh at both ends.
 * The type constant picks the query: ZUIXIN and ZUIRE pass fenZuItem's id, and the other types
 * pass 1. begainInit, begainLoad, onHeaderRefresh and onFooterRefresh each call
 * XiaoZuUtils.getHuaTi with the current page and a refresh type of 1, 2 or 3. The reply reaches
 * handleMessage through mHandler, which edits listItemBeans, advances page and ends the pull
 * animation. initView must have run, through one of the constructors that take a type, before any
 * of these are called.
 */
package com.galnovel.xiaozu.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.LoadingView;
import com.galnovel.publicutils.views.LoadingViewHelper;
import com.galnovel.publicutils.views.PullToRefreshView;
import com.galnovel.xiaozu.R;
import com.galnovel.xiaozu.adapter.HuaTiListAdapter;
import com.galnovel.xiaozu.beans.FenZuItemBean;
import com.galnovel.xiaozu.beans.HuaTiBean;
import com.galnovel.xiaozu.beans.HuaTiItemBean;
import com.galnovel.xiaozu.utils.XiaoZuUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class HuaTiListView extends LinearLayout implements Handler.Callback, LoadingViewHelper, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Passed to getHuaTi as the query type; handleMessage also uses them to choose the empty-list
     * tip.
     */
    public static final int ZUIXIN = 0;//最新(某个分组内的)
    public static final int ZUIRE = 1;//最热
    public static final int FAQI = 2;//发起的
    public static final int SHOUCANG = 3;//收藏的
    public static final int CANYU = 4;//参与的
    public static final int QUANBU_ZUIXIN = 5;//全部最新
    public static final int QUANBU_ZUIRE = 6;//全部最热
    
    private PullToRefreshView pullView;
    
    /**
     * Next page to request. It starts at 1, goes up by one on each status-3 reply and is reset to
     * 1 by a header refresh. Example: the first load asks for page 1, the reply makes page 2, a
     * footer pull asks for page 2, and its reply makes page 3.
     */
    private int page = 1;

    private Context context = null;
    /**
     * Set by begainInit so that only its first call sends a request.
     */
    private boolean initialized = false;
    
    private int type = ZUIXIN;
    
    //异步消息处理器
    public Handler mHandler = null;
    
    /**
     * Only ZUIXIN and ZUIRE read its id, so other types may pass no group.
     */
    private FenZuItemBean fenZuItem = null;
    private ListView listView = null;
    private HuaTiListAdapter adapter = null;
    
    //详情列表
    public ArrayList<HuaTiItemBean> listItemBeans = null;
    
    /**
     * Does not run initView, so this instance gets no layout, handler or list.
     */
    public HuaTiListView(Context context) {
        super(context);
        this.context = context;
    }
    
    public HuaTiListView(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        initView();
    }
    
    public HuaTiListView(Context context, FenZuItemBean fenZuItem, int type) {
        super(context);
        this.context = context;
        this.type = type;
        this.fenZuItem = fenZuItem;
        initView();
    }
    
    private void initView() {
        mHandler = new Handler(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        View mainView = inflater.inflate(R.layout.xiaozu_huatilist_page, null);
        addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        LoadingView loadingView = (LoadingView) findViewById(R.id.detail_loading);
        loadingView.setHelper(this);

        // Created before the adapter so the adapter receives this same list instance.
        listItemBeans = new ArrayList<HuaTiItemBean>();
        
        //初始化下拉刷新视图
        pullView = (PullToRefreshView) findViewById(R.id.detail_pullview);
        pullView.setOnHeaderRefreshListener(this);
        pullView.setOnFooterRefreshListener(this);

        //初始化列表视图
        listView = (ListView) findViewById(R.id.detail_listview);
        adapter = new HuaTiListAdapter(context, listItemBeans, listView);
        listView.setAdapter(adapter);
        
        // The pull list stays hidden until updateVisibility sees items; no request is sent here,
        // since begainInit or begainLoad starts loading.
        mainView.setVisibility(View.VISIBLE);
        pullView.setVisibility(View.GONE);
    }
    
    /**
     * Sends a refresh-type-1 request for the current page on every call. loadAction uses it, so a
     * retry from the loading view still works after begainInit has run.
     */
    public void begainLoad() {
        if (type == ZUIXIN || type == ZUIRE) {
            XiaoZuUtils.getHuaTi(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), fenZuItem.getId(), type, page, mHandler, 1);
        }else if (type == FAQI || type == SHOUCANG || type == CANYU || type == QUANBU_ZUIXIN || type == QUANBU_ZUIRE) {
            XiaoZuUtils.getHuaTi(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), 1, type, page, mHandler, 1);
        }
    }
    
    /**
     * Same request as begainLoad, but sent only on the first call.
     */
    public void begainInit() {
        if (!initialized) {
            if (type == ZUIXIN || type == ZUIRE) {
                XiaoZuUtils.getHuaTi(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), fenZuItem.getId(), type, page, mHandler, 1);
            }else if (type == FAQI || type == SHOUCANG || type == CANYU || type == QUANBU_ZUIXIN || type == QUANBU_ZUIRE) {
                XiaoZuUtils.getHuaTi(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), 1, type, page, mHandler, 1);
            }
            initialized = true;
        }
    }
    
    /**
     * The list is shown only while listItemBeans has items; otherwise the loading view takes its
     * place.
     */
    private void updateVisibility() {
        View pullListView = findViewById(R.id.detail_pullview);
        View loadingView = findViewById(R.id.detail_loading);
        if (listItemBeans.size() > 0) {
            pullListView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }else {
            pullListView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Visibility is set first, so with an empty list the tip lands in the loading view that is now
     * visible; with items present the list stays and a toast is shown instead.
     */
    private void showErrorTip(int tipResid) {
        updateVisibility();
        if (listItemBeans != null && listItemBeans.size() == 0) {
            LoadingView loadingView = (LoadingView) findViewById(R.id.detail_loading);
            loadingView.errorTip(tipResid);
        }else {
            PublicUtils.toastInfo(context, tipResid);
        }
    }
    
    /**
     * Same as showErrorTip, but with message text taken from the reply.
     */
    private void showErrorMessage(String message) {
        updateVisibility();
        if (listItemBeans != null && listItemBeans.size() == 0) {
            LoadingView loadingView = (LoadingView) findViewById(R.id.detail_loading);
            loadingView.errorTip(message);
        }else {
            PublicUtils.toastInfo(context, message);
        }
    }

    @Override
    public void loadAction() {
        begainLoad();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reset before the request so a pull-down always fetches the first page; refresh type 2
        // makes handleMessage replace the list.
        page = 1;
        if (type == ZUIXIN || type == ZUIRE) {
            XiaoZuUtils.getHuaTi(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), fenZuItem.getId(), type, page, mHandler, 2);
        }else if (type == FAQI || type == SHOUCANG || type == CANYU || type == QUANBU_ZUIXIN || type == QUANBU_ZUIRE) {
            XiaoZuUtils.getHuaTi(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), 1, type, page, mHandler, 2);
        }
    }

    /**保存收藏的标识ID*/
    private void saveCollectedIds(ArrayList<HuaTiItemBean> itemBeans) {
        // The key is the fixed prefix followed by the user id, so each user has a separate stored
        // set.
        StringBuffer keyBuffer = new StringBuffer();
        keyBuffer.append("xiaozu_shoucang_key");
        keyBuffer.append(UserInfoUtils.sUserInfo.getUserId());
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        HashSet<String> tokens = PublicUtils.getPreStringSet(sharedPreferences, keyBuffer.toString());
        // Set only when an id not already stored is added, so the preference is written only when
        // it changes; ids are never removed here.
        boolean saved = false;
        int size = itemBeans == null ? 0 : itemBeans.size();
        for (int i = 0; i < size; i++) {
            HuaTiItemBean itemBean = itemBeans.get(i);
            if (itemBean != null) {
                if (!tokens.contains(String.valueOf(itemBean.getId()))) {
                    saved = true;
                    tokens.add(String.valueOf(itemBean.getId()));
                }
            }
        }
        if (saved && tokens != null) {
            //存储收藏的标识
            PublicUtils.setPreStringSet(sharedPreferences, keyBuffer.toString(), tokens);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 0 is handled. Status "-1" means a network error, "3" data, "2" no further
        // items and "1" an auth failure; any other status shows the reply's statusInfo. The
        // refresh-type check at the end runs for every status, so the pull animation always stops.
        if (msg.what == 0) {
            HuaTiBean huaTibean = (HuaTiBean) msg.obj;
            if ("-1".equals(huaTibean.getStatus())) {
                showErrorTip(R.string.public_neterror_tip);
            }else if ("3".equals(huaTibean.getStatus())) {
                // Incremented on every data reply, including a replacing one: after
                // onHeaderRefresh sets 1, its reply leaves page at 2 for the next footer pull.
                page ++;
                
                if (2 == huaTibean.getRefreshType()) {
                    listItemBeans.clear();
                    listItemBeans.addAll(huaTibean.getItemBeans());
                }else {
                    mergeItems(huaTibean.getItemBeans());
                }
                
                // Each SHOUCANG page adds its ids to the stored set.
                if (SHOUCANG == type) {//保存收藏的标识ID
                    saveCollectedIds(huaTibean.getItemBeans());
                }
                // Turns dragging back on, undoing the pull-down-only limit that the status-2
                // branch sets.
                pullView.draggable(true);
                updateVisibility();
                adapter.notifyDataSetChanged();
            }else if ("2".equals(huaTibean.getStatus())) {
                // A pull-down that returns nothing empties the list, so the empty-list tip below
                // appears.
                if (2 == huaTibean.getRefreshType()) {
                    listItemBeans.clear();
                }
                // The empty-list tip depends on type; when items are already shown, showErrorTip
                // shows the no-more message as a toast.
                if (listItemBeans != null && listItemBeans.size() == 0) {
                    if (type == ZUIXIN || (ZUIRE == type) || (QUANBU_ZUIXIN == type) || (QUANBU_ZUIRE == type)) {
                        showErrorTip(R.string.xiaozu_nohuati);
                    }else if (FAQI == type) {
                        showErrorTip(R.string.xiaozu_nofabu);
                    }else if (SHOUCANG == type) {
                        showErrorTip(R.string.xiaozu_noshoucang);
                    }else if (CANYU == type) {
                        showErrorTip(R.string.xiaozu_nocanyu);
                    }
                }else if (listItemBeans != null && listItemBeans.size() > 0) {
                    showErrorTip(R.string.xiaozu_nomorehuati);
                }
                updateVisibility();
                // No further pages, so footer loading stays off until the next status-3 reply.
                pullView.pullDownOnly();
            }else if ("1".equals(huaTibean.getStatus())) {
                PublicUtils.toastInfo(context, huaTibean.getStatusInfo());
                showErrorTip(R.string.xiaozu_clicktoload);
                // The context is cast to Activity here, so this view needs an Activity context.
                LoginUtils.authFailAction((Activity) context, 0);
            }else {
                showErrorMessage(huaTibean.getStatusInfo());
            }
            if (2 == huaTibean.getRefreshType()) {
                pullView.onHeaderRefreshComplete();
            }else if (3 == huaTibean.getRefreshType()) {
                pullView.onFooterRefreshComplete();
            }
        }
        return false;
    }
    

    /**
     * Appends only items the list does not already contain, compared through contains, and keeps
     * the existing order; e.g. [A,B] merged with [B,C] gives [A,B,C].
     */
    private void mergeItems(ArrayList<HuaTiItemBean> itemBeans) {
        for (int i = 0; i < itemBeans.size(); i++) {
            HuaTiItemBean userItem = itemBeans.get(i);
            if (!listItemBeans.contains(userItem)) {
                listItemBeans.add(userItem);
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the current page, which already points past the last loaded one; refresh type 3
        // makes handleMessage merge the reply and complete the footer.
        if (type == ZUIXIN || type == ZUIRE) {
            XiaoZuUtils.getHuaTi(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), fenZuItem.getId(), type, page, mHandler, 3);
        }else if (type == FAQI || type == SHOUCANG || type == CANYU || type == QUANBU_ZUIXIN || type == QUANBU_ZUIRE) {
            XiaoZuUtils.getHuaTi(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), 1, type, page, mHandler, 3);
        }
    }

    /**
     * Starts a header refresh from code; pullView exists only after initView has run.
     */
    public void autoHeadRefresh() {
        pullView.autoHeadRefresh();
    }
}
