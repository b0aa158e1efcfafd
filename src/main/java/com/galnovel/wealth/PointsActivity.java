/*
 * Shows the user's points page: avatar, level title, level and points line, a list of level
 * definitions fetched through WealthUtils.userLevels, and the points still needed for the next
 * level with a progress bar. The level list arrives as message 1 on this activity's Handler. It is
 * then sorted and stored in levels, and drives updateLevelInfo. onResume rewrites the level and
 * points line and, once levels holds data, recomputes the level-up tip, so both follow later
 * changes to UserInfoUtils.sUserInfo.
 */
package com.galnovel.wealth;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 积分界面
 *
 */
public class PointsActivity extends FatherActivity implements Handler.Callback{
    private Handler handler = null;
    /**
     * Shared by the adapter and updateLevelInfo. It stays empty until the first successful reply.
     */
    private ArrayList<LevelItemBean> levels = new ArrayList<LevelItemBean>();
    private LevelListAdapter levelAdapter = null;
       
    @Override
    protected void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wealth_points_main);
        
        init();
    }
    
    private void init() {
        handler = new Handler(this);
        
        //获取等级信息
        WealthUtils.userLevels(this, handler);
               
        initViews();                
    }
    
    /**
     * 初始化界面
     */
    private void initViews() {
        ((ImageButton)findViewById(R.id.back_imagebutton)).setOnClickListener(new PointsCloseListener(this));
        
        //查看排行榜
        View rankView = findViewById(R.id.rank_layout);
        //查看如何获得积分
        View pointsView = findViewById(R.id.points_layout);
        
        rankView.setOnClickListener(new PointsRankClickListener(this));
        pointsView.setOnClickListener(new PointsMissionClickListener(this));
        
        //头像          
        RoundedImageView faceView = (RoundedImageView)findViewById(R.id.face_imageview);
        ImageView nofaceView = (ImageView)findViewById(R.id.noface_imageview);
        String urlString = UserInfoUtils.sUserInfo.getFaceUrl();
        String imageString = UserInfoUtils.sUserInfo.getFace();
        // Only one of faceView and nofaceView is shown at a time. Null or empty face data goes
        // straight to the placeholder.
        if (imageString == null || "".equals(imageString)) {                
            faceView.setVisibility(View.INVISIBLE);
            nofaceView.setVisibility(View.VISIBLE);
        } else {
            Drawable face = PublicUtils.getImageLoader(this).loadDrawable(0, urlString, 
                new PointsAvatarCallback(this, faceView, nofaceView), false, imageString);
            // A null result means no drawable is ready yet, so the placeholder shows. The callback
            // was given both views.
            if (face == null) {
                faceView.setVisibility(View.INVISIBLE);
                nofaceView.setVisibility(View.VISIBLE);
            } else {
                faceView.setVisibility(View.VISIBLE);
                nofaceView.setVisibility(View.INVISIBLE);
                faceView.setImageBitmap(((BitmapDrawable)face).getBitmap());
            }
        }
        
        //显示头衔
        TextView levelnamTextView = (TextView)findViewById(R.id.levelname_textview);
        String temp = String.format(this.getResources().getString(R.string.wealth_levelname_tip), 
            UserInfoUtils.sUserInfo.getLevelName());
        Spannable span = new SpannableStringBuilder(temp);
        // Colors only the first five characters of the formatted wealth_levelname_tip text, so
        // this length is tied to that string resource.
        span.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.white)), 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        levelnamTextView.setText(span);
                
        ListView listView = (ListView)findViewById(R.id.level_listview);
        
        //添加头视图
        LayoutInflater inflater = LayoutInflater.from(this);
        View headView = inflater.inflate(R.layout.wealth_level_headview, null);
        // Added before setAdapter, since older ListView versions reject header views once an
        // adapter is set.
        listView.addHeaderView(headView);
        
        levelAdapter = new LevelListAdapter(this, levels);
        listView.setAdapter(levelAdapter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
        case 1:
            LevelBean lBean = (LevelBean)msg.obj;            
            // Only status 1 is handled. Any other status leaves the list and the tip as they were
            // and shows nothing to the user.
            if ("1".equals(lBean.getStatus())) {
                levels.clear();
                levels.addAll(lBean.itemBeans);
                // Sorted with LevelItemIdComparator before the adapter redraws and before
                // updateLevelInfo walks the list.
                Collections.sort(levels, new LevelItemIdComparator(this));               
                levelAdapter.notifyDataSetChanged();
                
                //更新界面
                updateLevelInfo();
            }
            break;
            
        default:
            break;
        }
        return false;
    }

    /**
     * 对界面进行更新
     */
    public void updateLevelInfo() {
        // Finds the entry whose id equals the user's level and the entry whose id is one higher.
        // It then shows how many points remain and how far the user is between the two thresholds.
        LevelItemBean selfBean = null;
        LevelItemBean nextItemBean = null;
        for(LevelItemBean itemBean : levels) {
            if (itemBean.id == UserInfoUtils.sUserInfo.getLevel()) {
                selfBean = itemBean;
            } else if (itemBean.id == UserInfoUtils.sUserInfo.getLevel() + 1) {
                nextItemBean = itemBean;
            }
        }
        
        TextView levelupTipTextView = (TextView)findViewById(R.id.leveluptip_textview);
        //显示升级距离
        if (nextItemBean == null || selfBean == null) {
            levelupTipTextView.setVisibility(View.INVISIBLE);
        } else {
            int nextPoints = nextItemBean.points - UserInfoUtils.sUserInfo.getUserPoints();
            // Example: level 3 needs 200 points, level 4 needs 400, and the user has 250. Then
            // nextPoints is 150, points1 is 50, points2 is 200 and the progress is 25.
            if (nextPoints > 0) {
                levelupTipTextView.setVisibility(View.VISIBLE);
                String temp = String.format(this.getResources().getString(R.string.wealth_levelup_tip), 
                    nextPoints);
                levelupTipTextView.setText(temp);
                
                //设置进度
                int points1 = UserInfoUtils.sUserInfo.getUserPoints() - selfBean.points;
                int points2 = nextItemBean.points - selfBean.points;
                
                // Skips the bar when the user is below the current level's threshold or the next
                // threshold is not higher, so there is never a division by zero.
                if (points1 >= 0 && points2 > 0) {  //分母大于0时才计算进度
                    // The float cast keeps the fraction before scaling; integer division would
                    // give 0 for any partial progress.
                    int percent = (int)((float)points1 / points2 * 100);
                    ProgressBar progressBar = (ProgressBar)findViewById(R.id.level_progress);
                    progressBar.setProgress(percent);
                }
            } else {
                // The user already has enough points for the next level, so the tip is hidden.
                levelupTipTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {          
        super.onResume();
        //显示用户等级和用户积分
        ((TextView)findViewById(R.id.levelinfo_textview)).setText(
            String.format(this.getResources().getString(R.string.wealth_levelinfo_tip), 
            UserInfoUtils.sUserInfo.getLevel(), UserInfoUtils.sUserInfo.getUserPoints()));
        //更新界面
        if (this.levels.size() > 0) {
            // Skipped before the level list arrives, since both lookups would find nothing.
            updateLevelInfo();
        }
        
    }
}
