/*
 * Click handler for a QiFuItem view. A tagged item of type -1 starts ChooseActivity for a result
 * with request code 1; any other type opens the detail screen.
 */
package com.galnovel.qifu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 单击我的祈福项注册监听器
 */
class MyQiFuItemClickListener implements View.OnClickListener {

	final MyQiFuItem item;
	private final QiFuItem qiFuItem;

	MyQiFuItemClickListener(MyQiFuItem item, QiFuItem qiFuItem) {
		this.item = item;
		this.qiFuItem = qiFuItem;
	}

	@Override
	public void onClick(View v) {
		QiFuItem qf = (QiFuItem) v.getTag();
		// 选择点亮的佛像
		if (qf.type == -1) {
			Intent it = new Intent();
			it.setClass(item.context, ChooseActivity.class);
			((Activity) item.context).startActivityForResult(it, 1);
			// 查看佛像
		} else {
			// The detail screen receives the qiFuItem given to the constructor, not the tagged qf.
			QiFuUtils.openDengDetailForResult((Activity) item.context, qiFuItem);
		}
	}
}
