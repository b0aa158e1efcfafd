/*
 * Item click handler for a PopMenu list: it looks up the clicked PopMenu.Item in the menu's
 * adapter, forwards it to the menu's selection listener if one is set, and then closes the popup.
 */
package com.galnovel.wish;

import android.view.View;
import android.widget.AdapterView;

class PopMenuItemClickListener implements AdapterView.OnItemClickListener {
			
			final PopMenu popMenu;
			
			PopMenuItemClickListener(PopMenu popMenu)		{
				this.popMenu = popMenu;
			}
			
			@Override  
	        public void onItemClick(AdapterView<?> parent, View view,  
	                int position, long id)  
	        {  
	            PopMenu.Item item = (PopMenu.Item)popMenu.adapter.getItem(position);  
	            if (popMenu.onItemSelectedListener != null)  
	            {  
	                // The selection listener receives the menu's mType as its third argument.
	                popMenu.onItemSelectedListener.selected(view, item, popMenu.mType);  
	            }  
	            // The popup is dismissed whether or not a listener is set.
	            popMenu.popupWindow.dismiss();  
	        }  
	    }
