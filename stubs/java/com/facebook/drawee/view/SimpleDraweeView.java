package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

/** Stand-in for Fresco's SimpleDraweeView: an ImageView that shows what its controller loads. */
public class SimpleDraweeView extends ImageView {
	private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);
	private AbstractDraweeController controller;

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GenericDraweeHierarchy getHierarchy() {
		return hierarchy;
	}

	public AbstractDraweeController getController() {
		return controller;
	}

	/**
	 * Attaches at once, where Fresco waits until the view is on a window; null throws here.
	 */
	public void setController(AbstractDraweeController controller) {
		this.controller = controller;
		hierarchy.reset();
		controller.attach(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		hierarchy.drawProgressBar(canvas);
	}
}
