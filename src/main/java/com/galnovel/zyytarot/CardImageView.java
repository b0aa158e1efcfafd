/*
 * An ImageView that paints a card picture read from assets, with the canvas rotated about the view
 * centre by cardRotation. setCardRotation stores the angle and invalidates, so repeated calls
 * animate the card. imageName must hold an asset path before the view draws, because every onDraw
 * opens and decodes it again. kindImage picks the layout: either the picture alone fills the view,
 * or the picture sits inset inside a shared frame template.
 */
package com.galnovel.zyytarot;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CardImageView extends ImageView {
     
	/**
	 * True draws the picture over the whole view; false draws it inside the frame template with a
	 * 17-pixel border.
	 */
	private boolean kindImage = false;
	/**
	 * Supplies the AssetManager used on each draw; setmContext can replace it.
	 */
	private Context mContext = null;
	private String imageName;
	//卡片翻转控制
	private float cardRotation  = 0;
	
	public CardImageView(Context context) {
		super(context);
		mContext = context;
	}
	
	public CardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
	
	public CardImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }
	
	public Context getmContext() {
		return mContext;
	}
	public boolean isKindImage() {
		return kindImage;
	}
	
	public void setKindImage(boolean kind)
	{
		this.kindImage = kind;
	}
	
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
	
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	
	/** 模拟卡片翻转 **/
	public void setCardRotation(float cardRotation)
	{
		this.cardRotation = cardRotation;
		 invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The ImageView's own drawable is painted first, unrotated, and the save/restore pair
		// limits the rotation to the card images.
		super.onDraw(canvas);
		canvas.save();
		canvas.rotate(cardRotation, this.getWidth() / 2, this.getHeight() / 2);
		Paint paint = new Paint();
		drawCardImages(canvas,paint);
		canvas.restore();
	}
	
	/**
	 * Both streams are opened on every call, even when kindImage means only the picture is used.
	 * Each stream is closed in finally, whatever path the call takes.
	 */
	private void drawCardImages(Canvas canvas,Paint paint){
		InputStream card_template = null;
		InputStream in = null;
		try {
			//卡片边框模板
			card_template = mContext.getAssets().open("pic/tarot_card_bg.png");
			in = mContext.getAssets().open(imageName);
			BitmapDrawable bdraw = (BitmapDrawable) this.getDrawable();
			//回收旧的bitmap，防止占用内存
			if(bdraw != null && !bdraw.getBitmap().isRecycled()){
				bdraw.getBitmap().recycle();
			}
			
			// With a null source rectangle, drawBitmap scales the whole bitmap into this
			// rectangle, which covers the full view.
			Rect src = new Rect(0, 0, this.getWidth(),
					this.getHeight());
			if(kindImage)
			{
				canvas.drawBitmap(BitmapFactory.decodeStream(in), null, src, paint);
			}
			else
			{
				//图片绘制在模板内，四周留出17像素边框
				Rect dst = new Rect(17, 17, this.getWidth() - 17, this.getHeight() -  17);
				canvas.drawBitmap(BitmapFactory.decodeStream(card_template), null, src, paint);
				
				// For a 200x340 view, the picture fills (17, 17, 183, 323) on top of the frame.
				canvas.drawBitmap(BitmapFactory.decodeStream(in), null, dst, paint);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (Error e) 
		{
			// Catching Error as well means a failed decode, such as running out of memory, is
			// logged instead of ending the draw.
			e.printStackTrace();
		}
		finally {
			closeQuietly(card_template);
			closeQuietly(in);
		}
	}

	/**
	 * Skips null streams so it can run even when an open failed; close errors are only logged.
	 */
	private static void closeQuietly(InputStream s) {
		if (s == null) return;
		try {
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
