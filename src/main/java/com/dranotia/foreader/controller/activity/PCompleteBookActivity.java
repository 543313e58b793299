/*
 * Shows a paged list of books from `HomeFeedPresenter.loadWanBenBooks`, with the gender setting
 * from `AppPrefs` sent on every request, and opens a book's detail screen on tap. `initViews`
 * attaches the presenter and refreshes, which requests page 1. `onBooksLoaded` resets `page` on a
 * refresh and advances it on every response. `onLoadMore` requests the current page once, guarded
 * by `lastRequestedPage`. The topic and top-data callbacks do nothing here.
 */
package com.dranotia.foreader.controller.activity;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVActivity;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.controller.adapter.SubCateAdapter;
import com.dranotia.foreader.data.PSubCategoryBean;
import com.dranotia.foreader.data.bookFetured.PTopDataBean;
import com.dranotia.foreader.data.bookTopic.PTopicList;

import java.util.List;

import javax.inject.Inject;

import contract.CompleteBookView;
import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.presenter.HomeFeedPresenter;
import util.AppPrefs;

public class PCompleteBookActivity extends HippoRVActivity<PSubCategoryBean> implements CompleteBookView {
    @Inject
    HomeFeedPresenter presenter;

    public long cursor = 0;

    /**
     * Last page sent to the presenter. It keeps `onLoadMore` from repeating a request that is
     * still pending.
     */
    int lastRequestedPage = 0;


    @Override
    public void showError(int errorCode) {
        mRecyclerView.setRefreshing(false);
        // Errors stop the spinner and hand over to the base class's `reloadData`.
        reloadData();
    }

    @Override
    public void initToolbar() {
        // The title comes from the extras with no fallback. If the intent has no extras, this line
        // throws.
        setToolbarTitle(getIntent().getExtras().getString("title"));
    }

    @Override
    public void initViews() {
        // The presenter is attached here, before `onRefresh` sends the first request.
        presenter.attachView(this);
        setupAdapter(SubCateAdapter.class, true, true,false);
        onRefresh();
    }

    @Override
    public void injectComponent(AppBindings appComponent) {
        AppInjectorImpl.builder().bindings(appComponent).build().injectPCompleteBookActivity(this);
    }

    @Override
    public void onItemClick(int position) {
        PSubCategoryBean subCategoryBean = adapter.getItem(position);
        PBookDetailActivity.start(this, subCategoryBean.getBookId() + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The gender is read again on each request. A preference change therefore affects the next
        // page, while the pages already shown stay as loaded.
        int gender = AppPrefs.getInstance().getInt("DEFAULT_BOOK_STORE_GENDER");
        presenter.loadWanBenBooks(gender, 1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (page > lastRequestedPage) {
            int gender = AppPrefs.getInstance().getInt("DEFAULT_BOOK_STORE_GENDER");
            presenter.loadWanBenBooks(gender, page);
            lastRequestedPage = page;
            return;
        }
        adapter.stopMore();
    }

    @Override
    public void onBooksLoaded(PReuslt<List<PSubCategoryBean>> pResult, int loadMore, boolean isRefresh) {
        if (isRefresh) {
            adapter.clear();
            page = 1;
            lastRequestedPage = 0;
        }
        adapter.addAll(pResult.getData());
        // Example: a refresh sets `page` to 1 and then to 2, so the first load-more asks for page
        // 2. A response with fewer than 15 books ends paging.
        page = page+1;
        if (pResult.getData().size() < 15) {
            adapter.stopMore();
        }
    }

    @Override
    public void onTopicLoaded(PReuslt<PTopicList> pResult) {
    }

    @Override
    public void showTopData(PReuslt<PTopDataBean> pResult, int loadMore, boolean isRefresh) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.p_activity_indicator;
    }

    @Override
    public void initData() {

    }

    @Override
    public void complete() {
        // Only stops the refresh indicator. List contents are changed solely by `onBooksLoaded`.
        mRecyclerView.setRefreshing(false);
    }
}
