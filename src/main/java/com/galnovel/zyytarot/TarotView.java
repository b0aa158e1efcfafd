/*
 * Shows one tarot card picture inside this frame's tarot_pic_content child. updateTarotImage loads
 * the picture either through the shared PublicUtils image loader or from the assets, hides the
 * child when nothing loads, and turns the whole view upside down when isReverse is 0. The path it
 * stores is what recycle later passes to the image loader. The layout must contain the
 * tarot_pic_content and tarot_pic_bg children before any update call.
 */
package com.galnovel.zyytarot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

public class TarotView  extends FrameLayout{
	private Context context = null;
	private String tarotImagePath = null;
	
	private ImageView bgView = null;
	ImageView contentView = null;
	public TarotView(Context context) {
		super(context);
		
	}
	public TarotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public TarotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public void updateTarotImage(Context context, String tarotImagePath, String tarotDrawableName, int isReverse){
		updateTarotImage(context, tarotImagePath, tarotDrawableName, isReverse, null);
	}
	/**
	 * When Utils.isSdCard accepts the drawable name, the image comes from the shared loader, which
	 * is also given a TarotViewImageCallback for this view. Otherwise the image is decoded from
	 * the assets. In both cases a null result hides the content view.
	 */
	public void updateTarotImage(Context context, String tarotImagePath, String tarotDrawableName, int isReverse, Handler handler){
		this.context = context;
		Drawable drawable = null;
		contentView = (ImageView) findViewById(R.id.tarot_pic_content);
		bgView = (ImageView)findViewById(R.id.tarot_pic_bg);

		this.tarotImagePath = tarotImagePath;
		if(Utils.isSdCard(tarotDrawableName)){
			StringBuffer sBuffer = new StringBuffer(tarotDrawableName);
			drawable = PublicUtils.getImageLoader(this.context).loadDrawable(0, tarotImagePath, new TarotViewImageCallback(this), false, tarotImagePath );
			if(drawable == null){
				contentView.setVisibility(View.GONE);
			}else{
				contentView.setVisibility(View.VISIBLE);
				contentView.setBackgroundDrawable(drawable);
			}
		}else{
			Bitmap bt = Utils.loadImageFromAssetsFile(this.context, tarotImagePath);
			if (bt==null) {
				contentView.setVisibility(View.GONE);
			}else {
				contentView.setVisibility(View.VISIBLE);
				contentView.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), bt));
			}
		}
		// Only isReverse 0 flips the card. Below API 11 setRotation is not available, so a
		// zero-length RotateAnimation with fillAfter holds the view at 180 degrees.
		if(isReverse == 0){
			if(Build.VERSION.SDK_INT <11){
				RotateAnimation roateAnimation = new RotateAnimation(0, 180,
			            Animation.RELATIVE_TO_SELF, 0.5f,
			            Animation.RELATIVE_TO_SELF, 0.5f);
			    roateAnimation.setDuration(0);
			    roateAnimation.setFillAfter(true);
			    startAnimation(roateAnimation);
			}else{
				setRotation(180);
			}
		}
	}
	/**
	 * Looks up the children but loads no image; it only stores fromWhere as the path that recycle
	 * will release.
	 */
	public void updateTarotImage(Context context, String tarotImagePath, String tarotDrawableName, String fromWhere){
		this.context = context;
		contentView = (ImageView) findViewById(R.id.tarot_pic_content);
		bgView = (ImageView)findViewById(R.id.tarot_pic_bg);
		this.tarotImagePath = fromWhere;
	}
	/**
	 * Needs a prior updateTarotImage call to set context; if no path was stored, it does nothing.
	 */
	public void recycle(){
		if(tarotImagePath != null){
			PublicUtils.getImageLoader(context).recycle(tarotImagePath);
		}
	}
}
