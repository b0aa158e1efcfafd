/*
 * A corner entry view that inflates its layout, hides itself and asks AdByZyyUtils.getAds for ads
 * once per instance, passing a Handler bound to itself. handleMessage takes the reply with what 0.
 * Status "1" shows the view with a random background, copies the ads into itemBeans, loads the
 * first ad's icon through an EnterImageCallback and sets a click listener. Any other status hides
 * it. The click listeners read context and itemBeans directly, and disAction lets a host hide or
 * reshow the view.
 */
package com.galnovel.adbyzyy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovel.adbyzyy.AdByZyyBean;
import com.galnovel.adbyzyy.AdByZyyUtils;
import com.galnovel.adbyzyy.AdLoadBean;
import com.galnovel.adbyzyy.R;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;
import java.util.Random;

public class ADEnterView extends LinearLayout implements Handler.Callback {

	private boolean initialized = false;
	Context context = null;
	private Handler handler = null;
	ArrayList<AdByZyyBean> itemBeans = null;
	private boolean hasAds = false;
	
	public ADEnterView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ADEnterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ADEnterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private void initView(){
		if(!initialized){
			initialized = true;
			View view = LayoutInflater.from(context).inflate(R.layout.adbyzyy_rightcorner, null);
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.BOTTOM;
			addView(view, params);
			// The view stays hidden until a reply with status "1" arrives, and that reply shows it
			// even when its ad list is empty.
			setVisibility(View.GONE);
			itemBeans = new ArrayList<AdByZyyBean>();
			handler = new Handler(this);
			// This call runs after handler and itemBeans are created, since the handler is passed
			// in here and handleMessage fills itemBeans.
			AdByZyyUtils.getAds(context, handler);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == 0){
			AdLoadBean bean = (AdLoadBean )msg.obj;
			if("1".equals(bean.getStatus())){
				setVisibility(View.VISIBLE);
				//设置背景
				int[] drawables = {
						R.drawable.adbyzyy_enterview_bg1,
						R.drawable.adbyzyy_enterview_bg2,
						R.drawable.adbyzyy_enterview_bg3,
						R.drawable.adbyzyy_enterview_bg4,
						R.drawable.adbyzyy_enterview_bg5,
						R.drawable.adbyzyy_enterview_bg6,
						R.drawable.adbyzyy_enterview_bg7,
						R.drawable.adbyzyy_enterview_bg8,
				};
				// For example, nextInt -13 gives abs 13, and 13 % 8 = 5 selects the sixth
				// background.
				int bgDraw = drawables[Math.abs(new Random().nextInt())%drawables.length];
				LinearLayout enterLayout = (LinearLayout )findViewById(R.id.rc_layout);
				enterLayout.setBackgroundResource(bgDraw);
				
				//设置数据
				replaceItems(bean.getItemBeans());
				if(itemBeans.size() > 0){
					hasAds = true;
					ImageView imageView = (ImageView )findViewById(R.id.rc_imageview);
					AdByZyyBean itemBean0 = bean.getItemBeans().get(0);
					StringBuffer viewTag = new StringBuffer();
					viewTag.append("ADEnterView").append(itemBean0.getTuBiao());
					// EnterImageCallback rebuilds this "ADEnterView" plus icon URL tag to find the
					// image view when an image load completes.
					imageView.setTag(viewTag.toString());
					Drawable drawable = PublicUtils.getImageLoader(context).loadDrawable(0, itemBean0.getTuBiao(),new EnterImageCallback(ADEnterView.this), false, viewTag.toString());
					if(drawable == null)
					{
						imageView.setBackgroundResource(R.drawable.adbyzyy_enterview_icon);
					}
					else
					{
						imageView.setBackgroundDrawable(drawable);
					}
					//设置点击事件
					if(bean.getItemBeans().size() == 1){
						// With exactly one ad a click opens that ad's detail screen; with more it
						// opens MainActivity.
						setOnClickListener(new DetailClickListener(this));
					}else{
						setOnClickListener(new MainClickListener(this));
					}
				}
			}else{
				//关闭状态
				setVisibility(View.GONE);
			}
		}
		// Returning false also lets the Handler's own handleMessage run, which is empty here
		// because the Handler is not subclassed.
		return false;
	}
	
	/**
	 * 用新的数据替换当前的广告列表
	 * @param itemBeans
	 */
	private void replaceItems(ArrayList<AdByZyyBean> itemBeans){
		this.itemBeans.clear();
		this.itemBeans.addAll(itemBeans);		
	}
	
	//决定其显示状态
	public void disAction(boolean visiable){
		// hasAds is set only after a reply holding at least one ad, so calling this earlier keeps
		// the view gone.
		if(visiable && hasAds){
			setVisibility(View.VISIBLE);
		}else{
			setVisibility(View.GONE);
		}
		
	}
	
}
