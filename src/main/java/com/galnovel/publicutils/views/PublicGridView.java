/*
 * Shows a fixed-column grid of image buttons, each with a caption, sized from the screen width.
 * One of the initView overloads must run before loadItems. It inflates the grid layout, computes
 * the gap and cell sizes, optionally adds a header view, and attaches an adapter that reads the
 * same list loadItems later refills in place. Every button gets the one click listener passed to
 * loadItems and carries its image resource id as its tag. style and fixedHeight must be set before
 * or during initView, because the adapter and onMeasure read them on each pass.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.R;

import java.util.ArrayList;

public class PublicGridView extends LinearLayout
{
	private int style = 0;
	
	private GridViewWithHeaderAndFooter gridView = null;
	/** 适配器对象 */
	private GridAdapter adapter = null;
	/**
	 * Width of one gap between cells, in pixels; initView overwrites this default.
	 */
	private int itemSize = 30;
	/**
	 * Side of each square image button, in pixels, derived in initView.
	 */
	private int cellSize = 0;
	private int columns = 3;
	private ArrayList<GirdItem> items = new ArrayList<GirdItem>();
	private OnClickListener clickListener = null;
	
	/**
	 * When true, onMeasure lets the content take its full height rather than the height it is
	 * offered.
	 */
	private boolean fixedHeight = false;

	public PublicGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public PublicGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public PublicGridView(Context context)
	{
		super(context);
	}
	
	public void initView(Context context, int columns)
	{
		initView(context, columns, null);
	}
	
	/**
	 * Stores style before the inflating overload runs, so the adapter sees it from the first row
	 * on.
	 */
	public void initView(Context context, int columns, int style)
	{
		this.style = style;
		initView(context, columns, null);
	}
	
	public void initView(Context context, int columns, View headview, int style)
	{
		this.style = style;
		initView(context, columns, headview);
	}
	
	public void initView(Context context, int columns, View headview)
	{
		//获取相关的结构布局文件
		this.columns = columns;
		
		View view = LayoutInflater.from(context).inflate(R.layout.public_gridview, null);
		
		addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// The screen width is split into units: each cell is five units and each of the columns +
		// 1 gaps is one unit. For 1080px and 3 columns that is 3*5+4 = 19 units, so a gap is
		// 1080/19 = 56px after integer division.
		itemSize = PublicUtils.screenWidth/(columns * 5 + (columns + 1));
		// What the gaps leave is shared by the cells: (1080 - 4*56)/3 = 285px, with the remainder
		// dropped.
		cellSize = (PublicUtils.screenWidth - (columns + 1) * itemSize)/columns;
		
		gridView = (GridViewWithHeaderAndFooter)findViewById(R.id.items_grid);
		if(headview != null)
		{
			gridView.addHeaderView(headview);
		}
		gridView.setNumColumns(columns);
		// The adapter holds a reference to this same list, so loadItems can refill it without
		// rebuilding the adapter.
		adapter = new GridAdapter(context, items);
		gridView.setAdapter(adapter);
		
	}
	
	/**
	 * isListView only sets fixedHeight; style keeps whatever value it already had.
	 */
	public void initView(Context context, int columns, boolean isListView)
	{
		this.fixedHeight = isListView;
		initView(context, columns);
	}
	
	public void loadItems(ArrayList<GirdItem> newitems, OnClickListener listener)
	{
		// Throws if called before initView, because adapter is still null. The list is refilled in
		// place rather than replaced, which keeps the adapter's reference valid.
		this.items.clear();
		this.items.addAll(newitems);
		
		this.clickListener = listener;
		
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if(fixedHeight)
		{
			// An AT_MOST height this large lets the grid measure every row instead of fitting the
			// offered height. The shift keeps the size inside the bits a MeasureSpec leaves free
			// beside its mode.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
		}
	}
	
	/**列表视图适配器*/
	class GridAdapter extends BaseAdapter
	{
		private Context context = null;
		private ArrayList<GirdItem> items = null;
		private LayoutInflater inflater;

		public GridAdapter(Context context, ArrayList<GirdItem> items)
		{
			this.context = context;
			this.items = items;
			
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		}

		@Override
		public final int getCount()
		{
			return items.size();
		}

		@Override
		public final Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public final long getItemId(int id)
		{
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			
			View view = null;
			ViewHolder holder = null;
					
			if(convertView == null)
			{
				view = this.inflater.inflate(R.layout.public_gridview_item, parent, false);
				holder = new ViewHolder();

				holder.imageButton = (ImageButton)view.findViewById(R.id.imagebutton);
				holder.textColumns2 = (TextView)view.findViewById(R.id.textview_columns_2);
				holder.textColumns3 = (TextView)view.findViewById(R.id.textview_columns_3);
				
				view.setTag(holder);
			}
			else
			{
				
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
			
			GirdItem item = items.get(position);
			
			// Uses the square size computed in initView, centered in the item layout.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
			params.gravity = Gravity.CENTER;
			// Style 1 swaps in an ellipse pressed background; any other value keeps the layout's
			// default.
			if(style == 1)
			{
				holder.imageButton.setBackgroundResource(R.drawable.public_pressed_ellipse_bg);
			}
			holder.imageButton.setLayoutParams(params);
			holder.imageButton.setImageResource(item.imageResId);
			// The tag lets the shared click listener tell which item was pressed.
			holder.imageButton.setTag(item.imageResId);
			holder.imageButton.setOnClickListener(clickListener);
			
			// Two-column grids use one caption view and every other column count uses the other.
			// Both visibilities are set on each call.
			if(PublicGridView.this.columns == 2)
			{
				holder.textColumns2.setVisibility(View.VISIBLE);
				holder.textColumns3.setVisibility(View.GONE);
				holder.textColumns2.setText(item.textResId);
			}
			else
			{
				holder.textColumns2.setVisibility(View.GONE);
				holder.textColumns3.setVisibility(View.VISIBLE);
				holder.textColumns3.setText(item.textResId);
			}
			
			return view;
		}
	}
	
    private static class ViewHolder
    {
    	ImageButton imageButton;
    	TextView textColumns2;
    	TextView textColumns3;
    }
    
}
