package app.webview;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.smart.epay.MainActivity;

/**
 * Answers the pull-to-refresh layout: the page can still scroll up while the WebView is below its
 * top, and a refresh reloads the WebView.
 */
public final class ActivityHolder implements SwipeRefreshLayout.OnChildScrollUpCallback, SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    public ActivityHolder(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        return this.activity.webView.getScrollY() > 0;
    }

    @Override
    public final void onRefresh() {
        this.activity.webView.reload();
    }
}
