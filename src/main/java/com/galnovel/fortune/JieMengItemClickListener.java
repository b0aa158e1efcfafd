/*
 * Each listener is bound to one row of a KeywordAdapter. On click it passes that row's entry in
 * the adapter's items array to the activity's queryDream; the position is fixed at construction.
 */
package com.galnovel.fortune;

import android.view.View;

/**
 * 查看详情
 */
class JieMengItemClickListener implements View.OnClickListener {

	final JieMengActivity.KeywordAdapter holder;
	private final int position;

	JieMengItemClickListener(JieMengActivity.KeywordAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		holder.activity.queryDream(holder.items[position]);
	}
}
