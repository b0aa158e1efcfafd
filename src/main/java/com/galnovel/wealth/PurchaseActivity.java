/*
 * Shows the recharge options list, fetched with WealthUtils.getPurchases and delivered as message
 * 1 to this activity's Handler, plus an optional popup menu. Shared helpers and user info are set
 * up first. The screen is built only when LoginUtils.checkLogined passes; otherwise the fields
 * stay null and no request is made.
 */
package com.galnovel.wealth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PublicPopListWindow;

import java.util.ArrayList;

/**
 * 资产管理主界面
 * @ClassName: PurchaseActivity 
 */
public class PurchaseActivity extends FatherActivity implements Handler.Callback{
    private ListView listView = null;
    private PurchaseListAdapter adapter = null; 
    private LayoutInflater inflater = null;
    private ArrayList<PurchaseItemBean> items = null;   
    private Handler handler = null;
       
    @Override
    protected void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wealth_purchase);
       
        PublicUtils.init(this);
        UserInfoUtils.userInfoInit(this);
       
        
        if (LoginUtils.checkLogined(this)) {            
            init();
        }
    }
    
    private void init(){
        inflater = LayoutInflater.from(this);
        handler = new Handler(this);
        
        ((TextView)findViewById(R.id.public_top_title)).setText(R.string.wealth_purchase_title);
        ((ImageButton)findViewById(R.id.public_back_imagebutton)).setOnClickListener(new PurchaseCloseListener(this));
        
        View menuView = findViewById(R.id.public_menu_view);
        // The flag only changes the menu's visibility; its click listener is attached either way.
        if (PublicUtils.sPurchaseMenuFlag) {
            menuView.setVisibility(View.VISIBLE);
        } else {
            menuView.setVisibility(View.INVISIBLE);
        }
        
        menuView.setOnClickListener(new PurchaseActionListener(this));
        items = new ArrayList<PurchaseItemBean>();
        
        listView = (ListView)findViewById(R.id.purchase_listview);
        adapter = new PurchaseListAdapter(this, items, listView);
       
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
             
        WealthUtils.getPurchases(this, handler);
    }

    
    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
        case 1:
            PurchaseBean bean = (PurchaseBean)msg.obj;
            // Status -1 and -2 show error tips, status 1 replaces the list, and any other status
            // is ignored.
            if ("-1".equals(bean.getStatus())) {
                PublicUtils.toastInfo(this, R.string.public_neterror_tip);
            } else if ("-2".equals(bean.getStatus())) {
                PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
            } else if ("1".equals(bean.getStatus())) {
                // A successful reply replaces the whole list rather than appending to it.
                items.clear();
                items.addAll(bean.itemBeans);                                
                adapter.notifyDataSetChanged();
            }
            break;
            
        default:
            break;      
        }
        return false;
    }
    
    /**
     * 显示菜单
     */
    final void showMenu() {      
        // Builds a popup with a single entry, the my-coins label, anchored on public_menu_helper.
        // PurchaseNavigateListener handles the choice.
        View menuHelpView = findViewById(R.id.public_menu_helper);
      
        ArrayList<String> menuItems = new ArrayList<String>();
        menuItems.add(this.getResources().getString(R.string.wealth_mymoney));      
        
        new PublicPopListWindow(this, menuHelpView, menuItems, new PurchaseNavigateListener(this)).show();        
    }  
}
