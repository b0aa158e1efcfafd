/*
 * Shows a header without an action or back button and fills a grid with feature buttons, each
 * pairing a drawable with a label. A single click listener serves the whole grid. It reads the
 * clicked view's tag, compares it with drawable ids and launches a feature screen, mostly
 * General2Activity or General3Activity with an int "type" extra that picks the variant. Adding a
 * feature means adding an entry to both arrays at the same index and a matching branch in the
 * listener.
 */
package com.galnovel.fortune;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.views.GirdItem;
import com.galnovel.publicutils.views.PublicGridView;

import java.util.ArrayList;

/**
 * 算命玩法更多功能
 *
 */
public class SuanMingMoreActivity extends FatherActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fortune_suanming_more);
		
		initViews();
	}
	
	/**
	 * 初始化所有内容
	 */
	private void initViews(){
		TextView title = (TextView)findViewById(R.id.top_title);
		title.setText(R.string.suanming_more_title);
		Button actionButton = (Button)findViewById(R.id.action_button);
		actionButton.setVisibility(View.GONE);
		
		ImageButton backButton = (ImageButton)findViewById(R.id.back_imagebutton);
		// The back button is removed from the layout rather than wired up, so this screen has none
		// in its header.
		backButton.setVisibility(View.GONE);
		
		PublicGridView gridView = (PublicGridView)findViewById(R.id.more_gridview);
		
		gridView.initView(this, 4);
		
		GridItemClickListener listener = new GridItemClickListener();
		
		// The listener compares tags with drawable ids, so each clicked view must carry its item's
		// image id as an Integer tag.
		gridView.loadItems(buildGridItems(), listener);
	}
	
	/**
	 * 填充所有功能按钮
	 * @return gridList
	 */
	private ArrayList<GirdItem> buildGridItems(){
		ArrayList<GirdItem> list = new ArrayList<GirdItem>();
		
		// This holds 24 drawables: 11 suanming entries followed by 13 xingzuokong entries. Grid
		// order follows this array.
		int[] imageIds = {R.drawable.suanming_zhiwen, R.drawable.suanming_qizhi,
				R.drawable.suanming_fangge, R.drawable.suanming_qiuqian,
				R.drawable.suanming_shengli, R.drawable.suanming_xingmingyuanfeng,
				R.drawable.suanming_shengrimima, R.drawable.suanming_shoujihaoma,
				R.drawable.suanming_shengxiaoyuanfeng, R.drawable.suanming_xingzuopeidui,
				R.drawable.suanming_xuexingpeidui,
				R.drawable.xingzuokong_zhanbo, R.drawable.xingzuokong_xuexing,
				R.drawable.xingzuokong_iq, R.drawable.xingzuokong_eq,
				R.drawable.xingzuokong_mingren, R.drawable.xingzuokong_yangsheng,
				R.drawable.xingzuokong_zhichang, R.drawable.xingzuokong_jijie,
				R.drawable.xingzuokong_chengbai, R.drawable.xingzuokong_guaiyi,
				R.drawable.xingzuokong_xingge, R.drawable.xingzuokong_poxi,
				R.drawable.xingzuokong_maya};
		
		// Labels line up with imageIds by index and must keep the same length. The loop indexes
		// both arrays up to the image count, so a shorter label array throws
		// ArrayIndexOutOfBoundsException.
		int[] stringIds = {R.string.suanming_zhiwen, R.string.suanming_qizhi,
				R.string.suanming_fangge, R.string.suanming_qiuqian,
				R.string.suanming_shengli, R.string.suanming_xingmingyuanfeng,
				R.string.suanming_shengrimima, R.string.suanming_shoujihaoma,
				R.string.suanming_shengxiaoyuanfeng, R.string.suanming_xingzuopeidui,
				R.string.suanming_xuexingpeidui,
				
				R.string.xingzuo_zhanbo, R.string.xingzuo_xuexing,
				R.string.xingzuo_zhishang, R.string.xingzuo_qingshang,
				R.string.xingzuo_mingren, R.string.xingzuo_yangsheng,
				R.string.xingzuo_zhichang, R.string.xingzuo_jijie,
				R.string.xingzuo_chengbai, R.string.xingzuo_guaiyi,
				R.string.xingzuo_xingge, R.string.xingzuo_poxi,
				R.string.xingzuo_maya
		};
		
		
		
		// For example, index 13 pairs xingzuokong_iq with xingzuo_zhishang.
		for(int i = 0; i < imageIds.length; i++){
			
			list.add(new GirdItem(imageIds[i], stringIds[i]));
			
		}
		return list;
	}
	
	/**
	 * 按钮点击事件
	 *
	 */
	private class GridItemClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Unboxing throws NullPointerException if the view has no tag, and ClassCastException
			// if the tag is not an Integer.
			int type = (Integer)v.getTag();
			Intent intent = new Intent();
			if(type == R.drawable.suanming_jiyifangkuai){
				//记忆方块
			}
			else{
				
				// Type numbers are local to each target screen. For example, type 1 opens
				// General1Activity for shoujihaoma, General2Activity for shengli and
				// General3Activity for xingzuokong_iq.
				if(type == R.drawable.suanming_shengxiaoyunshi){
					intent.putExtra("type", 0);
					intent.setClass(SuanMingMoreActivity.this, General3Activity.class);
				}
				else{
					if(type == R.drawable.suanming_zhiwen){
						intent.setClass(SuanMingMoreActivity.this, ZhiWenActivity.class);
					}
					else if(type == R.drawable.suanming_qizhi){
						intent.setClass(SuanMingMoreActivity.this, QiZhiActivity.class);
					}
					else if(type == R.drawable.suanming_fangge){
						intent.setClass(SuanMingMoreActivity.this, FangGeActivity.class);
					}
					else if(type == R.drawable.suanming_qiuqian){
						// The General2Activity variants are qiuqian 0, shengli 1, xingmingyuanfeng
						// 2, shengrimima 3, shengxiaoyuanfeng 4, xingzuopeidui 5,
						// xingzuokong_zhanbo 7 and xingzuokong_xuexing 8.
						intent.putExtra("type", 0);
						intent.setClass(SuanMingMoreActivity.this, General2Activity.class);
					}
					else if(type == R.drawable.suanming_shengli){
						intent.putExtra("type", 1);
						intent.setClass(SuanMingMoreActivity.this, General2Activity.class);
					}
					else if(type == R.drawable.suanming_xingmingyuanfeng){
						intent.putExtra("type", 2);
						intent.setClass(SuanMingMoreActivity.this, General2Activity.class);
					}
					else if(type == R.drawable.suanming_shengrimima){
						intent.putExtra("type", 3);
						intent.setClass(SuanMingMoreActivity.this, General2Activity.class);
					}
					else if(type == R.drawable.suanming_shoujihaoma){
						intent.putExtra("type", 1);
						intent.setClass(SuanMingMoreActivity.this, General1Activity.class);
					}
					else if(type == R.drawable.suanming_shengxiaoyuanfeng){
						intent.putExtra("type", 4);
						intent.setClass(SuanMingMoreActivity.this, General2Activity.class);
					}
					else if(type == R.drawable.suanming_xingzuopeidui){
						intent.putExtra("type", 5);
						intent.setClass(SuanMingMoreActivity.this, General2Activity.class);
					}
					else if(type == R.drawable.suanming_xuexingpeidui){
						intent.putExtra("type", 6);
						intent.setClass(SuanMingMoreActivity.this, General2Activity.class);
					}
					
					else if(type == R.drawable.xingzuokong_xuexing){
						intent.putExtra("type", 8);
						intent.setClass(SuanMingMoreActivity.this, General2Activity.class);
					}
					else if(type == R.drawable.xingzuokong_zhanbo){
						intent.putExtra("type", 7);
						intent.setClass(SuanMingMoreActivity.this, General2Activity.class);
					}
					
					
					else if(type == R.drawable.xingzuokong_iq){
						// The General3Activity variants do not follow grid order: iq through jijie
						// take 1 to 6, then guaiyi 7, xingge 8, chengbai 9, poxi 10 and maya 11.
						intent.putExtra("type", 1);
						intent.setClass(SuanMingMoreActivity.this, General3Activity.class);
					}
					else if(type == R.drawable.xingzuokong_eq){
						intent.putExtra("type", 2);
						intent.setClass(SuanMingMoreActivity.this, General3Activity.class);
					}
					else if(type == R.drawable.xingzuokong_mingren){
						intent.putExtra("type", 3);
						intent.setClass(SuanMingMoreActivity.this, General3Activity.class);
					}
					else if(type == R.drawable.xingzuokong_yangsheng){
						intent.putExtra("type", 4);
						intent.setClass(SuanMingMoreActivity.this, General3Activity.class);
					}
					else if(type == R.drawable.xingzuokong_zhichang){
						intent.putExtra("type", 5);
						intent.setClass(SuanMingMoreActivity.this, General3Activity.class);
					}
					else if(type == R.drawable.xingzuokong_jijie){
						intent.putExtra("type", 6);
						intent.setClass(SuanMingMoreActivity.this, General3Activity.class);
					}
					else if(type == R.drawable.xingzuokong_chengbai){
						intent.putExtra("type", 9);
						intent.setClass(SuanMingMoreActivity.this, General3Activity.class);
					}
					else if(type == R.drawable.xingzuokong_guaiyi){
						intent.putExtra("type", 7);
						intent.setClass(SuanMingMoreActivity.this, General3Activity.class);
					}
					else if(type == R.drawable.xingzuokong_xingge){
						intent.putExtra("type", 8);
						intent.setClass(SuanMingMoreActivity.this, General3Activity.class);
					}
					else if(type == R.drawable.xingzuokong_poxi){
						intent.putExtra("type", 10);
						intent.setClass(SuanMingMoreActivity.this, General3Activity.class);
					}
					else if(type == R.drawable.xingzuokong_maya){
						intent.putExtra("type", 11);
						intent.setClass(SuanMingMoreActivity.this, General3Activity.class);
					}
					else{
						SuanMingMoreActivity.this.startActivity(intent);
					}
					
				}
				
			}
			// Every branch that sets a target class reaches this single launch.
			SuanMingMoreActivity.this.startActivity(intent);
		}
		
	}
	
}
