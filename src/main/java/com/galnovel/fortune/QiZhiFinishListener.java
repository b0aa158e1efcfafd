/*
 * Closes QiZhiActivity when its button is tapped. No selections are saved or cleared here.
 */
package com.galnovel.fortune;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭按钮监听
 */
class QiZhiFinishListener implements OnClickListener {
	final QiZhiActivity activity;
	
	QiZhiFinishListener(QiZhiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
