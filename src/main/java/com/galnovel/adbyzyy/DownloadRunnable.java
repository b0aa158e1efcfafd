/*
 * Downloads one file for the download service, streaming it to a temporary path and renaming it to
 * its final path once fully read. Progress goes through service.notifyDownloadInfo: -1 on failure,
 * 0 at start, 1 with total and bytes so far, and 2 with the final path. The loop keeps going only
 * while taskId is still a key in service.downloadHelpers, so removing that key stops it. The
 * finally block removes the key on every exit.
 */
package com.galnovel.adbyzyy;

import com.galnovel.publicutils.PublicUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class DownloadRunnable implements Runnable {

	/**
	 * Key under which the service tracks this download and to which every notification is
	 * addressed.
	 */
	private final int taskId;
	private final String url;
	DownloadRunnable(AdByZyyDowloadService service,int taskId,String url){
		super();
		this.service = service;
		this.taskId = taskId;
		this.url = url;
	}
	
	@Override
	public void run() {
		try{
			// The local url shadows the field of the same name, and both hold the same address.
			URL url = new URL(this.url);  
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream inputStream = conn.getInputStream();
			int contentLen = conn.getContentLength();
			// An unknown length (-1) or zero length counts as failure, since progress is reported
			// against this total.
			if(contentLen<1||inputStream==null){
				this.service.notifyDownloadInfo(this.taskId, new AdByZyyDownLoadInfo(-1));
				return ;
			}else{
				//notify start loading
				this.service.notifyDownloadInfo(this.taskId, new AdByZyyDownLoadInfo(0));
				// Writing to a temp path keeps an incomplete download away from the final path
				// until the stream is fully read.
				String filePath =	PublicUtils.getFileTempPathByURL(this.service, this.url);
				// A null temp path aborts with a failure notice before any file is opened.
				if(filePath==null){
					this.service.notifyDownloadInfo(this.taskId, new AdByZyyDownLoadInfo(-1));
					return ;
				}
				FileOutputStream outputStream = new FileOutputStream(filePath);//apk缓存目录
				byte[] buff= new byte[1024];
				int len = -1;
				int progress = 0;
				int readLen = 0;
				// readLen counts reads, not bytes. A progress notice goes out every 100 reads, so
				// with this 1024-byte buffer at most 102400 bytes pass between notices.
				while((len=inputStream.read(buff))!=-1){
					readLen++;
					// 下载已被取消
					if(!this.service.downloadHelpers.containsKey(this.taskId)){
						inputStream.close();
						outputStream.close();
						return;
					}
					outputStream.write(buff,0,len);
					// progress is the running byte total reported against contentLen. For example,
					// 51200 of 102400 means half done.
					progress+=len;
					if(readLen>=100){
						readLen=0;
						//notification progress change
						this.service.notifyDownloadInfo(this.taskId, new AdByZyyDownLoadInfo(1,contentLen,progress));
					}
				}
				//notification progress finish
				inputStream.close();
				outputStream.close();
				// The temp path is computed again from the URL, so it must yield the same file
				// that was written above.
				File tempfile = new File(PublicUtils.getFileTempPathByURL(this.service, this.url));
				File temp = new File(PublicUtils.getFilePathByURL(this.service, this.url));
				tempfile.renameTo(temp);
				// Code 2 carries the absolute path of the renamed file.
				this.service.notifyDownloadInfo(this.taskId, new AdByZyyDownLoadInfo(2,temp.getAbsolutePath()));
			}
		}catch(Exception e){
			// Any exception, including network or file errors mid-stream, is reported as failure.
			this.service.notifyDownloadInfo(this.taskId, new AdByZyyDownLoadInfo(-1));
			e.printStackTrace();
		}finally{
			// Runs on success, failure and cancellation alike, so the key never outlives run.
			this.service.downloadHelpers.remove( this.taskId);
		}
	}

	
	/**
	 * Owning service: the context for file paths, the holder of the downloadHelpers registry, and
	 * the receiver of every notification.
	 */
	final AdByZyyDowloadService service;
}
