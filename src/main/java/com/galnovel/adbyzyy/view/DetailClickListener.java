/*
 * Click handler for the single-ad case: it starts AdDetailActivity from the owner's context and
 * passes the first entry of the owner's itemBeans as the "item" extra.
 */
package com.galnovel.adbyzyy.view;

import android.content.Intent;
import android.view.View;

import com.galnovel.adbyzyy.AdByZyyBean;
import com.galnovel.adbyzyy.AdDetailActivity;

class DetailClickListener implements View.OnClickListener {
	
	final ADEnterView owner;
	
	DetailClickListener(ADEnterView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		AdByZyyBean itemBean = owner.itemBeans.get(0);
		Intent intent = new Intent();
		intent.setClass(owner.context, AdDetailActivity.class);
		intent.putExtra("item", itemBean);
		owner.context.startActivity(intent);
	}
}
