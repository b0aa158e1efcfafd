package com.facebook.drawee.generic;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stand-in for Fresco's GenericDraweeHierarchy: the view shows the placeholder, with the progress-bar drawable
 * over it (its level is the progress, 0..10000), until the picture comes or the load fails.
 */
public class GenericDraweeHierarchy {
	private final ImageView view;
	private Drawable placeholder;
	private Drawable progressBar;
	private boolean loading;

	/**
	 * Fresco builds this from a builder, not from a view.
	 */
	public GenericDraweeHierarchy(ImageView view) {
		this.view = view;
	}

	public void setPlaceholderImage(int resourceId) {
		placeholder = view.getResources().getDrawable(resourceId);
		if (loading) {
			view.setImageDrawable(placeholder);
		}
	}

	public void setProgressBarImage(Drawable drawable) {
		progressBar = drawable;
		view.invalidate();
	}

	/** 描述：新的加载开始，显示占位图 */
	public void reset() {
		loading = true;
		view.setImageDrawable(placeholder);
	}

	/**
	 * Fresco's setProgress takes a 0..1 float and an immediacy flag; this takes the drawable
	 * level, 0..10000.
	 */
	public void setProgress(int level) {
		if (progressBar != null) {
			progressBar.setLevel(level);
		}
		view.invalidate();
	}

	public void setImage(Drawable drawable) {
		setProgress(10000);
		loading = false;
		view.setImageDrawable(drawable);
	}

	/** 描述：加载失败，去掉进度条，留下占位图 */
	public void setFailure() {
		loading = false;
		view.invalidate();
	}

	/** 描述：加载中在view上画进度条 */
	public void drawProgressBar(Canvas canvas) {
		if (loading && progressBar != null) {
			progressBar.setBounds(0, 0, view.getWidth(), view.getHeight());
			progressBar.draw(canvas);
		}
	}
}
