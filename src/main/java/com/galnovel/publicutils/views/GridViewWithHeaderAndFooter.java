/*
 * Thin subclass of the library grid that supports header and footer views, adding only the
 * constructor used when inflating from layout XML.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 描述：可以添加头部的GridView，由in.srain.cube的GridViewWithHeaderAndFooter实现
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
