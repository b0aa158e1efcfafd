/*
 * Row layout that, when a touch is released, opens a PublicPopupWindow just above the touch point
 * and sends its stored position to a handler. initPingLunPopWindow must be called first; until
 * then touches go straight to LinearLayout.
 */
package com.galnovel.xiaozu.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.galnovel.publicutils.views.PublicPopupWindow;

public class PingLunItemView extends LinearLayout{

    //弹出框
    private Handler handler = null;
    private PublicPopupWindow popWindow = null;
    //弹出窗口对话的位置
    private int position = 0;
    
    public PingLunItemView(Context context) {
        super(context);
    }
    
    public PingLunItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public PingLunItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PublicPopupWindow getPingLunPopWindow() {
    	return popWindow;
    }

    public void initPingLunPopWindow(PublicPopupWindow popWindow, Handler handler) {
        this.popWindow = popWindow;
        this.handler = handler;
    }
    
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 1.5 gives 15 + 0.5 = 15.5, cast to 15.
     */
    public int dip2px(Context context, float dpValue) {   
        final float scale = context.getResources().getDisplayMetrics().density;   
        return (int) (dpValue * scale + 0.5f);   
    }   

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popWindow != null) {
            int yoff = 0;
            // Tells the window which row opened it before it is shown.
            popWindow.setWindowTag(position);
            // measure(0, 0) passes UNSPECIFIED specs, which gives the content's natural height
            // even before it has been laid out.
            popWindow.getContentView().measure(0, 0);
            int height = popWindow.getContentView().getMeasuredHeight();
            // The offset moves the drop-down, which is anchored at this view's bottom, up by the
            // distance from the touch to that bottom plus the popup height, so the popup's bottom
            // sits at the touch point. Example: view height 120, touch y 40 and popup height 60
            // give yoff -140. Once the content has been laid out, its real height is used instead.
            if (popWindow.getContentView().getHeight() == 0) {
                yoff = -(int)(height + (getHeight() - event.getY()));
            }else {
                yoff = -(int)((getHeight() - event.getY()) + popWindow.getContentView().getHeight());
            }
            popWindow.showAsDropDown(this, 0, yoff);
            // Message what 0 carries the position boxed as an Integer.
            if (handler != null) {
            	handler.sendMessage(handler.obtainMessage(0, position));
            }
        }
        // Every touch action is still passed on to LinearLayout.
        return super.onTouchEvent(event);
    }
}
