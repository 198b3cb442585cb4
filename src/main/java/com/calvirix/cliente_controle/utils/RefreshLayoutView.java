/*
 * Wires a TwinklingRefreshLayout to a caller's ListenerRefresh. Pull-down calls onRefresh and
 * pull-up calls onLoad, and each animation is ended by a fixed 2000 ms timer rather than by the
 * listener. initLayout must run first: it resolves the layout, installs the listener and a themed
 * ProgressLayout header, and turns load-more off. isRefreshBottom can then switch load-more on
 * with a dot footer.
 */
package com.calvirix.cliente_controle.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class RefreshLayoutView {


    private TwinklingRefreshLayout resfreshLayoutView;
    private Activity context;
    private ListenerRefresh listenerRefresh;

    public RefreshLayoutView(Activity activity, ListenerRefresh listenerRefresh) {
        this.context = activity;
        this.listenerRefresh = listenerRefresh;
    }

    public RefreshLayoutView(TwinklingRefreshLayout refresh, Activity act, ListenerRefresh listener) {
        this.resfreshLayoutView = refresh;
        this.context = act;
        this.listenerRefresh = listener;

    }

    /**
     * Returns null, with nothing configured, when no layout was passed and the activity has no
     * R.id.refreshLayout view, so callers should check the result.
     */
    public TwinklingRefreshLayout initLayout() {

        if (resfreshLayoutView == null) {
            resfreshLayoutView = context.findViewById(R.id.refreshLayout);
        }
        // Looked up in the activity in both constructor cases. It may be absent, which is why the
        // refresh timer null-checks it.
        SpinKitView progressBar = context.findViewById(R.id.progress_bar);
        if (resfreshLayoutView != null) {
            resfreshLayoutView.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    listenerRefresh.onLoad();
                    // Handler() binds to the calling thread's Looper. After 2000 ms the footer
                    // stops animating whether or not onLoad has finished its work.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadmore();
                        }
                    }, 2000);

                }

                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                    listenerRefresh.onRefresh();
                    // Same 2000 ms timer as load-more, and it also hides the activity's
                    // progress_bar once the header finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefreshing();
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);

                        }
                    }, 2000);
                }
            });
            ProgressLayout header = new ProgressLayout(context);
            header.setColorSchemeColors(ThemeUtils.getColorAccent(context));
            resfreshLayoutView.setHeaderView(header);
            resfreshLayoutView.setMaxHeadHeight(140);
            resfreshLayoutView.setEnableLoadmore(false);
        }
        return resfreshLayoutView;
    }

    /**
     * Needs the layout that initLayout set. Only true changes anything: it enables load-more and
     * installs a BallPulseView coloured GlobalValues.COLOR_DEFAULT_REFRESH in all three states.
     * False leaves the current setting as it is.
     */
    public void isRefreshBottom(boolean isBottom) {
        if (isBottom) {
            resfreshLayoutView.setEnableLoadmore(true);
            BallPulseView loadingView = new BallPulseView(context);
            loadingView.setNormalColor(GlobalValues.COLOR_DEFAULT_REFRESH);
            loadingView.setAnimatingColor(GlobalValues.COLOR_DEFAULT_REFRESH);
            loadingView.setIndicatorColor(GlobalValues.COLOR_DEFAULT_REFRESH);
            resfreshLayoutView.setBottomView(loadingView);
        }
    }

    public interface ListenerRefresh {
        void onRefresh();

        void onLoad();

    }
}
