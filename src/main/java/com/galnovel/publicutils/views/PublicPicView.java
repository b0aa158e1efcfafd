/*
 * Shows a remote picture with Fresco in a SimpleDraweeView from an inflated layout. The loadImage
 * overloads store size and placeholder values in fields, which persist into later calls, and then
 * call the one-argument form. That form builds a controller for the URL with a controller listener
 * and animation autoplay. It then sets the placeholder, when one was given, and a progress
 * drawable on the hierarchy. getPath maps the stored URL to the file Fresco keeps in its main disk
 * cache.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galnovel.publicutils.R;

import java.io.File;

public class PublicPicView extends LinearLayout
{
	Context context = null;
	private String imageUrl = null;
	private String lastUrl = "";
	
	SimpleDraweeView draweeView = null;
	/**
	 * Size set by the loadImage overloads; loadImage itself does not read it, but the listener and
	 * the progress drawable receive this view and can.
	 */
	public int imageWidth = 0;
	public int imageHeight = 0;
	/**
	 * -1 means no placeholder; any other value is used as a drawable resource id.
	 */
	public int mPlaceholderimageres = -1;
	
	public PublicPicView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setup(context);
	}
	
	public PublicPicView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setup(context);
	}
	
	public PublicPicView(Context context)
	{
		super(context);
		setup(context);
	}
	
	public void loadImage(String imageUrl, int mPlaceholderimageres)
	{
		// Width and height keep whatever an earlier call stored.
		this.mPlaceholderimageres = mPlaceholderimageres;
		loadImage(imageUrl);
	}
	
	public void loadImage(String imageUrl, int imageWidth, int imageHeight, int mPlaceholderimageres)
	{
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.mPlaceholderimageres = mPlaceholderimageres;
		loadImage(imageUrl);
	}
	
	public void loadImage(String imageUrl, int imageWidth, int imageHeight)
	{
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		loadImage(imageUrl);
	}
	
	@SuppressWarnings("deprecation")
	public void loadImage(String imageUrl)
	{
		this.imageUrl = imageUrl;
		Uri uri = Uri.parse(imageUrl);
		draweeView = (SimpleDraweeView) findViewById(R.id.pic_view);
		
		PicViewControllerListener controllerListener = new PicViewControllerListener(this);
		
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
		        .setUri(uri)
		        .setControllerListener(controllerListener)	//设置图片加载的监听器
		        .setAutoPlayAnimations(true)
		        .build();
		draweeView.setController(controller);
		
		
		GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
		// With -1 the hierarchy's current placeholder is left unchanged.
		if(mPlaceholderimageres != -1)
		{
			hierarchy.setPlaceholderImage(mPlaceholderimageres);
		}
		hierarchy.setProgressBarImage(new ProgressDrawable(this));
		
	}
	
	private void setup(Context context)
	{
		this.context = context;
		addView(LayoutInflater.from(context).inflate(R.layout.public_fresco_picview, null), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	public void setImageViewListener(OnClickListener listener)
	{
		// A SimpleDraweeView is an ImageView subclass, so this cast holds.
		ImageView imageView = (ImageView)findViewById(R.id.pic_view);
		imageView.setOnClickListener(listener);
	}
	
	public void recycle()
	{
		//fresco什么都不用做
	}
	
	public String getPath()
	{
		// Needs imageUrl from loadImage. The encoded key is looked up in the main disk cache, and
		// the resource is cast to its file-backed type to get the path.
		ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
		CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
		
		BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
		File file = ((FileBinaryResource)resource).getFile();

		return file.getAbsolutePath();
	}
	
}
