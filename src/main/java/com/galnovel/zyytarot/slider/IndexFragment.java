/*
 * Fragment that shows a view supplied from outside through setContentView instead of inflating its
 * own layout.
 */
package com.galnovel.zyytarot.slider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IndexFragment extends Fragment {
	private View contentView = null;
	
	public static final IndexFragment newInstance(){
		IndexFragment f = new IndexFragment();
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// contentView must be set before the view is created; if it still sits in an earlier
		// parent, every child of that parent is removed so the view can be returned and attached
		// again.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if(parent != null){
			parent.removeAllViewsInLayout();
			parent.removeAllViews();
		}
		return contentView;
	}
	
	public View getContentView() {
		return contentView;
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	
}
