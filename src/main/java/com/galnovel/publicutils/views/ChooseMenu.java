/*
 * Shows a bottom single-choice list dialog. The first show loads a string-array resource into a
 * list and delegates to the second show. The second inflates the list layout and backs the
 * ListView with a ChooseMenuListAdapter that highlights position. Every row click goes to one
 * ChooseMenuClickListener that shares the list, the listener and the dialog. The close button gets
 * a DialogCancelListener, and the window is set up the same way as BottomMenu's.
 */
package com.galnovel.publicutils.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnovel.publicutils.R;

import java.util.ArrayList;

public class ChooseMenu {

	/**
	 * Copies the resource array into an ArrayList so both overloads share one path. An empty array
	 * gives an empty menu.
	 */
	public static void show(Context context, final ChooseMenuListener listener,
			int arrayId, int position) {
		String[] array = context.getResources().getStringArray(arrayId);
		ArrayList<String> list = new ArrayList<String>();
		for (String item : array) {
			list.add(item);
		}
		show(context, listener, list, position);
	}

	public static void show(Context context, final ChooseMenuListener listener,
			ArrayList<String> list, int position) {
		final Dialog bottomMenu = new Dialog(context,
				R.style.bottom_dialog_style);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout menuLayout = (LinearLayout) inflater.inflate(
				R.layout.public_choose_menu, null);
		ListView listView = (ListView) menuLayout
				.findViewById(R.id.menu_listview);
		// One listener instance serves every row, and the adapter tags each row with its index
		// under tag_one.
		View.OnClickListener clickListener = new ChooseMenuClickListener(list,
				listener, bottomMenu);
		// position picks the highlighted row. A value outside the list, such as -1, highlights
		// none.
		ChooseMenuListAdapter adapter = new ChooseMenuListAdapter(context,
				clickListener, list, position);
		listView.setAdapter(adapter);

		Button closePopupWindow = (Button) menuLayout
				.findViewById(R.id.close_menu);

		closePopupWindow
				.setOnClickListener(new DialogCancelListener(bottomMenu));

		// A huge minimum width lets the list stretch to the window's full width.
		menuLayout.setMinimumWidth(10000);
		Window window = bottomMenu.getWindow();
		window.setWindowAnimations(R.style.bottom_dialog_animation);
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.x = 0;
		windowParams.y = -1000;
		windowParams.gravity = Gravity.BOTTOM;
	    windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		bottomMenu.onWindowAttributesChanged(windowParams);
		// A touch outside closes the menu just as the close button does.
		bottomMenu.setCanceledOnTouchOutside(true);
		bottomMenu.setContentView(menuLayout);
		bottomMenu.show();
	}

	public interface ChooseMenuListener {
		/**
		 * @param position
		 *            元素中元素的标签
		 */
		void itemClick(int position, Object code);
	}
}
