/*
 * Lets the user browse device images folder by folder and pick one or several, then returns the
 * choice to the caller as the activity result. A background thread scans for images while a
 * progress dialog shows. The folder list, image grid and picker strip reach the activity only
 * through integer messages on one Handler: 0 scan done, 1 open folder, 2 pick image, 3 refresh
 * grid, 4 finish. The folder list and grid share one screen and swap visibility. Finder type 1,
 * the default, is single pick and finishes at once; type 0 allows up to nine picks.
 */
package com.galnovel.imagefinder;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.imagefinder.adapter.DetailGridAdapter;
import com.galnovel.imagefinder.adapter.FolderListAdapter;
import com.galnovel.imagefinder.bean.FolderBean;
import com.galnovel.imagefinder.bean.ImageItemBean;
import com.galnovel.imagefinder.views.ImagePickerView;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;

public class FinderActivity extends FatherActivity implements Handler.Callback {

	/**
	 * The default finder type: single selection with the picker strip hidden.
	 */
	private final int defaultType = 1;
	private int finderType;
	/**
	 * Created on the main thread in initViews, so messages from the scan thread and the adapters
	 * are handled there. It must exist before the adapters and the scan thread that capture it.
	 */
	Handler handler = null;
	private DetailGridAdapter gridAdapter = null;
	private ArrayList<ImageItemBean> imageBeans = null;

	private ListView folderList = null;
	private FolderListAdapter folderAdapter = null;
	public ArrayList<FolderBean> mItemBeans = null;
	private ImagePickerView pickerView = null;

	/**
	 * Paths already chosen. They are seeded from the caller's "data" extra and handed to the
	 * picker view.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.finder_main);
		initViews();
	}

	private void initViews() {

		// Read before initPicker and finishWithResult, which both branch on it. Values other than
		// 0 and 1 leave the picker's limit unset.
		finderType = this.getIntent().getIntExtra("finder_type", defaultType);
		handler = new Handler(this);

		TextView titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText(R.string.finder_findimages_title);

		Button actionButton = (Button) findViewById(R.id.action_button);
		actionButton.setVisibility(View.GONE);

		ImageButton backButton = (ImageButton) findViewById(R.id.back_imagebutton);
		backButton.setOnClickListener(new FinishClickListener(this));

		// 初始化文件夹列表
		initFolderView();

		// 初始化文件夹详细
		initDetailView();

		// 初始化已经选择的图片控件
		initPicker();

		// Start on the folder list; the grid is shown only after a folder is opened through
		// message 1.
		View folderListLayout = findViewById(R.id.folderlist_layout);
		View imagesListLayout = findViewById(R.id.imageslist_layout);
		folderListLayout.setVisibility(View.VISIBLE);
		imagesListLayout.setVisibility(View.GONE);
	}

	/**
	 * 初始化文件夹详细图片列表
	 */
	private void initDetailView() {
		TextView titleView = (TextView) findViewById(R.id.imagestop_title);
		titleView.setText(R.string.finder_folderdetail_title);

		ImageButton backButton = (ImageButton) findViewById(R.id.imagesback_imagebutton);
		backButton.setOnClickListener(new FolderBackClickListener(this));

		// The grid adapter wraps this same list, so handleMessage refills it in place rather than
		// replacing it.
		imageBeans = new ArrayList<ImageItemBean>();
		GridView gridView = (GridView) findViewById(R.id.images_grid);
		gridAdapter = new DetailGridAdapter(this, imageBeans, gridView, handler);
		gridView.setAdapter(gridAdapter);
	}

	/**
	 * 初始化文件夹列表
	 */
	private void initFolderView() {
		mItemBeans = new ArrayList<FolderBean>();
		folderList = (ListView) findViewById(R.id.image_folderlist);
		folderAdapter = new FolderListAdapter(this, mItemBeans, folderList,
				handler);
		folderList.setAdapter(folderAdapter);

		// Dialog 1 is built in onCreateDialog and removed at the end of handleMessage, so the
		// first message handled, normally the scan result, dismisses it.
		showDialog(1);
		// Scanning runs off the main thread. Its result is handled on the main looper only after
		// onCreate returns, and by then initPicker has set pickerView.
		new Thread(new ScanImagesRunnable(this)).start();
	}

	private void initPicker() {
		@SuppressWarnings("unchecked")
		ArrayList<String> paths = (ArrayList<String>) this.getIntent().getSerializableExtra(
				"data");
		// Without the extra, the picker starts empty.
		if (paths != null) {
			selectedPaths.clear();
			selectedPaths.addAll(paths);
		}

		pickerView = (ImagePickerView) findViewById(R.id.images_picker_layout);
		pickerView.loadData(selectedPaths, handler);

		// Type 1 hides the strip and caps picks at one; type 0 shows it with a cap of nine.
		if (finderType == defaultType) {
			pickerView.setVisibility(View.GONE);
			pickerView.setMaxPicNum(1);
		} else if (finderType == 0) {
			pickerView.setVisibility(View.VISIBLE);
			pickerView.setMaxPicNum(9);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 is built; any other id yields null.
		Dialog dialog = null;
		switch (id) {
		case 1: {
			dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			ProgressDialog progressDialog = (ProgressDialog) dialog;
			progressDialog.setMessage(getResources().getString(
					R.string.finder_findimages_tip));
			break;
		}
		}

		return dialog;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Each branch relies on msg.obj having the type its sender put there: a FolderBean list
		// for 0, and an Integer position for 1 and 2.
		if (msg.what == 0) {
			// 扫描完毕
			@SuppressWarnings("unchecked")
			ArrayList<FolderBean> beans = (ArrayList<FolderBean>) msg.obj;
			mItemBeans.addAll(beans);
			folderAdapter.notifyDataSetChanged();
			// An empty scan adds nothing to the list and only shows a toast.
			if (beans.size() == 0) {
				PublicUtils.toastInfo(this, R.string.finder_noimages_tip);
			}
		} else if (msg.what == 1) {
			// 进入到某个目录
			View folderListLayout = findViewById(R.id.folderlist_layout);
			View imagesListLayout = findViewById(R.id.imageslist_layout);
			folderListLayout.setVisibility(View.GONE);
			imagesListLayout.setVisibility(View.VISIBLE);
			// The position comes from FolderListAdapter. The grid's list is swapped for that
			// folder's images, and the selection flags are recomputed.
			int index = (Integer) msg.obj;
			imageBeans.clear();
			imageBeans.addAll(mItemBeans.get(index).getImageItemBeans());
			updateGirdUI();
		} else if (msg.what == 2) {
			// 选定某个图片
			int index = (Integer) msg.obj;
			// The position comes from DetailGridAdapter; the picker records the image's path, and
			// the grid flags are then refreshed.
			ImageItemBean bean = imageBeans.get(index);
			pickerView.updatePicker(bean.getImagePath());
			updateGirdUI();

			// In single-pick mode the first pick ends the activity at once.
			if (finderType == defaultType) {
				finishWithResult();
			}


		} else if (msg.what == 3) {
			// 更新图片
			updateGirdUI();
		} else if (msg.what == 4) {
			// 完成返回
			finishWithResult();
		}

		// Runs after every message, not only after the scan.
		this.removeDialog(1);
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	/**
	 * 更新图片选择按钮状态
	 */
	public void updateGirdUI() {
		// Copies the selection held by the picker into each bean's flag, so the grid's check marks
		// match it before the redraw.
		for (ImageItemBean bean : imageBeans) {
			bean.setSelected(pickerView.isPicked(bean.getImagePath()));
		}
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			View folderListLayout = findViewById(R.id.folderlist_layout);
			View imagesListLayout = findViewById(R.id.imageslist_layout);
			// Back while a folder is open returns to the folder list and returns false without
			// calling super, so the activity stays open.
			if (imagesListLayout.getVisibility() == View.VISIBLE) {
				imagesListLayout.setVisibility(View.GONE);
				folderListLayout.setVisibility(View.VISIBLE);
				return result;
			}
			// Otherwise back delivers the current picks as the result and finishes, and the
			// default handling still runs afterwards.
			finishWithResult();
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}

	final void finishWithResult() {
		// Reuses the launching intent, so extras it arrived with travel back unless they are
		// overwritten here.
		Intent i = this.getIntent();
		if (finderType == defaultType) {
			// Single mode returns one path string, or "noimage" when nothing was picked. Mode 0
			// returns the whole list of picked paths.
			if (pickerView.getItems().size() > 0) {
				i.putExtra("data", pickerView.getItems().get(0));
			} else {
				i.putExtra("data", "noimage");
			}

		} else if (finderType == 0) {
			i.putExtra("data", pickerView.getItems());
		}
		this.setResult(Activity.RESULT_OK, i);
		this.finish();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the images both adapters loaded, using the same tags they built in getView.
		gridAdapter.recycle();
		folderAdapter.recycle();
	}
}
