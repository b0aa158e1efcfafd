/*
 * Key listener that closes a showing PopMenu popup when the menu key is pressed and consumes that
 * key. Any other key, or a menu key while the popup is hidden, returns false so the event goes on
 * unhandled.
 */
package com.galnovel.wish;

import android.view.KeyEvent;
import android.view.View;

class PopMenuKeyListener implements View.OnKeyListener {
			
			final PopMenu popMenu;
			
			PopMenuKeyListener(PopMenu popMenu)
			{
				this.popMenu = popMenu;
			}
			
			@Override  
	        public boolean onKey(View v, int keyCode, KeyEvent event)   
	        {  
	            boolean handled = false;  
	            if (keyCode == KeyEvent.KEYCODE_MENU && popMenu.popupWindow.isShowing())
	            {  
	                popMenu.popupWindow.dismiss();  
	                handled = true;  
	            }  
	            return handled;  
	        }  
	    }
