/*
 * Explains the star-coin currency as a fixed three-row list of title and detail strings, and shows
 * the user's coin balance. The rows are built once in onCreate, while the balance is reformatted
 * in every onResume, so it is current again whenever the user comes back to this screen.
 */
package com.galnovel.wealth;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 星币说明界面
 *
 */
public class MoneyActivity extends FatherActivity {
    /**
     * Rows in display order. MoneyInfoListAdapter maps positions 0, 1 and 2 to purchasing,
     * missions and the shop.
     */
    private ArrayList<MoneyInfoBean> items = new ArrayList<MoneyInfoBean>();
    private MoneyInfoListAdapter adapter = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wealth_money_main);
        
        init();
    }
    
    private void init() {
        ((ImageButton)findViewById(R.id.back_imagebutton)).setOnClickListener(
            new MoneyCloseListener(this));
        initViews();
    }
    
    /**
     * 初始化界面
     */
    private void initViews() {
        ((ImageButton)findViewById(R.id.back_imagebutton)).setOnClickListener(
            new MoneyBackClickListener(this));
        String title1 = getResources().getString(R.string.wealth_moneyq1_title);
        String detail1 = getResources().getString(R.string.wealth_moneyq1_detail);
        
        String title2 = getResources().getString(R.string.wealth_moneyq2_title);
        String detail2 = getResources().getString(R.string.wealth_moneyq2_detail);
        
        String title3 = getResources().getString(R.string.wealth_moneyq3_title);
        String detail3 = getResources().getString(R.string.wealth_moneyq3_detail);
        
        MoneyInfoBean myBean = null;
        myBean = new MoneyInfoBean();
        myBean.title = title1;
        myBean.detail = detail1;
        
        MoneyInfoBean myBean2 = new MoneyInfoBean();
        myBean2.title = title2;
        myBean2.detail = detail2;
        
        MoneyInfoBean myBean3 = new MoneyInfoBean();
        myBean3.title = title3;
        myBean3.detail = detail3;
        
        // The order of these adds fixes each row's position, and so decides where tapping that row
        // leads.
        items.add(myBean);
        items.add(myBean2);
        items.add(myBean3);

        ListView listView = (ListView) findViewById(R.id.moneyinfo_listview);
        adapter = new MoneyInfoListAdapter(this, items);
        
        listView.setAdapter(adapter);
        
        
    }

    @Override
    protected void onResume() {          
        super.onResume();
        
        // The last grouping interval sets the group size to four digits, so 123456789 becomes
        // 1,2345,6789. The separator character follows the default locale.
        DecimalFormat df=new DecimalFormat("####,####,####,####,####");
        String formatted=df.format(UserInfoUtils.sUserInfo.getUserMoney());
        
        
        ((TextView)findViewById(R.id.xingbi)).setText(formatted);
    }
}
