/*
 * TextView that works as a single-choice picker: tapping it opens a dialog listing a string array,
 * and the chosen entry is shown as the view's text. Every constructor runs initDialog to build the
 * dialog, list adapter and listeners. setContent must then load the items, optionally with a
 * preference key so the chosen index is saved to and restored from the default SharedPreferences.
 * selectedIndex is shared by the panel, the adapter (which marks that row) and the listener
 * classes that receive this panel.
 */
package com.galnovel.fortune.views;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.fortune.R;
import com.galnovel.publicutils.PublicUtils;

public class ChooserPanel extends TextView {
    /**
     * Package-private, so the listener classes in this package can read and change it; it indexes
     * items.
     */
    int selectedIndex = 0;
    Dialog dialog = null;
    private Context context = null;
    ChooserAdapter adapter = null;
    private TextView titleView = null;
    private ListView listView = null;
    /**
     * Empty until setContent runs, so the adapter reports no rows before then.
     */
    public String[] items = new String[] {};

    private boolean rememberSelection = false;
    private String prefKey;

    public ChooserPanel(Context c, AttributeSet attrs) {
        super(c, attrs);
        initDialog(c);
    }

    public ChooserPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDialog(context);
    }

    public ChooserPanel(Context context) {
        super(context);
        initDialog(context);
    }

    /**
     * items must not be empty, since items[0] is read at once. The key and flag are stored before
     * restoreSelection, which then replaces the text with the saved entry. A saved index that no
     * longer fits the array throws ArrayIndexOutOfBoundsException.
     */
    public void setContent(int resid, String prefkey, boolean remember) {
        items = getResources().getStringArray(resid);
        if (titleView != null) {
            titleView.setText(items[0]);
        }
        this.setText(items[0]);

        this.prefKey = prefkey;
        this.rememberSelection = remember;
        restoreSelection();
    }

    /**
     * Leaves selectedIndex and the remember settings as they were, so an earlier selection index
     * carries over to the new array.
     */
    public void setContent(int resid) {
        items = getResources().getStringArray(resid);
        if (titleView != null) {
            titleView.setText(items[0]);
        }
        this.setText(items[0]);
    }

    private void initDialog(Context context) {
        this.context = context;
        adapter = new ChooserAdapter(this.context);
        dialog = new Dialog(this.context, R.style.public_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fortune_choose_panel_dialog);
        titleView = (TextView) dialog.findViewById(R.id.title);
        listView = (ListView) dialog.findViewById(R.id.listview);
        listView.setAdapter(adapter);

        TextView ok = (TextView) dialog.findViewById(R.id.queding);
        TextView cancel = (TextView) dialog.findViewById(R.id.quxiao);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The dialog takes 7/8 of the screen width and 4/5 of its height; for example, 720 x 1280
        // gives 630 x 1024.
        lp.width = (int) (PublicUtils.screenWidth * 7 / 8);
        lp.height = (int) (PublicUtils.screenHeight * 4 / 5);

        dialogWindow.setAttributes(lp);

        // The button with id queding gets ChooserPanelCancelClickListener and the one with id
        // quxiao gets ChooserPanelDismissClickListener, both bound to this panel.
        ok.setOnClickListener(new ChooserPanelCancelClickListener(this));
        cancel.setOnClickListener(new ChooserPanelDismissClickListener(this));

        this.setOnClickListener(new ChooserPanelShowClickListener(this));
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Does nothing unless remembering is on. commit writes synchronously, so it blocks until the
     * preference is stored.
     */
    final void saveSelection() {
        if (rememberSelection) {
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(context);
            pref.edit().putInt(prefKey, selectedIndex).commit();
        }
    }

    private void restoreSelection() {
        if (rememberSelection) {
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(context);
            selectedIndex = pref.getInt(prefKey, 0);
            this.setText(items[selectedIndex]);
        }
    }

    class ChooserAdapter extends BaseAdapter {
        final ChooserPanel panel = ChooserPanel.this;

        private Context context = null;
        private LayoutInflater inflater;

        public ChooserAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return items.length;
        }

        /**
         * Returns the position itself rather than the string, so callers that need the label must
         * read items.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ItemHolder tag, then sets the icon and label for the
         * current position every time, because a recycled row may still show another row's state.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            if (convertView == null) {
                holder = new ItemHolder();
                LinearLayout view = (LinearLayout) inflater.inflate(
                        R.layout.fortune_choose_panel_list_item, null);
                holder.label = (MarqueeTextView) view
                        .findViewById(R.id.textview);
                holder.icon = (ImageView) view.findViewById(R.id.imageview);
                view.setTag(holder);
                convertView = view;
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            if (position == selectedIndex) {
                holder.icon
                        .setBackgroundResource(R.drawable.fortune_item_chooser_dialog_seleted);
            } else {
                holder.icon
                        .setBackgroundResource(R.drawable.fortune_item_chooser_dialog_normal);
            }
            holder.label.setText(items[position]);
            // A fresh listener is attached on each bind, so a recycled row reports its current
            // position and not the one it was first built for.
            convertView.setOnClickListener(new ChooserItemClickListener(this,
                    position));
            return convertView;
        }

        class ItemHolder {
            MarqueeTextView label;
            ImageView icon;
        }

    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Always reports focus. TextView runs marquee ellipsizing only while focused or selected, so
     * this keeps any marquee on the panel scrolling.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
