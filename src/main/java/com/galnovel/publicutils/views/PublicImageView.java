/*
 * Displays a remote image through Fresco inside an inflated layout that holds a SimpleDraweeView.
 * loadImage first posts a reset state to this view's handler. It then gives the drawee a
 * controller for the URL, with a controller listener and animation autoplay, and installs a level
 * drawable as the progress image; both helpers receive this view. getPath later uses the stored
 * URL to find the downloaded file in Fresco's main disk cache, so it depends on loadImage having
 * run.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.R;

import java.io.File;
import java.io.IOException;

public class PublicImageView extends LinearLayout
{
	private Context context = null;
	
	private String imageUrl = null;
	
	private String cachePath = "";
	
	/**
	 * State codes that postState sends to the handler as Message.what.
	 */
	private static final int MSG_RESET = 0;
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_COMPLETE = 2;
	private static final int MSG_FAILED = 3;
	
	
	SimpleDraweeView draweeView = null;
	
	int progress = 0;
	
	Handler handler = new PublicImageHandler(this);
	
	public PublicImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setup(context);
	}
	
	public PublicImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setup(context);
	}
	
	public PublicImageView(Context context)
	{
		super(context);
		setup(context);
	}
	
	@SuppressWarnings("deprecation")
	public void loadImage(String imageUrl)
	{
		this.imageUrl = imageUrl;
		
		Uri uri = Uri.parse(imageUrl);
		// Looked up on each load; the view exists because every constructor calls setup.
		draweeView = (SimpleDraweeView) findViewById(R.id.content_imageview);
		
		// Sent through the handler rather than applied directly, so it is processed in queue order
		// on the handler's thread.
		this.postState(MSG_RESET);
		
		PublicImageControllerListener controllerListener = new PublicImageControllerListener(this);
		
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
		        .setUri(uri)
		        .setControllerListener(controllerListener)	//设置图片加载的监听器
		        .setAutoPlayAnimations(true)
		        .build();
		draweeView.setController(controller);
		
		
		draweeView.getHierarchy().setProgressBarImage(new ImageLevelDrawable(this));
		
	}
	
	private void setup(Context context)
	{
		this.context = context;
		addView(LayoutInflater.from(context).inflate(R.layout.public_progress_fresco_imageview, null), new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	public void setImageViewListener(OnClickListener listener)
	{
		SimpleDraweeView imageView = (SimpleDraweeView)findViewById(R.id.content_imageview);
		imageView.setOnClickListener(listener);
	}
	
	public void recycle()
	{
		//fresco什么都不用做
	}
	
	public void reset()
	{
	}
	
	public String getPath()
	{
		// Rebuilds a request from the stored URL and derives its encoded disk cache key, passing
		// no caller context.
		ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
		CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
		
		BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
		// The resource from the main file cache is cast to the file-backed type to reach its File.
		File file = ((FileBinaryResource)resource).getFile();

		return file.getAbsolutePath();
	}
	
	private String getTempPath() throws IOException, NullPointerException
	{
		String filePath = PublicUtils.getFilePath(context, ".fortunepic");
		// Example: a URL ending in /covers/a.jpg gives the .fortunepic folder path plus
		// /a.jpg.temp; a null folder path gives null.
		return filePath == null ? null : new StringBuffer(filePath).append(File.separator).append(imageUrl.substring(imageUrl.lastIndexOf("/")+1)).append(".temp").toString();
	}
	
	/**发送消息更新画面*/
	private void postState(int state)
	{
		// Builds a bare message whose what field carries the state code.
		Message msg = new Message();
		msg.what = state; 
		handler.sendMessage(msg);
	}
	
}
