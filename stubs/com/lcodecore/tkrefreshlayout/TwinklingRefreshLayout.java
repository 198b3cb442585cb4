// Stand-in for lcodecore tkrefreshlayout TwinklingRefreshLayout: a FrameLayout around a list; pulling the list down shows the header and refreshes, pulling up at its end loads more.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private final float dp = getResources().getDisplayMetrics().density;
    private final int touchSlop;
    private View header, bottom;
    private RefreshListenerAdapter listener;
    private float maxHeadHeight = 120 * dp, downY;
    private boolean enableLoadmore = true, busy;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) { header = replace(header, view, Gravity.TOP); }

    public void setBottomView(View view) { bottom = replace(bottom, view, Gravity.BOTTOM); }

    // the list: the first child, as header and bottom views are added after it
    private View content() { return getChildAt(0); }

    private View replace(View old, View view, int gravity) {
        removeView(old);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));
        return view;
    }

    public void setMaxHeadHeight(float heightDp) { maxHeadHeight = heightDp * dp; }

    public void setEnableLoadmore(boolean enable) { enableLoadmore = enable; }

    public void setOnRefreshListener(RefreshListenerAdapter listener) { this.listener = listener; }

    public void finishRefreshing() { settle(header); }

    public void finishLoadmore() { settle(bottom); }

    private void settle(View shown) {
        busy = false;
        if (shown != null) shown.setVisibility(GONE);
        content().animate().translationY(0);
    }

    private boolean canPullDown() { return header != null && !content().canScrollVertically(-1); }

    private boolean canPullUp() { return enableLoadmore && bottom != null && !content().canScrollVertically(1); }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getChildCount() == 0 || busy) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        float dy = event.getY() - downY;
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && (dy > touchSlop && canPullDown() || dy < -touchSlop && canPullUp());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0 || busy) return false;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float shift = Math.max(canPullUp() ? -maxHeadHeight : 0, Math.min(canPullDown() ? maxHeadHeight : 0, dy));
                content().setTranslationY(shift);
                // Header and footer are only shown or hidden here; the library's own header and
                // footer views are told how far the pull has gone and animate with it.
                if (header != null) header.setVisibility(shift > 0 ? VISIBLE : GONE);
                if (bottom != null) bottom.setVisibility(shift < 0 ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float at = content().getTranslationY();
                if (Math.abs(at) < maxHeadHeight / 2) {
                    settle(at > 0 ? header : bottom);
                    return true;
                }
                busy = true;
                content().animate().translationY(Math.signum(at) * maxHeadHeight / 2);
                if (listener == null) return true;
                if (at > 0) listener.onRefresh(this);
                else listener.onLoadMore(this);
                return true;
        }
        return true;
    }
}
