/*
 * Keeps the list of picked image paths that the grid shows, and caps new picks at maxPicNum. The
 * list object is handed to ImagePickerAdapter in the constructor and is never replaced. loadData
 * and updatePicker therefore edit it in place and then notify the adapter, and getItems returns
 * that same live list.
 */
package com.galnovel.imagefinder.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galnovel.imagefinder.R;
import com.galnovel.imagefinder.adapter.ImagePickerAdapter;

import java.util.ArrayList;

/**
 * 描述：已选图片栏。点缩略图取消选择(向handler发3)，完成按钮向handler发4(给了handler才显示)，
 * 添加按钮(usePicButton后显示)交给ImagePickerActoinListener
 */
public class ImagePickerView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ArrayList<String> items = new ArrayList<String>();
	/**
	 * The cap is checked only when a path is added in updatePicker. loadData does not trim to it,
	 * so a longer list can be loaded.
	 */
	private int maxPicNum = 9;
	private Handler handler = null;
	private ImagePickerActoinListener actoinListener = null;
	private ImagePickerAdapter adapter = null;
	private View addButton = null;
	private View doneButton = null;

	public ImagePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.finder_image_picker, this);
		GridView gridView = (GridView) findViewById(R.id.finder_picker_grid);
		adapter = new ImagePickerAdapter(context, gridView, items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		addButton = findViewById(R.id.finder_picker_add);
		addButton.setOnClickListener(this);
		doneButton = findViewById(R.id.finder_picker_done);
		doneButton.setOnClickListener(this);
	}

	public void loadData(ArrayList<String> paths) {
		items.clear();
		// The old picks are cleared first, so the bar ends up holding exactly the given paths, in
		// their order.
		items.addAll(paths);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The done button stays hidden until this overload is called. onClick sends to handler for
	 * every view other than addButton, so the handler must be set before the done button can be
	 * pressed.
	 */
	public void loadData(ArrayList<String> paths, Handler handler) {
		this.handler = handler;
		doneButton.setVisibility(View.VISIBLE);
		loadData(paths);
	}

	public void setMaxPicNum(int maxPicNum) {
		this.maxPicNum = maxPicNum;
	}

	/**
	 * 描述：已选的取消，未选的在没到上限时选上
	 */
	public void updatePicker(String path) {
		// With maxPicNum 9 and nine items, tapping a tenth path changes nothing, but the adapter
		// is still notified.
		if (items.contains(path)) {
			items.remove(path);
		} else if (items.size() < maxPicNum) {
			items.add(path);
		}
		adapter.notifyDataSetChanged();
	}

	public boolean isPicked(String path) {
		return items.contains(path);
	}

	public ArrayList<String> getItems() {
		return items;
	}

	public void usePicButton() {
		addButton.setVisibility(View.VISIBLE);
	}

	public void setImagePickerActoinListener(ImagePickerActoinListener actoinListener) {
		this.actoinListener = actoinListener;
	}

	@Override
	public void onClick(View v) {
		// addButton and doneButton are the only views registered here, so any other click is the
		// done button.
		if (v == addButton) {
			actoinListener.onActionButtonClicker();
		} else {
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The path comes from items, so tapping a cell always removes it. Message 3 is sent only
		// when a handler was given.
		updatePicker(items.get(position));
		if (handler != null) {
			handler.sendEmptyMessage(3);
		}
	}
}
