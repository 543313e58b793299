/*
 * onRefresh asks for page 1. onLoadMore asks for the current page only when it is past
 * lastRequestedPage. The presenter's answer reaches showPage through a subclass callback, which
 * appends the rows and advances page.
 */
package app.order;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVFragment;
import com.dranotia.foreader.base.ParentActivity;

import java.util.List;

import app.presenter.OrderListPresenter;
import app.view.OrderListView;

/**
 * One paged tab of RechargeHistoryActivity: a list of account records loaded through
 * OrderListPresenter. Subclasses choose the adapter, the request and the callback they handle.
 */
public abstract class OrderListFragment<T> extends HippoRVFragment<OrderListPresenter, T> implements OrderListView {
    /**
     * Highest page requested since the last refresh, so one page is not requested twice.
     */
    int lastRequestedPage = 0;

    protected abstract void loadPage(int page, boolean refresh);

    @Override
    public int getLayoutResId() {
        return R.layout.rv_only_list_layout;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadPage(1, true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // For example, after a refresh page is 2 and lastRequestedPage is 0, so page 2 is
        // requested and recorded. A second load-more before the answer sees 2 again and only stops
        // the load-more footer.
        if (page > lastRequestedPage) {
            loadPage(page, false);
            lastRequestedPage = page;
        } else {
            adapter.stopMore();
        }
    }

    /**
     * A refresh replaces the list; an empty page ends load-more.
     */
    protected void showPage(List<T> data, boolean refresh) {
        if (refresh) {
            adapter.clear();
            // Reset here rather than in onRefresh, so the counters change only once page 1 has
            // actually arrived.
            page = 1;
            lastRequestedPage = 0;
        }
        adapter.addAll(data);
        page++;
        if (data.isEmpty()) {
            adapter.stopMore();
        }
    }

    @Override
    public void hideLoading() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showError(int code) {
        showLoadError();
        // The code also goes to ParentActivity.handleErrorCode, after the list shows its error
        // state.
        ParentActivity.handleErrorCode(mContext, code);
    }
}
