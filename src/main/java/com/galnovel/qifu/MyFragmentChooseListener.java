/*
 * Click handler that starts ChooseActivity from the fragment's host activity with request code 1,
 * so the result returns to that activity's onActivityResult.
 */
package com.galnovel.qifu;

import android.content.Intent;
import android.view.View;

/**
 * 选择点亮佛像监听器
 */
class MyFragmentChooseListener implements View.OnClickListener {
	final MyFragment fragment;

	MyFragmentChooseListener(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		it.setClass(fragment.getActivity(), ChooseActivity.class);
		fragment.getActivity().startActivityForResult(it, 1);
	}
}
