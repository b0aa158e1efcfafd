/*
 * Shows a list of strings in a popup dropped below an anchor view. Clicking a row dismisses the
 * popup and forwards the row's view to the caller's listener, with the row position stored on the
 * view under R.id.tag_one. show(int) records an index that the inner adapter reads from the
 * enclosing window, so that row is drawn in the selected color and scrolled to.
 */
package com.galnovel.qifu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 在锚点下方弹出的pop，适配器为string
 */
public class QiFuPopListWindow extends PopupWindow
{
    private View anchorView=null;
    private Context context=null;
    /**
     * Holds -1 when no row is highlighted. Only show(int) sets it, so a later plain show() keeps
     * the last index.
     */
    private int selectedIndex=-1;

    public QiFuPopListWindow(Context context, View anchorView, ArrayList<String> dataList, View.OnClickListener OnClickListener)
    {
        super(context);
        this.context=context;
        this.anchorView=anchorView;
        View view = LayoutInflater.from(context).inflate(R.layout.public_pop_menu, null);
        setContentView(view);
        // The transparent background, together with outside touch and focus, lets a touch outside
        // the popup close it.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        ListView popListView = (ListView) getContentView().findViewById(R.id.popmenu_listview);
        popListView.setAdapter(new QiFuPopListAdapter(context, dataList,OnClickListener));
    }

    /**
     * 展示
     */
    public void show()
    {
        showAsDropDown(anchorView,0,0);
    }

    /**
     * 展示
     * @param index
     */
    public void show(int index)
    {
        selectedIndex=index;
        showAsDropDown(anchorView,0,0);
        // The scroll is applied after showing, on the list inside the content view.
        if(selectedIndex!=-1)
        {
            ListView popListView = (ListView) getContentView().findViewById(R.id.popmenu_listview);
            popListView.setSelection(selectedIndex);
        }

    }

    /**
     * 菜单的适配器
     * 
     */
    class QiFuPopListAdapter extends ArrayAdapter<String>
    {
        

        private LayoutInflater inflater;

        private ItemClickListener itemClickListener = null;
        private View.OnClickListener outerClickListener=null;

        private Context context = null;

        public QiFuPopListAdapter(Context context, ArrayList<String> objects, View.OnClickListener OnClickListener)
        {
            super(context, 0, objects);
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemClickListener = new ItemClickListener();
            outerClickListener= OnClickListener;
        }

        /**
         * Reuses a recycled row through its TextHolder tag. Each bind sets the text color in both
         * branches, so a reused row drops the previous highlight.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            TextHolder holder = null;
            if (convertView == null)
            {
                holder = new TextHolder();
                convertView = inflater.inflate(R.layout.qf_pop_menu_listitem,
                        null);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.textview);
                convertView.setTag(holder);
            } else
            {
                holder = (TextHolder) convertView.getTag();
            }
            String itemData = getItem(position);
            if(selectedIndex!=-1&&selectedIndex==position)
            {
                holder.textView.setTextColor(context.getResources().getColor(R.color.public_popwindow_itemtext_selected));
            }
            else
            {
                holder.textView.setTextColor(context.getResources().getColor(R.color.white));
            }
            holder.textView.setText(itemData);
            // The caller's listener receives only the view, so the position travels on it under
            // this key.
            convertView.setTag(R.id.tag_one, position);
            convertView.setOnClickListener(itemClickListener);
            return convertView;
        }

        /**
         * 列表项点击监听
         */
        class ItemClickListener implements View.OnClickListener
        {

            /**
             * Dismisses first, then calls the listener given to the constructor. That listener
             * must not be null.
             */
            public void onClick(View v)
            {
                int selectPos=( Integer)v.getTag(R.id.tag_one);
                dismiss();
                outerClickListener.onClick(v);
            }

        }


        class TextHolder
        {
            TextView textView;
        }

    }
}
