/*
 * Shows one card image in a matrix-scaled ImageView, with back and save buttons and a touch
 * listener. The image comes from the shared image loader when Utils.isSdCard accepts the card
 * type, or from assets otherwise. It is centred through imageMatrix, and the package-visible
 * fields hold the drag and zoom state.
 */
package com.galnovel.zyytarot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

public class TarotPicViewerActivity extends FatherActivity{

	float rotationStart;

	
	Matrix baseMatrix = new Matrix();

	/**
	 * Touch modes for touchMode, which starts at MODE_NONE.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;
	
	PointF lastPoint = new PointF();
	
	PointF startPoint = new PointF();
	
	int touchMode = MODE_NONE;
	
	ImageView imageView;

	/**
	 * Starts as identity; loadImage adds the centring translation.
	 */
	Matrix imageMatrix = new Matrix();

	boolean isZooming = false;

	
	float startDistance;

	ImageView fallbackImageView;

	float scaleStart;

	
	
	float zoomScale;
	
	float dragX;

	float dragY;

	
	private TextView backButton = null;
	private TextView saveButton = null;
	
	/**
	 * Stays null when no image could be loaded, in which case the view is hidden.
	 */
	Bitmap bitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tarot_activity_image);

		Intent intent = this.getIntent();
		String cardtype = intent.getStringExtra("cardType");
		String url = intent.getStringExtra("imageUrl");

		backButton = (TextView)findViewById(R.id.fanhui);
		saveButton = (TextView)findViewById(R.id.baocun);
		backButton.setOnClickListener(new PicViewerCloseListener(this));
		saveButton.setOnClickListener(new PicSaveClickListener(this));
		
		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(new PicTouchListener(this));
		
		loadImage(cardtype, url);
	}

	/**
	 * The loader is called with type 0 and a PicImageCallback; a null drawable leaves bitmap null.
	 */
	private void loadImage(String cardtype, String url) {
		if (Utils.isSdCard(cardtype)) {
			StringBuffer result = new StringBuffer(cardtype);
			int type = 0;
			String pram = url;
			Drawable drawable = PublicUtils.getImageLoader(this).loadDrawable(type, pram,
					new PicImageCallback(this), false, url);
			if (drawable == null) {
				bitmap = null;
			} else {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			}
		} else {
			bitmap = Utils.loadImageFromAssetsFile(this, url);
		}
		imageView.setImageBitmap(bitmap);
		int left = 0;
		int top = 0;
		if (bitmap != null) {
			// Centres horizontally, e.g. a 600-wide bitmap on a 720 screen gives left 60. Height
			// is centred only when the screen is taller, so taller images start at the top.
			left = (Utils.SCREEN_WIDTH - bitmap.getWidth()) / 2;
			if (Utils.SCREEN_HEIGHT > bitmap.getHeight()) {
				top = (Utils.SCREEN_HEIGHT - bitmap.getHeight()) / 2;
			}
			imageMatrix.postTranslate(left, top);
		} else {
			imageView.setVisibility(View.GONE);
		}
		imageView.setImageMatrix(imageMatrix);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PublicUtils.onPauseAction(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(this);
	}
}
