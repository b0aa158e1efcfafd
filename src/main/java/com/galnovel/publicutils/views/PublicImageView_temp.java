/*
 * Downloads a remote image to a local file, then shows it through the shared image loader, with a
 * progress bar in the inflated layout while it waits. loadImage maps the URL to a file in the
 * .fortunepic storage folder. If that file exists it is shown at once; otherwise a loader thread
 * is started with this view. download streams the body to a .temp file and posts reset, progress,
 * complete or failed messages, each carrying the target path, to the handler. localPath names the
 * current load: download stops once it no longer equals its target, so a newer loadImage ends an
 * older transfer.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class PublicImageView_temp extends LinearLayout
{
	private Context context = null;
	
	private String imageUrl = null;
	
	private static final int MSG_RESET = 0;
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_COMPLETE = 2;
	private static final int MSG_FAILED = 3;
	
	
	/**
	 * Path of the current load; it is also the key given to the image loader and to recycle.
	 */
	String localPath = "";
	
	/**
	 * Byte counts for the running download; totalBytes comes from the response's declared length.
	 */
	int totalBytes = 0;
	int downloadedBytes = 0;
	
	private Handler handler = new TempImageHandler(this);
	
	public PublicImageView_temp(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setup(context);
	}
	
	public PublicImageView_temp(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setup(context);
	}
	
	public PublicImageView_temp(Context context)
	{
		super(context);
		setup(context);
	}
	
	public void loadImage(String imageUrl)
	{
		this.imageUrl = imageUrl;
		
		try
		{
			localPath = getPath();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failure leaves a fixed key, so later comparisons and recycle still get a non-null
			// string.
			localPath = "PublicImageView";
		}
		
		ProgressBar progressBar = (ProgressBar)findViewById(R.id.content_progressbar);
		ImageView imageView = (ImageView)findViewById(R.id.content_imageview);
		
		String cachePath = null;
		File file = null;
		
		try
		{
			// If getPath throws, cachePath ends up null and the placeholder branch below runs.
			cachePath = getPath();
			
			if(cachePath!=null) file = new File(cachePath);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
			cachePath = null;
		}
		
		if(cachePath != null)
		{
			// file is set whenever cachePath is non-null, so in practice this checks only whether
			// the file is missing.
			if(file == null || !file.exists())
			{
				TempImageLoadThread thread = new TempImageLoadThread(this);
				thread.start();
			}
			else
			{
				setImageLocalPath(cachePath);
			}
		}
		else
		{
			// No storage folder: show the no-image drawable at its natural size and hide the
			// progress bar.
			imageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			showPlaceholder();
		}
	}
	
	private void setup(Context context)
	{
		this.context = context;
		addView(LayoutInflater.from(context).inflate(R.layout.public_progress_imageview, null), new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	public void setImageViewListener(OnClickListener listener)
	{
		ImageView imageView = (ImageView)findViewById(R.id.content_imageview);
		imageView.setOnClickListener(listener);
	}
	
	public String getPath() throws IOException, NullPointerException
	{
		String filePath = PublicUtils.getFilePath(context, ".fortunepic");
		// Everything after the last '/' becomes the file name. A URL with no '/' is used whole,
		// because lastIndexOf gives -1 and substring then starts at 0.
		return filePath == null ? null : new StringBuffer(filePath).append(File.separator).append(imageUrl.substring(imageUrl.lastIndexOf("/")+1)).toString();
	}
	
	final String getTempPath() throws IOException, NullPointerException
	{
		String filePath = PublicUtils.getFilePath(context, ".fortunepic");
		return filePath == null ? null : new StringBuffer(filePath).append(File.separator).append(imageUrl.substring(imageUrl.lastIndexOf("/")+1)).append(".temp").toString();
	}
	
	public void recycle()
	{
		// Uses localPath, the same key setImageLocalPath passes to the loader.
		PublicUtils.getImageLoader(context).recycle(localPath);
	}
	
	public void reset()
	{
		ProgressBar progressBar = (ProgressBar)findViewById(R.id.content_progressbar);
		ImageView imageView = (ImageView)findViewById(R.id.content_imageview);
		
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
		imageView.setVisibility(View.GONE);
	}
	
	// **************************本地图片的载入和下载操作***********************************
	
	void setImageLocalPath(String localPath)
	{
		ImageView imageView = (ImageView)findViewById(R.id.content_imageview);
		ProgressBar progressBar = (ProgressBar)findViewById(R.id.content_progressbar);
		
		if(localPath != null)
		{
			// The loader gets a callback holding both views, with this.localPath as its key. A
			// null return shows the placeholder; a drawable is fitted to the width and replaces
			// the progress bar.
			Drawable drawable = PublicUtils.getImageLoader(context).loadLocalDrawable(0, localPath, new ImageLoadCallback(this, imageView, progressBar), false, this.localPath);
			if(null == drawable)
			{
				showPlaceholder();
			}
			else
			{
				applyDrawable(imageView, drawable, true);
				imageView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		}
		else
		{
			showPlaceholder();
			imageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
		
	}
	
	final void download(String targetPath)
	{
		try
		{
			
			//连接服务器
			URLConnection connection = new URL(imageUrl).openConnection();
			
			connection.connect();
			
			//获取数据接口inputStream
			InputStream inputStream = connection.getInputStream();
			// getContentLength gives -1 when the length is unknown, so such responses count as
			// failures below.
			totalBytes = connection.getContentLength();
			
			if(totalBytes < 1 || inputStream == null)
			{
				sendMessage(MSG_FAILED, targetPath);
				return;
			}
			
			sendMessage(MSG_RESET, targetPath);
			
			//获取临时文件输出流
			FileOutputStream outStream = new FileOutputStream(getTempPath());
			
			byte[] buffer = new byte[1024];
			int temp = 0;
			
			while((temp = inputStream.read(buffer)) != -1)
			{
				// A newer loadImage has changed localPath: close both streams and stop without
				// sending any message.
				if(!localPath.equals(targetPath))
				{
					inputStream.close();
					outStream.close();
					return;
				}
				outStream.write(buffer, 0, temp);
				downloadedBytes += temp;
				
				// One progress message per chunk read, each chunk at most 1 KB.
				sendMessage(MSG_PROGRESS, targetPath);
			}
			sendMessage(MSG_COMPLETE, targetPath);
			
			inputStream.close();
			outStream.close();
			
		}
		catch (Exception e)
		{
			// Any exception, including one from opening the temp file, reports failure for this
			// target.
			sendMessage(MSG_FAILED, targetPath);
			e.printStackTrace();
		}
		
		
	}
	
	private void sendMessage(int state, String targetPath)
	{
		Message msg = new Message();
		msg.what = state;
		// The target path travels with the message, so the handler receives the path of the load
		// being reported.
		msg.obj = targetPath;
		handler.sendMessage(msg);
	}
	
	final void showPlaceholder()
	{
		ImageView imageView = (ImageView)findViewById(R.id.content_imageview);
		Drawable drawable = this.context.getResources().getDrawable(R.drawable.public_noimage);
		// false keeps the placeholder at its own size.
		applyDrawable(imageView, drawable, false);
	}
	
	final void applyDrawable(ImageView imageView, Drawable drawable, boolean fitWidth)
	{
		if(imageView != null && drawable != null)
		{
			int height = drawable.getMinimumHeight();
			int width = drawable.getMinimumWidth();
			
			if(height > 0 && width > 0)
			{
				if(fitWidth)
				{
					// Example: a 600x400 drawable on a 1080px screen gets width 900 and height
					// 400/600*900 = 600.
					int targetWidth = PublicUtils.screenWidth * 5/6;
					height = (int)(((float)(height))/width*targetWidth);
					width = targetWidth;
				}
				// The scaled height can truncate to zero: 1000x1 scaled to width 900 gives 0.9,
				// which becomes 0, and then only the background is set.
				if(width > 0 && height > 0)
				{
					// Uses FrameLayout params, so the image view sits in a FrameLayout in the
					// inflated layout.
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
					params.gravity = Gravity.CENTER_HORIZONTAL;
					imageView.setLayoutParams(params);
					
					imageView.setBackgroundDrawable(drawable);
				}
				else
				{
					imageView.setBackgroundDrawable(drawable);
				}
				
			}
			else
			{
				// A drawable with no minimum size is set as the background, and the current layout
				// params are kept.
				imageView.setBackgroundDrawable(drawable);
			}
		}
	}
	
}
