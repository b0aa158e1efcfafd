/*
 * A screen for choosing which lamp to light, shown as a row of text items and a QiFuAllDengView
 * that can both change the selection. dengType (1-based) starts from the "deng_type" extra and
 * changes through highlightItem (0-based) from either control. The start button opens
 * DianDengActivity. When that returns is_qifu 1, this screen passes the item on and closes, so the
 * caller gets the new prayer directly. Otherwise, the back key sends is_qifu with resultCode 4.
 */
package com.galnovel.qifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovel.publicutils.FatherActivity;

public class ChooseActivity extends FatherActivity implements View.OnClickListener, QiFuChooseListener
{
	//灯的类型
	int dengType = 1;
	
	/**
	 * Set only in onActivityResult. It stays 0 unless a lighting finished with success.
	 */
	private int qiFuResult = 0;
	
	public static final int TAG = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.qf_choosedeng);
		initViews();
	}
	
	private void initViews()
	{
		Intent intent = getIntent();
		String dengTypeTip = intent.getStringExtra("deng_type");
		// If the extra is missing or not numeric, dengType stays 1.
		if(dengTypeTip != null)
		{
			try 
			{
				dengType = Integer.parseInt(dengTypeTip);
			} 
			catch (NumberFormatException e) 
			{
				e.printStackTrace();
			}
		}
		ImageButton backBtn = (ImageButton)findViewById(R.id.back_imagebutton);
		backBtn.setOnClickListener(new ChooseFinishClickListener(this));
		TextView titleView = (TextView)findViewById(R.id.qf_top_title);
		titleView.setText(R.string.qf_choose_title);
		for(int i = 0 ; i < QiFuUtils.sChooseIds.length ; ++ i)
		{
			TextView dengItemView = (TextView)findViewById(QiFuUtils.sChooseIds[i]);
			dengItemView.setText(QiFuUtils.sDengNameTip[i]);
			// The tag holds the 0-based position i. onClick casts it back to Integer, so every
			// item must be tagged here.
			dengItemView.setTag(i);
			dengItemView.setOnClickListener(this);
		}
		// Converts the 1-based type to the index that highlightItem expects. For example, type 3
		// highlights item 2.
		highlightItem(dengType - 1);
		QiFuAllDengView allDengView = (QiFuAllDengView)findViewById(R.id.alldengview);
		allDengView.init(this);
		allDengView.setmQiFuChooseListener(this);
		allDengView.updateDengView(dengType);
		Button diandengBtn = (Button)findViewById(R.id.begin_diandeng);
		diandengBtn.setOnClickListener(new ChooseToDianDengListener(this));
	}
	
	private void highlightItem(int index)
	{
		// This keeps dengType in step with the highlight, so the value the start button reads
		// matches what is shown.
		dengType = index + 1;
		for(int i = 0 ; i < QiFuUtils.sChooseIds.length ; ++ i)
		{
			TextView dengItemView = (TextView)findViewById(QiFuUtils.sChooseIds[i]);
			if(i == index)
			{
				dengItemView.setTextColor(getResources().getColor(R.color.qf_chooseitem_textcolor_selected));
				dengItemView.setBackgroundResource(R.drawable.qf_choosemenu_item_bg_pressed);
			}
			else
			{
				dengItemView.setTextColor(getResources().getColor(R.color.qf_chooseitem_textcolor_normal));
				dengItemView.setBackgroundResource(R.drawable.qf_choosemenu_item_bg);
			}
		}
	}

	@Override
	public void onClick(View v) 
	{
		int index = (Integer)v.getTag();
		highlightItem(index);
		QiFuAllDengView allDengView = (QiFuAllDengView)findViewById(R.id.alldengview);
		// Only a tap on a text item pushes the change to the lamp view. onChoose comes from the
		// view and only moves the highlight.
		allDengView.updateDengView(index + 1);
	}

	@Override
	public void onChoose(int Index) 
	{
		highlightItem(Index);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			returnResult();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only replies sent with DianDengActivity's resultCode are handled. Other codes leave
		// qiFuResult as it was.
		if(data != null && resultCode == DianDengActivity.TAG)
		{
			qiFuResult = data.getIntExtra("is_qifu", 0);
			if(qiFuResult == 1)
			{
				QiFuItem qiFuItem = (QiFuItem)data.getSerializableExtra("qifu");
				Intent intent = getIntent();
				intent.putExtra("is_qifu", 1);
				intent.putExtra("qifu", qiFuItem);
				// The result is sent on with DianDengActivity's TAG (3), not this screen's 4, so
				// the caller reads it as if it came straight from the lighting screen.
				setResult(DianDengActivity.TAG, intent);
				finish();
			}
		}
	}
	
	final void returnResult()
	{
		// The launching intent is reused as the result data, so any extras it came with are
		// returned along with is_qifu.
		Intent intent = getIntent();
		intent.putExtra("is_qifu", qiFuResult);
		setResult(TAG, intent);
	}
	
}
