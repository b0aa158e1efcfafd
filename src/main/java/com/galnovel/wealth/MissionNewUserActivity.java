/*
 * Shows the new-user mission list under a header holding the user's name, avatar and total points
 * and coins earned. Pages are loaded with MissionUtils.getNewUserMissions, and each reply arrives
 * as message 1 on this activity's Handler. Each request is tagged 1 (first load), 2 (pull down) or
 * 3 (pull up), and handleMessage reads getRefreshType from the reply to decide whether the list is
 * cleared and which pull indicator to complete. The field page is shared state: it is the next
 * page to request, it is reset when a pull down succeeds, and it is advanced after every
 * successful reply. The header is redrawn only while page is 1.
 */
package com.galnovel.wealth;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.mission.MissionUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PullToRefreshView;
import com.galnovel.publicutils.views.RoundedImageView;

import java.util.ArrayList;

/**
 * 新手任务主界面
 * @ClassName: MissionNewUserActivity 
 */
public class MissionNewUserActivity extends FatherActivity implements Handler.Callback,
    PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView pullView;
    /**
     * Next page to request. It starts at 1, and after each successful reply it points one past the
     * page just shown. Example: the first load succeeds with page 1, page becomes 2, and the next
     * pull up asks for page 2.
     */
    private int page = 1;
    private ListView listView = null;
    private MNewUserListAdapter adapter = null; 
    private LayoutInflater inflater = null;
    private ArrayList<MNewUserItemBean> items = null;   
    private Handler handler = null;
    
    /**
     * Dialog id of the loading spinner. onCreateDialog and removeDialog(1) in handleMessage both
     * rely on it being 1.
     */
    private final int initialValue = 1;     
    
    
    
    /**
     * Header row holding the user summary. showMyInfo makes it visible and fills the views found
     * inside it.
     */
    private View headerView = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mission_newuser);
        
        init();
    }
    
    private void init(){
        inflater = LayoutInflater.from(this);
        handler = new Handler(this);
        
        ((TextView)findViewById(R.id.top_title)).setText(R.string.mission_newuser_earningtip);
        findViewById(R.id.action_button_helper).setVisibility(View.GONE);
        ((ImageButton)findViewById(R.id.back_imagebutton)).setOnClickListener(new MissionNewUserCloseListener(this));
        
        items = new ArrayList<MNewUserItemBean>();
        
        pullView = (PullToRefreshView)findViewById(R.id.newuser_pullview);
        pullView.setOnHeaderRefreshListener(this);
        pullView.setOnFooterRefreshListener(this);
        // Dragging stays off until the first successful reply turns it on, so no pull refresh can
        // start before the first page arrives.
        pullView.draggable(false);
        
        listView = (ListView)findViewById(R.id.newuser_listview);
          
        headerView = inflater.inflate(R.layout.mission_newuser_myview, null);
   
        // Added before setAdapter, since older ListView versions reject header views once an
        // adapter is set.
        listView.addHeaderView(headerView);
        
        adapter = new MNewUserListAdapter(this, items, listView);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
             
        // Draws the header with zero totals before any data arrives; this works because page is
        // still 1.
        showMyInfo(null);
            
        // Shows the loading spinner, which handleMessage removes when the first reply of any
        // status arrives.
        this.showDialog(initialValue);
        MissionUtils.getNewUserMissions(UserInfoUtils.sUserInfo.getUserId(), page, handler, 1);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;       
        switch (id) { 
        case initialValue: 
            dialog = new ProgressDialog(this); 
            // The back key can dismiss the spinner, but touching outside it cannot.
            dialog.setCancelable(true); 
            dialog.setCanceledOnTouchOutside(false);
            ((ProgressDialog)dialog).setMessage(getResources().getString(R.string.mission_newuser_recordloading));
            break; 
        default: 
            break; 
        } 
        return dialog; 
    } 
    
    
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Asks for the page after the last one loaded, tagged 3 so that the reply appends rows and
        // completes the footer indicator.
        MissionUtils.getNewUserMissions(UserInfoUtils.sUserInfo.getUserId(), page, handler, 3);
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {       
        // Requests page 1; a successful reply resets page to 1, replaces the list and lets
        // showMyInfo redraw the header.
        MissionUtils.getNewUserMissions(UserInfoUtils.sUserInfo.getUserId(), 1, handler, 2);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
        case 1:
            // Removes the spinner on every reply, whatever its refresh type or status.
            removeDialog(1);    
            MNewUserBean bean = (MNewUserBean)msg.obj;
            // Status -1 and -2 show the network and parsing error tips and leave page and the list
            // as they were.
            if ("-1".equals(bean.getStatus())) {
                PublicUtils.toastInfo(this, R.string.public_neterror_tip);
            } else if ("-2".equals(bean.getStatus())) {
                PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
            } else if ("2".equals(bean.getStatus())) {
                //没有更多消息了
                if (items.size() > 0) {
                    // Status 2 means there are no more rows. The tip shown depends on whether
                    // anything is already listed.
                    PublicUtils.toastInfo(this, R.string.mission_newuser_nomorerecord);
                } else {
                    PublicUtils.toastInfo(this, R.string.mission_newuser_norecord);
                }
                
                pullView.pullDownOnly();
            } else if ("1".equals(bean.getStatus())) {
                if (2 == bean.getRefreshType()) {
                    // Page goes back to 1 before showMyInfo so that a pull down also redraws the
                    // header totals; it then becomes 2 below.
                    page = 1;
                }
                showMyInfo(bean);
                
                pullView.draggable(true);
                // Example: a pull up that loaded page 2 leaves page at 3. showMyInfo above saw
                // page 2 and left the header alone.
                page = page + 1;
                if (2 == bean.getRefreshType()) {
                    // Only a pull down replaces the list; types 1 and 3 append.
                    items.clear();                  
                }                                
                items.addAll(bean.itemBeans);
                items.size();
                
                adapter.notifyDataSetChanged();
            } else {
                PublicUtils.toastInfo(this, R.string.public_unknownerror_tip);
            }
            
            // Completes the pull indicator for any status, so a failed refresh also ends it. Type
            // 1 has no indicator to complete.
            if (2 == bean.getRefreshType()) {
                pullView.onHeaderRefreshComplete();
            } else if (3 == bean.getRefreshType()) {
                pullView.onFooterRefreshComplete();
            } 
            
            break;
            
        default:
            break;      
        }
        
        // Returning false lets the Handler's own handleMessage also see the message.
        return false;
    }
      
    /**
     * Fills the header when page is 1, and does nothing otherwise. The totals come from the
     * reply's myItem, or are zero when bean or myItem is null; the name and avatar come from
     * UserInfoUtils.sUserInfo.
     */
    private void showMyInfo(MNewUserBean bean) {        
        if (page == 1) {
            int allPoints = 0;  //用户获得的总积分
            int allMoney = 0;   //用户获得的总星币
            if (bean == null) {
                allPoints = 0;
                allMoney = 0;           
            } else {
                if (bean.myItem != null) {
                    allPoints = bean.myItem.allPoints; 
                    allMoney = bean.myItem.allMoney;
                }
            }
            
            headerView.setVisibility(View.VISIBLE);
            TextView myTextView = (TextView)findViewById(R.id.my_textview);
            myTextView.setVisibility(View.VISIBLE);
            
            //设置分割
            String strAllMoney = String.format(this.getResources().getString(R.string.mission_newuser_earned_tip), 
                allPoints, allMoney);
            SpannableStringBuilder style = new SpannableStringBuilder(strAllMoney);
            // Both colored spans are placed by position. The first runs from offset 3 to two
            // characters before the first comma, and the second from just after that comma to two
            // characters before the end. The formatted mission_newuser_earned_tip text must
            // therefore keep a comma between the two numbers and keep that shape.
            int firstIndex = strAllMoney.indexOf(',');              
            
            style.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.public_xingbi_color)), 3, 
                firstIndex - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.public_xingbi_color)), 
                firstIndex + 1, strAllMoney.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            myTextView.setText(style);
         
            ((TextView)findViewById(R.id.username)).setText(UserInfoUtils.sUserInfo.getName());
            
            //头像
            RoundedImageView faceView = (RoundedImageView)findViewById(R.id.face_imageview);
            
            String urlString = UserInfoUtils.sUserInfo.getFaceUrl();
            String imageString = UserInfoUtils.sUserInfo.getFace();
            // Null or empty face data shows the default icon without calling the image loader.
            if (imageString == null || "".equals(imageString)) {
                faceView.setImageResource(R.drawable.public_noauthorpic_icon);
            } else {
                Drawable face = PublicUtils.getImageLoader(this).loadDrawable(0, urlString, 
                    new MissionNewUserAvatarCallback(this, faceView), false, imageString);
                // A null result leaves the default icon in place; the callback object was given
                // faceView.
                if (face == null) {
                    faceView.setImageResource(R.drawable.public_noauthorpic_icon);
                } else {
                    faceView.setImageDrawable((BitmapDrawable)face);
                }
            }
        }
    }   

}
