/*
 * A lamp image with a glowing overlay, inflated once into this LinearLayout. The type-based init
 * shows a 1-based lamp type with the glow on. The item-based init shows a plus image for type -1.
 * After updateTime, it shows a lit lamp with glow, or a black-and-white lamp without glow once
 * liangDu drops to 0 or below. The animating flag stops repeated init calls from restarting the
 * glow animation.
 */
package com.galnovel.qifu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DengView extends LinearLayout 
{
	
	/**
	 * Set after the glow animation starts and cleared when it is stopped, so a later init on a lit
	 * lamp starts it again.
	 */
	private boolean	animating	= false;
	/**
	 * All three constructors call inflateLayout, and this guard makes sure the layout is added
	 * only once.
	 */
	private boolean	inflated	= false;
	
	public DengView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		inflateLayout(context);
	}
	
	public DengView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflateLayout(context);
	}
	
	public DengView(Context context)
	{
		super(context);
		inflateLayout(context);
	}
	
	private void inflateLayout(Context context)
	{
		if(!inflated)
		{
			inflated = true;
			LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = layoutInflater.inflate(R.layout.qf_deng, null);
			addView(layout);
		}
	}
	
	public void init(Context context, int type)
	{
		ImageView dengView = (ImageView)findViewById(R.id.deng);
		ImageView fg = (ImageView)findViewById(R.id.faguang);
		int dengIndex = type - 1;
		// A type outside 1..sDeng.length leaves the current background in place instead of
		// indexing out of range.
		if(dengIndex >= 0 && dengIndex < QiFuUtils.sDeng.length)
		{
			dengView.setBackgroundResource(QiFuUtils.sDeng[dengIndex]);
		}
		fg.setVisibility(View.VISIBLE);
		//开始动画
		if(!animating)
		{
			try
			{
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.qf_guang);
				if(animation != null)
				{
					fg.startAnimation(animation);
					animating = true;
				}
			}
			catch(NoSuchFieldError e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void init(Context context, QiFuItem qiFuItem)
	{
		ImageView dengView = (ImageView)findViewById(R.id.deng);
		ImageView fg = (ImageView)findViewById(R.id.faguang);
		// Type -1 is the empty "add" slot: a plus image with the glow hidden. The animation is not
		// cleared here.
		if(qiFuItem.type == -1)
		{
			dengView.setBackgroundResource(R.drawable.qifu_add);
			fg.setVisibility(View.INVISIBLE);
		}
		else
		{
			int dengIndex = qiFuItem.type - 1;
			if(dengIndex >= 0 && dengIndex < QiFuUtils.sDeng.length)
			{
				dengView.setBackgroundResource(QiFuUtils.sDeng[dengIndex]);
			}
			// updateTime runs before liangDu is read, so the brightness checked here is current.
			qiFuItem.updateTime();
			if(qiFuItem.liangDu <= 0)
			{
				fg.clearAnimation();
				fg.setVisibility(View.INVISIBLE);
				animating = false;
				// This array is bounds-checked apart from sDeng. If it is shorter, the lamp keeps
				// its colour image but loses the glow.
				if(dengIndex >= 0 && dengIndex < QiFuUtils.sDengHeiBai.length)
				{
					dengView.setBackgroundResource(QiFuUtils.sDengHeiBai[dengIndex]);
				}
			}
			else
			{
				fg.setVisibility(View.VISIBLE);
				if(!animating)
				{
					try
					{
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.qf_guang);
						if(animation != null)
						{
							fg.startAnimation(animation);
							animating = true;
						}
					}
					catch(NoSuchFieldError e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
	
}
