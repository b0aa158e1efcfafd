/*
 * A LinearLayout whose nativeAdClicked opens a download confirmation dialog, with a message chosen
 * by whether the device is on Wi-Fi; FlowFrameLayout calls that method on a short tap.
 */
package com.galnovel.ad;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FlowAdView extends LinearLayout{

	private FlowAdBean adBean = null;
	
	public FlowAdView(Context context) {
		super(context);
	}
	
	public FlowAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	public FlowAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initWithFlowAdBean(FlowAdBean bean){
	}
	
	public void nativeAdClicked(){
		Dialog downloadDialog = new Dialog(getContext(), R.style.ad_dialog_style);
		downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		downloadDialog.setContentView(R.layout.ad_dialog);
		// Tapping outside the dialog closes it, as the cancel button does.
		downloadDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = downloadDialog.getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: a 1023 px screen gives 7161/8 =
        // 895, while dividing first would give 127*7 = 889.
        lp.width = AdUtils.screenWidth*7/8;
		TextView contentText = (TextView) downloadDialog.findViewById(R.id.content);
		if(AdUtils.isWifi(getContext())){
			contentText.setText(R.string.ad_download_wificontenttip);
		}else{
			contentText.setText(R.string.ad_download_notwificontenttip);
		}
		TextView queding = (TextView) downloadDialog.findViewById(R.id.queding);
        // Both buttons get the dialog so that their handlers can dismiss it.
        queding.setOnClickListener(new ConfirmClickListener(this, downloadDialog));
        TextView quxiao = (TextView) downloadDialog.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new CancelClickListener(this, downloadDialog));
        downloadDialog.show();
	}
	
}
