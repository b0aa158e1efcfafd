/*
 * Banner ad view that spans the screen width, keeps the aspect ratio of its TmSize and stays
 * hidden until a creative loads. loadAd passes one request to AdLoader, and BannerAdLoadCallback
 * applies the response. The image or GIF callbacks then show the view, copy tracking fields into
 * its package-private fields and report an exposure. Taps open the click URL in TmActivity and
 * report a click once, the close button hides the view, and destroy releases the loaders and
 * views. The callback classes write these package-private fields directly.
 */
package com.db.ta.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.db.ta.sdk.util.DensityUtils;
import com.db.ta.sdk.util.UrlUtils;
import com.db.ta.sdk.http.AdRequest;
import com.db.ta.sdk.http.ReportRequest;
import com.db.ta.sdk.http.TmResponse;
import com.db.ta.sdk.imageloader.GifView;
import com.db.ta.sdk.imageloader.WebImageView;

public class BannerTmView extends RelativeLayout implements View.OnClickListener, TmViewControll {

    /**
     * Size codes accepted by setBannerSize and the banner_size XML attribute; any other value
     * falls back to BANNER.
     */
    public final static int BANNER = 0x00;
    public final static int lANDER_BANNER = 0x001;

    private TmSize mTmSize;
    private AdRequest mAdRequest;

	/**
	 * Set by BannerAdLoadCallback on each successful load and cleared by destroy; clicks are
	 * ignored while it is null.
	 */
	TmResponse mAdResponse;
	TmListener mTmListener;
	private AdLoader mTmLoader;
    private ReportLoader mTmResponseLoader;

    ImageView mCloseView;
    WebImageView mImageView;
    ImageView mAdView;
    GifView mGifView;
    Context mContext;

    /**
     * Seconds, checked by setAdUpdateInterval, where zero cancels any pending timer.
     */
    private int adUpdateIntervalSeconds = 60;
    private Handler timerHandler = null;
    private Runnable timerRunnable = null;

    /**
     * Tracking values copied from the response by the load callbacks and sent with every
     * reportEvent call; they are null before the first successful load.
     */
    String spm_id;
    String data1;
    String data2;
    String activity_id;
    String adslot_id;
    String click_url;
    /**
     * Set after the first click report, so later taps still open the page but send no more click
     * events. Nothing resets it, not even destroy.
     */
    private boolean is_clicked = false;

    public BannerTmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerTmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before readAttributes because that method resolves resource ids through
        // mContext.
        mContext = context.getApplicationContext();
        // Must run before initViews, which divides by mTmSize's width when it sizes the children.
        readAttributes(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * For banners built in code: the size is given directly and no attributes are read.
     */
    public BannerTmView(Context context, TmSize tmSize) {
        super(context);
        mContext = context.getApplicationContext();
        mTmSize = tmSize;
        initViews(context);
    }

    /**
     * Changes only mTmSize, so children already sized in initViews keep their fixed heights.
     * onMeasure uses the new ratio from the next layout pass.
     */
    public void setBannerSize(int bannerSize) {
        switch (bannerSize) {
            case BANNER:
                mTmSize = TmSize.BANNER;
                break;
            case lANDER_BANNER:
                mTmSize = TmSize.LANDER_BANNER;
                break;
            default:
                mTmSize = TmSize.BANNER;
                break;
        }
        setAdUpdateInterval(adUpdateIntervalSeconds);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Styleable ids are looked up by name at runtime through ResourceHelper.
        TypedArray arr = context.obtainStyledAttributes(attrs,
                ResourceHelper.getStyleableIds(mContext, "styleable", "BannerAdView"),
                defStyleAttr, 0);
        // When the attribute is absent the default is LANDER_BANNER, but an unknown value falls
        // back to BANNER.
        int bannerSize = arr.getInt(
                ResourceHelper.getIdentifier(mContext, "styleable", "BannerAdView_banner_size"),
                lANDER_BANNER);
        switch (bannerSize) {
            case BANNER:
                mTmSize = TmSize.BANNER;
                break;
            case lANDER_BANNER:
                mTmSize = TmSize.LANDER_BANNER;
                break;
            default:
                mTmSize = TmSize.BANNER;
                break;
        }
        setAdUpdateInterval(adUpdateIntervalSeconds);
        // The TypedArray must be recycled once it has been read.
        arr.recycle();
    }

    private void initViews(Context context) {
        // Children are created only once; a view that already has children skips all setup except
        // being hidden.
        if (getChildCount() == 0) {
            mImageView = new WebImageView(context);
            mCloseView = new ImageView(context);
            mAdView = new ImageView(context);
	        mGifView = new GifView(context);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            WindowManager localWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            localWindowManager.getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            // Height keeps the TmSize ratio against the full screen width. For example, a 1080 px
            // screen and a size of 640 by 100 give 1080 * 100 / 640 = 168 px.
            int height = (int)(width * mTmSize.getHeight() / (mTmSize.getWidth()));

            RelativeLayout.LayoutParams params = new LayoutParams(width, height);
            setLayoutParams(params);

            LayoutParams  layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                height);
            // The static image gets that fixed height, while the GIF view fills the parent and
            // starts hidden until BannerAdLoadCallback picks it.
            addView(mImageView, layoutParams);
	        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
			        LayoutParams.MATCH_PARENT);
	        addView(mGifView, layoutParams);
            mGifView.setVisibility(View.GONE);

            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            addView(mCloseView, layoutParams);
            // 5 dp converted to pixels for the screen density, which enlarges the close button's
            // tap area.
            int padding = DensityUtils.dpToPx(mContext, 5.0F);
            mCloseView.setPadding(padding, padding, padding, padding);
            mCloseView.setImageResource(ResourceHelper.getIdentifier(mContext, "drawable", "close"));

            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The ad icon sits in the bottom-left corner, inset 5 dp from both edges.
            layoutParams.leftMargin = layoutParams.bottomMargin = DensityUtils.dpToPx(mContext, 5.0F);
            addView(mAdView, layoutParams);
            mAdView.setImageResource(ResourceHelper.getIdentifier(mContext, "drawable", "ad_icon"));

            // Both creative views share onClick. The close button has its own listener, so tapping
            // it never counts as an ad click.
            mImageView.setOnClickListener(this);
	        mGifView.setOnClickListener(this);
            mCloseView.setOnClickListener(new BannerCloseListener(this));
	        mImageView.setLoadCallback(new BannerImageCallback(this));
	        mGifView.setLoadCallback(new BannerGifCallback(this));
        }
        // Stays hidden until an image callback or the GIF branch of BannerAdLoadCallback makes it
        // visible.
        setVisibility(View.GONE);
    }

    // Keeps the banner's aspect ratio: the height follows the measured width.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The result is truncated to whole pixels; for example, a measured width of 720 and a size
        // of 640 by 100 give 112.
        int height = (int) (float) (width * mTmSize.getHeight() / mTmSize.getWidth());
        // EXACTLY forces this height whatever height the parent offered.
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }


    @Override
    public void loadAd(int requestType) {
        // The request is built only once, so requestType from later calls is ignored until destroy
        // clears it.
        if (mAdRequest == null) {
            mAdRequest = new AdRequest.AdRequestBuilder(mContext)
                    .setRequestType(requestType)
                    .build();
        }
        // The app key and adslot id come from the builder; if either is empty this throws instead
        // of loading.
        if (TextUtils.isEmpty(mAdRequest.getAppKey())
                || TextUtils.isEmpty(mAdRequest.getAdslotId())) {
            throw new IllegalStateException("app_key or adslot_id not set");
        }
        // Only the first call loads. Later calls do nothing while the loader exists, until destroy
        // resets it.
        if (mTmLoader == null) {
            mTmLoader = new AdLoader(new TmResponse.ResponseParser(),
                    new BannerAdLoadCallback(this), mContext);
            mTmLoader.load(mAdRequest);
        }
    }

    private void setAdUpdateInterval(int interval) {
        // Negative values throw, zero cancels any pending refresh, and positive values are only
        // stored.
        if(interval < 0) {
            throw new IllegalArgumentException("delaySeconds cannot be negative");
        }
        adUpdateIntervalSeconds = interval;
        if(interval == 0) {
           stopAdUpdate();
        }
    }

    private void stopAdUpdate() {
        cancelTimer();
    }

    private void cancelTimer() {
        // Removal happens only when both the handler and the runnable exist.
        if(timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    /**
     * Releases what loading created, so a later loadAd builds a fresh request and loader. The
     * image callbacks check the nulled views before showing the banner.
     */
    @Override
    public void destroy() {
        if (mImageView != null) {
            mImageView.cancelLoad(true);
            mImageView = null;
        }
	    if (mGifView != null) {
		    mGifView = null;
	    }
	    // Detaches the image, GIF, close and icon views; initViews runs only from the
	    // constructors, so they are not rebuilt.
	    removeAllViews();

        if (mTmLoader != null) {
            mTmLoader.cancel();
            mTmLoader = null;
        }
        if (mTmResponseLoader != null) {
            mTmResponseLoader.cancel();
            mTmResponseLoader = null;
        }
        mAdRequest = null;
        mAdResponse = null;
    }

    @Override
    public void setAdListener(TmListener listener) {
        mTmListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps count only while a response is held and the banner is visible, so a hidden or
        // destroyed banner ignores them.
        if (mAdResponse != null && getVisibility() == View.VISIBLE) {
            if (mTmListener != null) {
                mTmListener.onAdClick();
            }
            // The click page opens on every qualifying tap, unlike the click report below.
            TmActivity.start(getContext(), UrlUtils.formatUrl(mAdResponse.getClick_url()));
            // 防止多次点击被重复上报
            if(!is_clicked) {
                reportEvent(1);
                is_clicked = true;
            }
        }
    }

    /**
     * Sends a tracking event with the fields copied at load time. The load callbacks send type 0
     * alongside onAdExposure, and onClick sends type 1. The report loader is created on first use
     * and then reused.
     */
    void reportEvent(int eventType) {
        ReportRequest reportRequest = new ReportRequest.ReportRequestBuilder(mContext)
                .setEventType(String.valueOf(eventType))
                .setData1(data1)
                .setData2(data2)
                .setClickUrl(click_url)
                .setAdslotId(adslot_id)
                .setActivityId(activity_id)
                .setSpmId(spm_id)
                .build();
        if (mTmResponseLoader == null) {
            mTmResponseLoader = new ReportLoader(new TmResponse.ResponseParser(),
                new BannerReportCallback(this), mContext);
        }
        mTmResponseLoader.report(reportRequest);
    }

}
