/*
 * Stand-in for QMUI's QMUITabSegment (QMUI is served only in an androidx line that cannot sit
 * beside the support library): a row of text tabs with an indicator line, kept in step with a
 * ViewPager both ways, telling its listeners about selection, reselection and double taps.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }

    public static class Tab {
        final CharSequence text;
        TextView textView;
        TextView signCountView;

        public Tab(CharSequence text) {
            this.text = text;
        }
    }

    private final LinearLayout container;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private int normalColor = Color.BLACK;
    private int selectedColor = Color.BLUE;
    private int mode = MODE_FIXED;
    private boolean hasIndicator = true;
    private boolean indicatorTop;
    private boolean indicatorWidthAdjustContent = true;
    private int selected = -1;
    private long lastTapTime;
    private ViewPager viewPager;

    /**
     * Only page selection is followed, so the indicator jumps to the new tab in this stub, unlike
     * QMUI, whose indicator slides along with the pager's scroll.
     */
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        addView(container, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setMode(MODE_FIXED);
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
        notifyDataChanged();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
        updateTabs();
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
        updateTabs();
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
        invalidate();
    }

    /** true puts the indicator line above the tabs, false below. */
    public void setIndicatorPosition(boolean top) {
        indicatorTop = top;
        invalidate();
    }

    /** true makes the indicator as wide as the tab's text, false as wide as the tab. */
    public void setIndicatorWidthAdjustContent(boolean adjustContent) {
        indicatorWidthAdjustContent = adjustContent;
        invalidate();
    }

    /** MODE_FIXED shares the width out among the tabs; MODE_SCROLLABLE lets them scroll. */
    public void setMode(int mode) {
        this.mode = mode;
        setFillViewport(mode == MODE_FIXED);
        notifyDataChanged();
    }

    /** Hides the count badge of tab index. */
    public void hideSignCountView(int index) {
        if (index >= 0 && index < tabs.size()) {
            tabs.get(index).signCountView.setVisibility(GONE);
        }
    }

    /**
     * Follows the pager's pages; the titles come from the pager's adapter when useAdapterTitle is
     * true, else from the tabs already added.
     */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        // The adapter's titles are read once here, so later changes to the adapter's pages do not
        // rebuild the tabs in this stub, unlike QMUI, which watches the adapter and repopulates
        // the tabs.
        if (useAdapterTitle && pager.getAdapter() != null) {
            tabs.clear();
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                tabs.add(new Tab(pager.getAdapter().getPageTitle(i)));
            }
            notifyDataChanged();
        }
        select(pager.getCurrentItem());
    }

    /** Rebuilds the tab views from the tabs added. */
    public void notifyDataChanged() {
        container.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            Tab tab = tabs.get(i);
            FrameLayout cell = new FrameLayout(getContext());
            int pad = dp(12);
            cell.setPadding(pad, dp(10), pad, dp(10));
            tab.textView = new TextView(getContext());
            tab.textView.setText(tab.text);
            tab.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.textView.setGravity(Gravity.CENTER);
            cell.addView(tab.textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            if (tab.signCountView == null) {
                tab.signCountView = new TextView(getContext());
                tab.signCountView.setTextColor(Color.WHITE);
                tab.signCountView.setBackgroundColor(Color.RED);
                tab.signCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tab.signCountView.setVisibility(GONE);
            } else if (tab.signCountView.getParent() != null) {
                ((FrameLayout) tab.signCountView.getParent()).removeView(tab.signCountView);
            }
            cell.addView(tab.signCountView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            container.addView(cell, mode == MODE_FIXED
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    private void onTabClick(int index) {
        long now = System.currentTimeMillis();
        boolean doubleTap = index == selected && now - lastTapTime < ViewConfiguration.getDoubleTapTimeout();
        lastTapTime = now;
        if (index == selected) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                if (doubleTap) {
                    l.onDoubleTap(index);
                } else {
                    l.onTabReselected(index);
                }
            }
        } else {
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
            select(index);
        }
    }

    private void select(int index) {
        if (index == selected || index < 0 || index >= tabs.size()) {
            return;
        }
        int old = selected;
        selected = index;
        updateTabs();
        View cell = container.getChildAt(index);
        smoothScrollTo(cell.getLeft() - (getWidth() - cell.getWidth()) / 2, 0);
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            if (old >= 0) {
                l.onTabUnselected(old);
            }
            l.onTabSelected(index);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tv = tabs.get(i).textView;
            if (tv != null) {
                tv.setTextColor(i == selected ? selectedColor : normalColor);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!hasIndicator || selected < 0 || selected >= container.getChildCount()) {
            return;
        }
        View cell = container.getChildAt(selected);
        float left = container.getLeft() + cell.getLeft();
        float right = container.getLeft() + cell.getRight();
        if (indicatorWidthAdjustContent) {
            TextView tv = tabs.get(selected).textView;
            float textWidth = tv.getPaint().measureText(tv.getText().toString());
            float center = (left + right) / 2;
            left = center - textWidth / 2;
            right = center + textWidth / 2;
        }
        int h = dp(2);
        float top = indicatorTop ? 0 : getHeight() - h;
        indicatorPaint.setColor(selectedColor);
        canvas.drawRect(left, top, right, top + h, indicatorPaint);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
