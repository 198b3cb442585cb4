/*
 * Shows one tab per ViewPager page in a horizontally scrolling row and draws an underline that
 * slides between tabs as the pager scrolls. setViewPager inflates the tabs into the inner strip,
 * makes each tab open its page on click, and registers a page listener. That listener writes the
 * current position and fraction into the strip's fields and scrolls the row. The strip reads those
 * same fields in onDraw to place the underline. setCustomTabView and setDistributeEvenly are read
 * only while setViewPager builds the tabs, so they must be called before it.
 */
package com.calvirix.cliente_controle.utils.slideTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of tabs, one per page of a ViewPager, with an indicator under the selected tab that follows
 * the paging; a tap on a tab opens its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only child of the scroll view; tabs are its children in page order, so child index
     * equals page index.
     */
    private final TabStrip tabStrip;
    private boolean distributeEvenly;
    private int tabViewLayoutId;
    private int tabViewTextViewId;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width when the tabs together are narrower than the
        // view.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Colors are picked per page by position modulo the array length, so two colors alternate
     * between even and odd pages.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.colors = colors;
        tabStrip.invalidate();
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Any tabs from an earlier call are removed first, so the strip holds exactly
     * adapter.getCount() tabs.
     */
    public void setViewPager(final ViewPager viewPager) {
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflating with the strip as parent but without attaching it gives the tab
            // LinearLayout params, which the even-distribution cast below relies on.
            View tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            ((TextView) tab.findViewById(tabViewTextViewId)).setText(adapter.getPageTitle(i));
            if (distributeEvenly) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                // Width 0 with weight 1 splits the strip's width equally: with 4 tabs each gets a
                // quarter.
                params.width = 0;
                params.weight = 1;
            }
            // Copied into a final local so that each click lambda captures its own page number.
            final int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            tabStrip.addView(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.position = position;
                tabStrip.offset = positionOffset;
                tabStrip.invalidate();
                View tab = tabStrip.getChildAt(position);
                if (tab != null)
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    private static class TabStrip extends LinearLayout {

        private final Paint paint = new Paint();
        /**
         * Three density-independent pixels converted to pixels for the underline height.
         */
        private final float thickness = 3 * getResources().getDisplayMetrics().density;
        private int[] colors = {Color.WHITE};
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the underline is never drawn.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View tab = getChildAt(position);
            if (tab == null)
                return;
            float left = tab.getLeft(), right = tab.getRight();
            View next = getChildAt(position + 1);
            // Slides both edges toward the next tab by the scroll fraction: a tab at 0–200 with
            // the next at 200–500 and offset 0.25 gives an underline from 50 to 275.
            if (offset > 0 && next != null) {
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            paint.setColor(colors[position % colors.length]);
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
        }
    }
}
