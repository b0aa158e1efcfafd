/*
 * Worker loop for PublicImageLoader. While ready is true it drains pendingTasks newest first,
 * loads each drawable, caches it under tagKey as a SoftReference, and posts the task to the
 * loader's handler with what 0. When the queue is empty it waits on this Runnable's monitor, so
 * adders must notify it.
 */
package com.galnovel.publicutils;

import android.graphics.drawable.Drawable;
import android.os.Message;

import java.lang.ref.SoftReference;

class ImageLoaderThread implements Runnable {
	final PublicImageLoader loader;

	ImageLoaderThread(PublicImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		while (loader.ready) {
			while (loader.pendingTasks.size() > 0) {
				// Taking from the end makes the most recently queued request load first.
				PublicImageLoader.LoadTask task = loader.pendingTasks.remove((loader.pendingTasks
						.size()) - 1);
				// Null or recycled tasks are dropped without loading or posting.
				if (task == null || task.isRecycle) {
					continue;
				}
				loader.currentTask = task;
				Drawable drawable = loader.loadTaskDrawable(task);
				loader.drawableCache.put(task.tagKey,
						new SoftReference<Drawable>(drawable));
				task.drawable = drawable;
				Message message = loader.handler.obtainMessage(0, task);
				loader.handler.sendMessage(message);
			}
			synchronized (this) {
				try {
					// The size is rechecked inside the lock, so a task added after the inner loop
					// ended is not missed by waiting.
					if (loader.pendingTasks.size() == 0) {
						this.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
