/*
 * Delivers finished image loads on the looper of the thread that built it. Each message carries a
 * PublicImageLoader.LoadTask, whose position, drawable and path are handed to the task's
 * imageCallback.
 */
package com.galnovel.publicutils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageLoaderHandler extends Handler {
	final PublicImageLoader loader;

	ImageLoaderHandler(PublicImageLoader loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a LoadTask, because any other payload fails this cast.
		PublicImageLoader.LoadTask task = (PublicImageLoader.LoadTask) msg.obj;
		Drawable drawable = task.drawable;
		task.imageCallback.imageLoaded(task.position, drawable, task.path);
	}
}
