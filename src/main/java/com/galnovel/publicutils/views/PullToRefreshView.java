/*
 * Vertical layout that wraps one list or scroll view between a pull-down header and a pull-up
 * footer, and turns drags past either edge into refresh callbacks. The header sits at a negative
 * top margin equal to its height, and both directions work by changing only that margin. Raising
 * it toward 0 reveals the header; lowering it below -headerHeight pushes the content up and
 * reveals the footer. onInterceptTouchEvent uses canPull to take over a drag only at the matching
 * edge; onTouchEvent then moves the margin, updates state, and on release starts a refresh or
 * snaps back. Callers end a refresh with onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnovel.publicutils.R;

public class PullToRefreshView extends LinearLayout {

    private static final int STATE_DONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_PULL = 2;
    private static final int STATE_RELEASE = 3;

    private static final int STATE_REFRESHING = 4;
    /**
     * Header and footer arrows both use flipAnimation, a 250 ms linear half-turn about the image
     * centre that is kept at its end pose by fillAfter.
     */
    private RotateAnimation flipAnimation, reverseFlipAnimation;

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    /**
     * Each holds one of the STATE_ values; STATE_REFRESHING in either one blocks new pulls in
     * canPull.
     */
    private int headerState, footerState;
    private int pullDirection;// 0：上拉， 1：下拉

    private ImageView headerImage, footerImage;
    private ProgressBar headerProgress, footerProgress;
    private TextView headerText, lastUpdatedText, footerText;
    private LayoutInflater inflater;

    private View headerView, footerView;
    private AdapterView<?> adapterView;
    private ScrollView scrollView;

    private int footerHeight;
    /**
     * Raw screen Y of the last touch event, updated on each move so every step uses the distance
     * since the previous event.
     */
    private int touchY;
    private int headerHeight;
    private boolean pullDownEnabled = true;
    private boolean pullUpEnabled = true;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullToRefreshView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        createHeaderAnimators();
        inflater = LayoutInflater.from(getContext());
        addHeader();
    }

    private void createHeaderAnimators() {
        flipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);
        reverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(250);
        reverseFlipAnimation.setFillAfter(true);
    }

    private void addHeader() {
        headerView = inflater.inflate(R.layout.refresh_header,
                this, false);
        headerImage = (ImageView) headerView
                .findViewById(R.id.pull_to_refresh_image);
        headerText = (TextView) headerView
                .findViewById(R.id.pull_to_refresh_text);
        lastUpdatedText = (TextView) headerView
                .findViewById(R.id.pull_to_refresh_updated_at);
        headerProgress = (ProgressBar) headerView
                .findViewById(R.id.pull_to_refresh_progress);

        // The header is measured before layout so its height is known in time to hide it.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                headerHeight);
        // A negative margin equal to the header's height shifts it fully above the top edge; for
        // example, a 60 px header gets -60.
        params.topMargin = -headerHeight;
        addView(headerView, params);
    }

    private void addFooter() {
        footerView = inflater.inflate(R.layout.refresh_footer,
                this, false);
        footerImage = (ImageView) footerView
                .findViewById(R.id.pull_to_load_image);
        footerText = (TextView) footerView
                .findViewById(R.id.pull_to_load_text);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.pull_to_load_progress);
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, footerHeight);
        // The footer is added after the content child, and is shown only by pushing the header
        // margin further up.
        addView(footerView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer must be added before checkChildren, which counts it as the third child.
        addFooter();
        checkChildren();
    }

    private void checkChildren() {
        final int count = getChildCount();
        // Three children means the header, the content and the footer just added.
        if (count < 3)
            throw new IllegalArgumentException(
                    "This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        View view = null;
        // The last child is the footer, so the scan stops before it; if several children match,
        // the later one wins.
        for (int i = 0; i < count - 1; ++i) {
            view = getChildAt(i);
            if (view instanceof AdapterView<?>)
                adapterView = (AdapterView<?>) view;
            if (view instanceof ScrollView)
                scrollView = (ScrollView) view;
        }
        if (adapterView == null && scrollView == null)
            throw new IllegalArgumentException(
                    "must contain a AdapterView or ScrollView in this layout!");
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null)
            p = new ViewGroup.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The width spec comes from a zero parent size. Height is exact only for a positive fixed
        // height; otherwise it is unspecified, so the view reports its natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0)
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        else
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Taking over the gesture sends the rest of it to onTouchEvent here instead of to
                // the list or scroll view.
                if (canPull(y - touchY))
                    return true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        int topMargin = 0, diff = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                topMargin = getHeaderTopMargin();
                // pullDirection keeps the value set by the canPull call that started the drag.
                if (pullDirection == 1) {
                    // Released at or past full header height, the refresh starts; otherwise the
                    // header is hidden again.
                    if (topMargin >= 0) {
                        startHeaderRefresh();
                    } else
                        setHeaderTopMargin(-headerHeight);
                } else if (pullDirection == 0) {
                    // For example, with a 60 px header and a 50 px footer, the margin must reach
                    // -110 or lower before loading starts.
                    if (Math.abs(topMargin) >= headerHeight + footerHeight) {
                        startFooterRefresh();
                    } else
                        setHeaderTopMargin(-headerHeight);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                diff = y - touchY;
                if (pullDirection == 1)
                    updateHeaderState(diff);
                else if (pullDirection == 0)
                    updateFooterState(diff);
                // Updating touchY makes each diff incremental, since moveHeader adds it to the
                // current margin.
                touchY = y;
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    private boolean canPull(int diff) {
        if (headerState == STATE_REFRESHING || footerState == STATE_REFRESHING)
            return false;
        if (adapterView != null) {
            // A positive diff means the finger moved down.
            if (diff > 0 && pullDownEnabled) {//下拉
                View view = adapterView.getChildAt(0);
                if (view == null) {
                    return false;
                }
                // A first row flush with the top means the list is at its start.
                if (adapterView.getFirstVisiblePosition() == 0 && view.getTop() == 0) {
                    pullDirection = 1;
                    return true;
                }
                int top = view.getTop();
                int pad = adapterView.getPaddingTop();
                // Allows up to 8 px between the first row's top and the list's top padding; for
                // example, padding 10 with a row top of 16 still counts.
                if (adapterView.getFirstVisiblePosition() == 0 && Math
                        .abs(top - pad) <= 8) {
                    pullDirection = 1;
                    return true;
                }
            } else if (diff < 0 && pullUpEnabled) {//上拉
                View view = adapterView.getChildAt(adapterView.getChildCount() - 1);
                if (view == null) {
                    return false;
                }
                // The list is at its end when the last row's bottom is within this layout's height
                // and the last adapter item is visible.
                if (view.getBottom() <= getHeight()
                        && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
                    pullDirection = 0;
                    return true;
                }
            }
        }
        if (scrollView != null) {
            View child = scrollView.getChildAt(0);
            // A scroll view at scrollY 0 is at its top. For pull-up, its single child must fit
            // within the height plus the scrolled distance, meaning the bottom is reached.
            if (diff > 0 && pullDownEnabled && scrollView.getScrollY() == 0) {
                pullDirection = 1;
                return true;
            } else if (diff < 0 && pullUpEnabled
                    && child.getMeasuredHeight() <= getHeight()
                    + scrollView.getScrollY()) {
                pullDirection = 0;
                return true;
            }
        }
        return false;
    }

    public void pullUpOnly() {
        pullDownEnabled = false;
        pullUpEnabled = true;
    }

    public void pullDownOnly() {
        pullDownEnabled = true;
        pullUpEnabled = false;
    }

    /**
     * true allows both directions and false blocks both.
     */
    public void draggable(boolean draggable) {
        pullDownEnabled = draggable;
        pullUpEnabled = draggable;
    }

    private void updateHeaderState(int diff) {
        int margin = moveHeader(diff);
        // The release label and flip run once on entering release. While the header is between
        // hidden and fully shown, the pull label and flip are set again on every move.
        if (margin >= 0 && headerState != STATE_RELEASE) {
            headerText.setText(R.string.pull_to_refresh_release_label);
            headerImage.clearAnimation();
            headerImage.startAnimation(flipAnimation);
            headerState = STATE_RELEASE;
        } else if (margin < 0 && margin > -headerHeight) {
            headerImage.clearAnimation();
            headerImage.startAnimation(flipAnimation);
            headerText.setText(R.string.pull_to_refresh_pull_label);
            headerState = STATE_PULL;
        }
    }

    private void updateFooterState(int diff) {
        int margin = moveHeader(diff);
        // The footer enters release when the margin's magnitude reaches header plus footer height.
        if (Math.abs(margin) >= headerHeight + footerHeight
                && footerState != STATE_RELEASE) {
            footerText.setText(R.string.pull_to_refresh_footer_release_label);
            footerImage.clearAnimation();
            footerImage.startAnimation(flipAnimation);
            footerState = STATE_RELEASE;
        } else if (Math.abs(margin) < headerHeight + footerHeight) {
            footerImage.clearAnimation();
            footerImage.startAnimation(flipAnimation);
            footerText.setText(R.string.pull_to_refresh_footer_pull_label);
            footerState = STATE_PULL;
        }
    }

    private int moveHeader(int diff) {
        LayoutParams layoutParams = (LayoutParams) headerView
                .getLayoutParams();
        // Only 30% of finger travel moves the header; for example, a 100 px step changes the
        // margin by 30 px.
        float margin = layoutParams.topMargin + diff * 0.3f;
        // During a pull-up, downward moves are ignored once the header is at or within its hidden
        // position, so it cannot come into view.
        if (diff > 0 && pullDirection == 0
                && Math.abs(layoutParams.topMargin) <= headerHeight) {
            return layoutParams.topMargin;
        }
        // During a pull-down, upward moves are ignored once the margin's magnitude reaches the
        // header height, so the header is not pushed above its hidden place.
        if (diff < 0 && pullDirection == 1 && Math.abs(layoutParams.topMargin) >= headerHeight) {
            return layoutParams.topMargin;
        }
        // The int cast truncates toward zero: -60 + 0.9 gives -59, while -60 - 0.9 stays -60.
        layoutParams.topMargin = (int) margin;
        headerView.setLayoutParams(layoutParams);
        invalidate();
        return layoutParams.topMargin;
    }

    private void startHeaderRefresh() {
        headerState = STATE_REFRESHING;
        // A margin of 0 holds the header fully visible while refreshing.
        setHeaderTopMargin(0);
        headerImage.setVisibility(View.GONE);
        headerImage.clearAnimation();
        headerImage.setImageDrawable(null);
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText(R.string.pull_to_refresh_refreshing_label);
        if (null != headerListener) {
            headerListener.onHeaderRefresh(this);
        }
    }

    private void startFooterRefresh() {
        footerState = STATE_REFRESHING;
        // Holds the content shifted up so the whole footer stays visible while loading.
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footerImage.setVisibility(View.GONE);
        footerImage.clearAnimation();
        footerImage.setImageDrawable(null);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
        if (footerListener != null) {
            footerListener.onFooterRefresh(this);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        invalidate();
    }

    public void onHeaderRefreshComplete() {
        // Both completions restore the margin to -headerHeight, which hides the header and the
        // footer alike.
        setHeaderTopMargin(-headerHeight);
        headerImage.setVisibility(View.VISIBLE);
        headerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
        headerText.setText(R.string.pull_to_refresh_pull_label);
        headerProgress.setVisibility(View.GONE);
        headerState = STATE_PULL;
    }

    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        setLastUpdated(lastUpdated);
        onHeaderRefreshComplete();
    }

    public void onFooterRefreshComplete() {
        setHeaderTopMargin(-headerHeight);
        footerImage.setVisibility(View.VISIBLE);
        footerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        footerProgress.setVisibility(View.GONE);
        footerState = STATE_PULL;
    }

    public void setLastUpdated(CharSequence lastUpdated) {
        // null hides the timestamp line; a non-null value only sets its text.
        if (lastUpdated != null) {
            lastUpdatedText.setText(lastUpdated);
        } else {
            lastUpdatedText.setVisibility(View.GONE);
        }
    }

    private int getHeaderTopMargin() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.topMargin;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        this.headerListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        this.footerListener = footerRefreshListener;
    }

    public void autoHeadRefresh(){
        // Moves the header through the drag path first, 100 * 0.3 = 30 px unless moveHeader's
        // pullDirection checks block it. startHeaderRefresh then sets the margin to 0 either way.
        updateHeaderState(100);
        startHeaderRefresh();
    }
    public View getmHeaderView(){
    	return headerView;
    }
    
    public View getmFooterView(){
    	return footerView;
    }

    public interface OnFooterRefreshListener {
        public void onFooterRefresh(PullToRefreshView view);
    }

    public interface OnHeaderRefreshListener {
        public void onHeaderRefresh(PullToRefreshView view);
    }
}
