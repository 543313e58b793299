/*
 * Shows a paged list of books for one category and opens a book's detail screen on tap. `start`
 * passes a title and a category code as extras, which `initToolbar` reads. `initData` attaches
 * `HomeMorePresenter`, refresh always requests page 1, and results come back through
 * `onBookListLoaded`, which resets or advances `page`. `onLoadMore` requests the current page only
 * if it has not already been requested. The presenter is detached in `onDestroy`.
 */
package com.dranotia.foreader.controller.activity;

import android.content.Context;
import android.content.Intent;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVActivity;
import com.dranotia.foreader.controller.adapter.SubCateAdapter;
import com.dranotia.foreader.data.PSubCategoryBean;
import com.dranotia.foreader.data.homeData.PHomeMoreBean;

import javax.inject.Inject;

import contract.BookListView;
import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.presenter.HomeMorePresenter;

public class PBookListActivity extends HippoRVActivity<PSubCategoryBean> implements BookListView {
    @Inject
    HomeMorePresenter presenter;

    String categoryCode;

    /**
     * Records the last page sent to the presenter. It prevents the same page from being requested
     * twice while its response is still pending.
     */
    int lastRequestedPage = 0;

    public static void start(Context context, String title, String code) {
        Intent intent = new Intent(context, PBookListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    public void showError(int code) {
        mRecyclerView.setRefreshing(false);
        // On any error the refresh spinner stops and `reloadData` from the base class takes over.
        reloadData();
    }

    @Override
    public void initToolbar() {
        String title;
        try {
            // If the extras cannot be read, the title falls back to an empty string.
            title = getIntent().getExtras().getString("title");
        } catch (Exception e) {
            e.printStackTrace();
            title = "";
        }

        // `categoryCode` is sent with every request, both on refresh and on load-more.
        categoryCode = getIntent().getExtras().getString("code");

        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_24dp);
    }

    @Override
    public void initViews() {
        setupAdapter(SubCateAdapter.class, true, false,false);
        mRecyclerView.removeAllItemDecoration();
        // The initial load runs through the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    protected void injectComponent(AppBindings appComponent) {
        AppInjectorImpl.builder().bindings(appComponent).build().injectPBookListActivity(this);
    }

    @Override
    public void onItemClick(int position) {
        PSubCategoryBean subCategoryBean = adapter.getItem(position);
        PBookDetailActivity.start(this, subCategoryBean.getBookId() + "");

    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always asks for page 1. `onBookListLoaded` then resets `page` when the
        // response is flagged as a refresh.
        presenter.loadMore(categoryCode, 1);
    }

    /**
     * When isRefresh is true, the list is cleared and page is set to 1, so after the increment below the
     * next page is 2. For example, a refresh returning 15 books leaves page 2 and
     * lastRequestedPage 0. The first load-more then requests page 2 and records it.
     */
    @Override
    public void onBookListLoaded(PHomeMoreBean data, boolean isRefresh) {
        if (isRefresh) {
            adapter.clear();
            page = 1;
            lastRequestedPage = 0;
        }
        // The toolbar title is replaced by the title in each response, overriding the one passed
        // in the intent.
        toolbar.setTitle(data.getTitle());
        adapter.addAll(data.getBooks());
        page++;
        if (data.getBooks().size() < 15) {
            adapter.stopMore();
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Example: after page 2 was requested, `page` is 2 and `lastRequestedPage` is 2, so a
        // second scroll event fails this test. Once page 2 arrives, `page` becomes 3 and the next
        // call requests page 3.
        if (page > lastRequestedPage) {
            presenter.loadMore(categoryCode, page);
            lastRequestedPage = page;
            return;
        }
        // Reached when no page has arrived since the last request. This makes the same adapter.stopMore()
        // call used for a short page.
        adapter.stopMore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.p_activity_booklist;
    }

    @Override
    public void initData() {
        presenter.attachView(this);
    }

    @Override
    public void hideRefresh() {
        mRecyclerView.setRefreshing(false);
    }
}
