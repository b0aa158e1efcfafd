/*
 * Shows search results in a full-screen activity. It passes the "search" text from its Intent to
 * GCListView, and its back button closes the activity.
 */
package com.galnovel.qifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.galnovel.publicutils.FatherActivity;

public class SearchActivity extends FatherActivity {
    
    /** GC自定义的ListView */
    private GCListView listView = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置Contentview
        setContentView(R.layout.qf_search_result);
        initListView();
    }
    
    private void initListView() {
        Intent intent = getIntent();
        // Null when the extra is missing; it is still passed on to the list.
        String searchContent = intent.getStringExtra("search");
        ImageButton finishButton = (ImageButton) findViewById(R.id.qf_back_imagebutton);
        finishButton.setOnClickListener(new SearchActivityFinishListener(this));
        
        listView = (GCListView) findViewById(R.id.qifulistview);
        // The search text is passed as the sixth argument; the list does its own loading from
        // there.
        listView.begainInit(3, 0, 0, 0, 0, searchContent, false);
    }
}
