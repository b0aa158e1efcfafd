/*
 * Sizes a ListView to its widest adapter row plus padding, while passing the parent's height spec
 * through unchanged.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 根据内容自适应宽度的ListView
 */
public class WrapWidthListView extends ListView {

	public WrapWidthListView(Context context) {
		super(context);
	}

	public WrapWidthListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapWidthListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidthChild = 0;
		// Every row the adapter provides is measured, so the width does not depend on which rows
		// are currently laid out.
		ListAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// A null convertView makes the adapter build a fresh row for every index on each
			// measure pass.
			View view = adapter.getView(i, null, this);
			// An unspecified width lets each row report its natural width rather than one squeezed
			// to the parent's.
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					heightMeasureSpec);
			int width = view.getMeasuredWidth();
			if (width > maxWidthChild) {
				maxWidthChild = width;
			}
		}

		// Rows of 120, 200 and 150 px with 16 px padding each side give 232 px; an empty or
		// missing adapter leaves only the padding.
		int listWidth = getPaddingLeft() + maxWidthChild + getPaddingRight();
		// EXACTLY fixes the width even where it is wider than the parent offered.
		super.onMeasure(MeasureSpec.makeMeasureSpec(listWidth, MeasureSpec.EXACTLY),
				heightMeasureSpec);
	}
}
