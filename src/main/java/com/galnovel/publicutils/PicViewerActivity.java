/*
 * Shows one picture full screen with no title bar, with drag/zoom, back and save controls. The
 * path comes from the intent extra "picpath". A bundled placeholder is used when the path is null,
 * empty or not an existing file, or when decoding throws. The bitmap is placed in the ImageView by
 * a translation matrix that centres it on screen. Touch, back and save are handled by listener
 * objects that get this activity. Messages sent to the Handler created here reach handleMessage,
 * which closes the saving progress dialog and shows a toast.
 */
package com.galnovel.publicutils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import java.io.File;

/**
 * 描述：图片浏览Activity，支持缩放拖动和保存图片
 */
public class PicViewerActivity extends FatherActivity implements Handler.Callback {
	
	private static final int MODE_PROGRESS_DIALOG_NONE = 0;
	private static final int DIALOG_SAVING = 1;
	private static final int MESSAGE_SAVE_RESULT = 2;
	
	//变量
	//设置默认的进度条模型
	private final int defaultMode = DIALOG_SAVING; 
	ImageView previewImage;
	ImageView imageView;
	float scale; // 缩放大小
	float oldDistance; // 记录两点触点距离
	float midX;// 记录两点中心点
	float midY;
	float rotation; // 旋转角度
	float maxScale;// 当前最大的边
	Matrix savedMatrix = new Matrix();
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	int touchMode = 0;
	Matrix imageMatrix = new Matrix();
	boolean dragging = false;
	private TextView backButton = null;
	private TextView saveButton = null;
	private Bitmap bitmap = null;
	String picPath = null;
	Handler handler = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.public_image_activity);
		
		handler = new Handler(this);
		
		// A null path and an empty path both lead to the placeholder image.
		picPath = this.getIntent().getStringExtra("picpath");
		if(picPath == null){
			bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.public_noimage);
		} else if("".equals(picPath)){
			bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.public_noimage);
		} else {
			try{
				File file = new File(picPath);
				if(file != null && file.exists()){
					bitmap = BitmapFactory.decodeFile(picPath);
				} else {
					bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.public_noimage);
				}
			} catch(OutOfMemoryError e){
				e.printStackTrace();
				bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.public_noimage);
			} catch(Exception e){
				e.printStackTrace();
				bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.public_noimage);
			}
		}
		
		backButton = (TextView)findViewById(R.id.public_fanhui);
		saveButton = (TextView)findViewById(R.id.public_baocun);
		
		backButton.setOnClickListener(new PicViewerCloseListener(this));
		saveButton.setOnClickListener(new PicSaveClickListener(this));
		
		imageView = (ImageView)findViewById(R.id.public_imageView);
		// The MATRIX scale type is required for setImageMatrix to have any effect on how the
		// bitmap is drawn.
		imageView.setScaleType(ScaleType.MATRIX);
		imageView.setImageBitmap(bitmap);
		
		if(bitmap != null){
			// Horizontal centring, e.g. screen 1080 and bitmap 800 gives dx = 140; a bitmap wider
			// than the screen gives a negative dx, so equal parts are cut off on both sides.
			int dx = (PublicUtils.screenWidth - bitmap.getWidth()) / 2;
			int dy = 0;
			// The bitmap is centred vertically only when it is shorter than the screen; a taller
			// bitmap stays at dy = 0, aligned to the top.
			if (PublicUtils.screenHeight > bitmap.getHeight()) {
				dy = (PublicUtils.screenHeight - bitmap.getHeight()) / 2;
			}
			imageMatrix.postTranslate(dx, dy);
		}
		
		imageView.setImageMatrix(imageMatrix);
		imageView.setOnTouchListener(new PicTouchListener(this));
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id){
		case DIALOG_SAVING:
			dialog = new ProgressDialog(this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog)dialog).setMessage(this.getResources().getString(R.string.public_baocuning));
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		PublicUtils.onPauseAction(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		PublicUtils.onResumeAction(this);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// After recycle the bitmap's pixels are freed, so nothing may draw or read it once the
		// activity is destroyed.
		if(bitmap != null)bitmap.recycle();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case MODE_PROGRESS_DIALOG_NONE:
			// dismissDialog only works for a dialog previously opened with
			// showDialog(DIALOG_SAVING); the managed-dialog API throws if it was never shown.
			this.dismissDialog(DIALOG_SAVING);
			String spath = (String)msg.obj;
			// An empty string in msg.obj marks a failed save; any other string is the saved path,
			// appended to the success message.
			PublicUtils.toastInfo(this, "".equals(spath) ?
				this.getResources().getString(R.string.public_savepicfail)
					:
				this.getResources().getString(R.string.public_savepiczhi) + spath);
			break;
		}
		return false;
	}
}
