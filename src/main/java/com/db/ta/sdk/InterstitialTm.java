/*
 * Interstitial ad shown in a non-cancelable dialog sized from the screen width. The constructor
 * inflates the layout and wires the click, close and load callbacks. loadAd then starts one load,
 * InterstitialAdLoadCallback puts the creative into the image or GIF view, and the image callbacks
 * show the dialog and report an exposure. Taps on either creative open the click URL and report a
 * click once, while the close button only dismisses the dialog. destroy cancels the loaders and
 * clears state, after which the callbacks no longer show the dialog.
 */
package com.db.ta.sdk;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.db.ta.sdk.util.UrlUtils;
import com.db.ta.sdk.http.AdRequest;
import com.db.ta.sdk.http.ReportRequest;
import com.db.ta.sdk.http.TmResponse;
import com.db.ta.sdk.imageloader.GifView;
import com.db.ta.sdk.imageloader.WebImageView;

public class InterstitialTm implements TmViewControll {

    Dialog dialog;
    /**
     * The caller's context as given, used for the dialog, the click activity and the loaders.
     */
    Context context;

    TmListener listener;

    ImageButton closeButton;
    WebImageView imageView;
    GifView gifView;
    ImageView adIconView;

    private AdLoader adLoader;
    private AdRequest adRequest;
    private ReportLoader reportLoader;

    TmResponse adResponse;

    String spmId;
    String data1;
    String data2;
    String activityId;
    String adslotId;
    String clickUrl;
    /**
     * Shared by both creative views, so a click is reported once in total. Later taps still open
     * the page, and the flag is never reset.
     */
    boolean clicked = false;

    public InterstitialTm(Context context) {
        this.context = context;
	    // The theme and all view ids are resolved by name, so the dialog_interstitial layout must
	    // provide image_content, close_button, image_gif and ad_icon with the cast types.
	    dialog = new Dialog(context, ResourceHelper.getIdentifier(this.context, "style", "Theme_CustomDialog"));
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getIdentifier(this.context,
                "layout", "dialog_interstitial"), null);
        dialog.setContentView(view);
        imageView = (WebImageView) view.findViewById(ResourceHelper.getIdentifier(this.context, "id", "image_content"));
        closeButton = (ImageButton) view.findViewById(ResourceHelper.getIdentifier(this.context, "id", "close_button"));
	    gifView = (GifView) view.findViewById(ResourceHelper.getIdentifier(this.context, "id", "image_gif"));
	    // The GIF view starts hidden; InterstitialAdLoadCallback swaps it in for ".gif" creatives.
	    gifView.setVisibility(View.GONE);
        adIconView = (ImageView) view.findViewById(ResourceHelper.getIdentifier(this.context, "id", "ad_icon"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
	            // Clicks count only while a response is held and the dialog is showing.
	            if (adResponse != null && dialog.isShowing()) {
			            if (listener != null) {
				            listener.onAdClick();
			            }
		            TmActivity.start(context, UrlUtils.formatUrl(adResponse.getClick_url()));
		            // 防止多次点击被重复上报
	                if(!clicked) {
	                    reportEvent(1);
		                clicked = true;
	                }
	            }
            }
        });
	    // Handled the same way as the static image, using the same clicked flag.
	    gifView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    if (adResponse != null && dialog.isShowing()) {
					    if (listener != null) {
						    listener.onAdClick();
					    }
				    TmActivity.start(context, UrlUtils.formatUrl(adResponse.getClick_url()));
				    // 防止多次点击被重复上报
				    if(!clicked) {
					    reportEvent(1);
					    clicked = true;
				    }
			    }
		    }
	    });
	    imageView.setLoadCallback(new InterstitialImageCallback(this));
	    gifView.setLoadCallback(new InterstitialGifCallback(this));
        // Closing only dismisses the dialog; the loaders and the response stay until destroy.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
                dialog.dismiss();
            }
        });
        // The back key and outside taps cannot dismiss it, so only the close button or destroy
        // closes it.
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Both sides use 80% of the screen width, giving a square window; a 1080 px wide screen
        // gives 864 by 864 px.
        params.width = (int)(dm.widthPixels * 0.8);
        params.height = (int)(dm.widthPixels * 0.8);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Cancels loading and reporting, clears the request and response, and dismisses the dialog.
     * Nulling dialog stops the image callbacks from showing it later.
     */
    @Override
    public void destroy() {
        if (imageView != null) {
            imageView.cancelLoad(true);
            imageView = null;
        }
        if (gifView != null) {
            gifView = null;
        }
        if (adLoader != null) {
            adLoader.cancel();
            adLoader = null;
        }
        if (reportLoader != null) {
            reportLoader.cancel();
            reportLoader = null;
        }
        adRequest = null;
        adResponse = null;
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void setAdListener(TmListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(int requestType) {
        // Built once, so requestType from later calls is ignored until destroy clears it.
        if (adRequest == null) {
            adRequest = new AdRequest.AdRequestBuilder(context)
                    .setRequestType(requestType)
                    .build();
        }
        // The app key and adslot id come from the builder; if either is empty this throws before
        // any load.
        if (TextUtils.isEmpty(adRequest.getAppKey())
                || TextUtils.isEmpty(adRequest.getAdslotId())) {
            throw new IllegalStateException("app_key or adslot_id not set");
        }
        // Only the first call loads; later calls do nothing while the loader exists.
        if (adLoader == null) {
            adLoader = new AdLoader(new TmResponse.ResponseParser(),
                    new InterstitialAdLoadCallback(this), context);
            adLoader.load(adRequest);
        }
    }

    /**
     * Sends a tracking event with the fields copied at load time: type 0 from the image callbacks
     * and type 1 on the first click. The report loader is created lazily and then reused.
     */
    final void reportEvent(int eventType) {
        ReportRequest reportRequest = new ReportRequest.ReportRequestBuilder(context)
                .setEventType(String.valueOf(eventType))
                .setData1(data1)
                .setData2(data2)
                .setClickUrl(clickUrl)
                .setAdslotId(adslotId)
                .setActivityId(activityId)
                .setSpmId(spmId)
                .build();
        if (reportLoader == null) {
            reportLoader = new ReportLoader(new TmResponse.ResponseParser(),
                    new InterstitialReportCallback(this), context);
        }
        reportLoader.report(reportRequest);
    }

}
