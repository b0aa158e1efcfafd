/*
 * Finishes the owning TiActivity when the attached view is clicked, closing that screen.
 */
package com.galnovel.fortunepsy;

import android.view.View;

/**
 * 返回上页
 */
class TiBackListener implements View.OnClickListener{

	private final TiActivity activity;

	/**
	 * 构造方法
	 */
	TiBackListener(TiActivity _activity){
		this.activity = _activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
