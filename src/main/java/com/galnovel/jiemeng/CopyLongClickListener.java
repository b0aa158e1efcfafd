/*
 * Long-press handler that copies the current item's getNeirong text to the system clipboard and
 * reports the outcome with a toast.
 */
package com.galnovel.jiemeng;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

class CopyLongClickListener implements View.OnLongClickListener {
	final ItemDetailActivity activity;

	CopyLongClickListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		boolean succes = false;
		// With no item loaded, nothing is copied, succes stays false and the error toast is shown.
		if(activity.itemDetail != null) {
			try {
                //复制
				ClipboardManager c = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
				c.setText(activity.itemDetail.getNeirong());
				succes = true;
            } catch (java.lang.NoClassDefFoundError e) {
            	e.printStackTrace();
                //旧版剪贴板
                try {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(activity.itemDetail.getNeirong());
                    succes = true;
                } catch (java.lang.NoClassDefFoundError ee) {
                	ee.printStackTrace();
                }
            }
		}
		
		if(succes) {
			
			Toast.makeText(activity, R.string.xinwen_add_text_tip, Toast.LENGTH_SHORT).show();
		} else {

			Toast.makeText(activity, R.string.xinwen_add_text_error_tip, Toast.LENGTH_SHORT).show();
		}
		
		// Returning false leaves the long click unconsumed, so the view may still deliver a normal
		// click afterward.
		return false;
	}

}
