/*
 * Stand-in for jwenfeng's PullToRefreshLayout (pulltorefresh is not served): wraps one content view
 * (the layout's child); pulling it down past the header's height, while it is scrolled to its top,
 * shows the header and asks the listener to refresh; pulling it up at its end (when loading more is
 * on) shows the footer and asks for more. finishRefresh / finishLoadMore put it back.
 */
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {

    private View content;
    private View header;
    private View footer;
    private BaseRefreshListener listener;
    private boolean canLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private boolean pullingDown;
    /** Positive: pulled down by that many pixels; negative: pulled up. */
    private float pull;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        apply();
    }

    public void setFooterView(View view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        apply();
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /** Shows the header and asks the listener to refresh, as if the user had pulled. */
    public void autoRefresh() {
        startRefresh();
    }

    public void finishRefresh() {
        refreshing = false;
        pull = 0;
        apply();
    }

    public void finishLoadMore() {
        loadingMore = false;
        pull = 0;
        apply();
    }

    private void startRefresh() {
        refreshing = true;
        pull = height(header);
        apply();
        if (listener != null) {
            listener.refresh();
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        pull = -height(footer);
        apply();
        if (listener != null) {
            listener.loadMore();
        }
    }

    private float height(View view) {
        if (view == null) {
            return 0;
        }
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        view.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /** Moves the content by the pull and slides the header or footer in behind it. */
    private void apply() {
        if (content != null) {
            content.setTranslationY(pull);
        }
        if (header != null) {
            header.setTranslationY(pull - height(header));
            header.setVisibility(pull > 0 ? VISIBLE : INVISIBLE);
        }
        if (footer != null) {
            footer.setTranslationY(pull + height(footer));
            footer.setVisibility(pull < 0 ? VISIBLE : INVISIBLE);
        }
    }

    /** Starts a drag once the finger has moved past the slop the way the content can be pulled. */
    private void checkDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        boolean down = dy > touchSlop && header != null && !content.canScrollVertically(-1);
        if (down || dy < -touchSlop && canLoadMore && footer != null && !content.canScrollVertically(1)) {
            dragging = true;
            pullingDown = down;
            downY = ev.getY();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore || content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            checkDrag(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches on the content's empty parts land here; they may start a pull too.
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDrag(ev);
                    return true;
                }
                // The content follows the finger at half speed, and only the way the pull began.
                float moved = (ev.getY() - downY) / 2;
                pull = pullingDown ? Math.max(moved, 0) : Math.min(moved, 0);
                apply();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pull > 0 && pull >= height(header)) {
                    startRefresh();
                } else if (pull < 0 && -pull >= height(footer)) {
                    startLoadMore();
                } else {
                    pull = 0;
                    apply();
                }
                return true;
        }
        return true;
    }
}
