/*
 * Builds and shows a bottom-anchored menu dialog. itemCount picks the button count: 5 and 3 use
 * matching layouts, and any other value uses the four-item layout. Each button carries its index
 * and the caller's labelValue as tags, and gets a BottomMenuClickListener that shares the listener
 * and the dialog. The close button gets its own DialogDismissListener.
 */
package com.galnovel.publicutils.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnovel.publicutils.R;

public class BottomMenu {

	public static void show(Context context,
			final ButtomMenuListener listener, final String[] menus,
			final Object labelValue, final int itemCount) {
		final Dialog dialog = new Dialog(context, R.style.bottom_dialog_style);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout popMenu = null;
		int[] menuids = null;
		// For example, itemCount 3 inflates public_bottom_menu_3 and wires three ids, while 4, 0
		// or 7 all fall through to the four-item layout.
		if (itemCount == 5) {
			popMenu = (LinearLayout) inflater.inflate(
					R.layout.public_bottom_menu_5, null);
			menuids = new int[] { R.id.bottom_menuitem01,
					R.id.bottom_menuitem02, R.id.bottom_menuitem03,
					R.id.bottom_menuitem04, R.id.bottom_menuitem05 };
		} else if (itemCount == 3) {
			popMenu = (LinearLayout) inflater.inflate(
					R.layout.public_bottom_menu_3, null);
			menuids = new int[] { R.id.bottom_menuitem01,
					R.id.bottom_menuitem02, R.id.bottom_menuitem03 };
		} else {
			popMenu = (LinearLayout) inflater.inflate(R.layout.public_bottom_menu, null);
			menuids = new int[] { R.id.bottom_menuitem01,
					R.id.bottom_menuitem02, R.id.bottom_menuitem03,
					R.id.bottom_menuitem04 };
		}

		Button closePopupWindow = (Button) popMenu
				.findViewById(R.id.close_menu);
		closePopupWindow.setOnClickListener(new DialogDismissListener(dialog));
		for (int i = 0; i < menuids.length; i++) {
			Button menuButton = (Button) popMenu.findViewById(menuids[i])
					.findViewById(R.id.item_button);
			// A null or short menus array leaves the layout's own text on the remaining buttons.
			// For example, two labels with itemCount 5 relabel only buttons 0 and 1.
			if(menus != null && menus.length > i) {
				menuButton.setText(menus[i]);
			}
			// The plain tag holds the button index and tag_one holds labelValue, and both are set
			// on every button.
			menuButton.setTag(i);
			menuButton.setTag(R.id.tag_one, labelValue);
			menuButton.setOnClickListener(new BottomMenuClickListener(listener,
					dialog));
		}
		// The oversized minimum width makes the content as wide as the window allows.
		popMenu.setMinimumWidth(10000);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.bottom_dialog_animation);
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.x = 0;
		windowParams.y = -1000;
		windowParams.gravity = Gravity.BOTTOM;
	    windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(windowParams);
		// Tapping outside the menu dismisses it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(popMenu);
		// The content view is set after the window attributes, and show() comes last.
		dialog.show();
	}

	public interface ButtomMenuListener {
		/**
		 * @param position 元素中元素的标签
		 * @param code 标签，前面传过的参数原封不动给回来
		 *        自己根据这个做判断并做相应处理，意味着一个类可以处理多个不同的菜单
		 */
		void itemClick(int position, Object code);
	}
}
