/*
 * Shows the FenZuItemBean list with a loading placeholder and pull-down refresh. Requests go to
 * XiaoZuUtils.getFenZu with a refresh type: 1 for the first load or a retry, 2 for pull-down.
 * Replies come back through mHandler to handleMessage, which updates the static
 * XiaoZuUtils.sFenZuItems list that the adapter also reads. Errors appear in the loading view
 * while that list is empty, and as a toast otherwise.
 */
package com.galnovel.xiaozu.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.LoadingView;
import com.galnovel.publicutils.views.LoadingViewHelper;
import com.galnovel.publicutils.views.PullToRefreshView;
import com.galnovel.xiaozu.R;
import com.galnovel.xiaozu.adapter.FenZuListAdapter;
import com.galnovel.xiaozu.beans.FenZuBean;
import com.galnovel.xiaozu.beans.FenZuItemBean;
import com.galnovel.xiaozu.utils.XiaoZuUtils;

import java.util.ArrayList;

public class HuaTiFenZuView extends LinearLayout implements Handler.Callback, LoadingViewHelper, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    
    private Context context = null;
    private PullToRefreshView pullRefreshView;
    
    private boolean isLoaded = false;
    //异步消息处理器
    public Handler mHandler = null;
    private ListView listView = null;
    private FenZuListAdapter adapter = null;
    
    public HuaTiFenZuView(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    
    private void initView() {
        mHandler = new Handler(this);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        View mainView = inflater.inflate(R.layout.xiaozu_fenzu, null);
        addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LoadingView loadingView = (LoadingView) findViewById(R.id.fenzu_loading);
        loadingView.setHelper(this);
        // The list is a static shared with XiaoZuUtils, so clearing it before the adapter binds
        // makes each new view start empty, even if an earlier instance filled it.
        XiaoZuUtils.sFenZuItems.clear();
        //初始化下拉刷新视图
        pullRefreshView = (PullToRefreshView) findViewById(R.id.fenzu_pullview);
        // Only pull-down refresh is enabled; the header listener sends a request that replaces the
        // whole list.
        pullRefreshView.pullDownOnly();
        pullRefreshView.setOnHeaderRefreshListener(this);
        //初始化列表视图
        listView = (ListView) findViewById(R.id.fenzu_listview);
        adapter = new FenZuListAdapter(context, XiaoZuUtils.sFenZuItems, listView);
        listView.setAdapter(adapter);
        
        // The loading view stays up until handleMessage gets status 3 or 2 and calls showList.
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        // Refresh type 1: handleMessage merges the reply into whatever is already in the list.
        XiaoZuUtils.getFenZu(mHandler, 1);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 0 is handled. Status "-1" and "-2" show the net and analyze error tips, "3"
        // carries data and "2" shows the no-items toast. Returning false lets Handler still run
        // its own handleMessage.
        if (msg.what == 0) {
            FenZuBean fenZubean = (FenZuBean) msg.obj;
            if ("-1".equals(fenZubean.getStatus())) {
                showErrorTip(R.string.public_neterror_tip);
            }else if ("-2".equals(fenZubean.getStatus())) {
                showErrorTip(R.string.public_analyzeerror_tip);
            }else if ("3".equals(fenZubean.getStatus())) {
                // Type 2 (pull-down) replaces the list; any other type merges, so a retry adds
                // only items not yet present.
                if (2 == fenZubean.getRefreshType()) {
                    XiaoZuUtils.sFenZuItems.clear();
                    XiaoZuUtils.sFenZuItems.addAll(fenZubean.getItemBeans());
                }else {
                    mergeItems(fenZubean.getItemBeans());
                }
                showList();
            }else if ("2".equals(fenZubean.getStatus())) {
                PublicUtils.toastInfo(context, R.string.xiaozu_nofenzu_tip);
                showList();
            }
            
            // This runs after every status branch, errors included, so the pull header stops after
            // each pull-down.
            if (2 == fenZubean.getRefreshType()) {
                pullRefreshView.onHeaderRefreshComplete();
            }
        }
        return false;
    }
    

    /**
     * Appends only items the shared list does not already contain (compared through contains),
     * keeping the existing order; e.g. [A,B] merged with [B,C] gives [A,B,C].
     */
    private void mergeItems(ArrayList<FenZuItemBean> itemBeans) {
        for (int i = 0; i < itemBeans.size(); i++) {
            FenZuItemBean userItem = itemBeans.get(i);
            if (!XiaoZuUtils.sFenZuItems.contains(userItem)) {
                XiaoZuUtils.sFenZuItems.add(userItem);
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        XiaoZuUtils.getFenZu(mHandler, 2);
    }

    @Override
    public void loadAction() {
        XiaoZuUtils.getFenZu(mHandler, 1);
    }
    
    /**
     * With nothing loaded, the error goes into the loading view so the page is not blank;
     * otherwise the list stays and only a toast is shown.
     */
    private void showErrorTip(int tipResid) {
        if (XiaoZuUtils.sFenZuItems != null && XiaoZuUtils.sFenZuItems.size() == 0) {
            LoadingView loadingView = (LoadingView) findViewById(R.id.fenzu_loading);
            loadingView.errorTip(tipResid);
        }else {
            PublicUtils.toastInfo(context, tipResid);
        }
    }
    
    /**
     * The adapter reads sFenZuItems directly, so notifying it makes the clear, addAll or merge
     * above visible.
     */
    private void showList() { 
        ListView pullListView = (ListView) findViewById(R.id.fenzu_listview);
        LoadingView loadingView = (LoadingView) findViewById(R.id.fenzu_loading);
        pullListView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        
        adapter.notifyDataSetChanged();
    }
}
