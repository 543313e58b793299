/*
 * Joins the swipe layout's refresh callback with an onLoadMore call, so one listener drives both
 * of a list's loads.
 */
package listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A list screen's loads: onRefresh for the first page (pull to refresh), onLoadMore for the next.
 */
public interface ListLoadListener extends SwipeRefreshLayout.OnRefreshListener {
    void onLoadMore();
}
