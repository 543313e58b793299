/*
 * Shows a paged list of books for one category and opens a book's detail page on tap. The name,
 * gender and category id come from intent extras that initToolbar stores in extras, so initData
 * relies on initToolbar having run first. Refresh and load-more both ask HomeMorePresenter2 for a
 * page by category id, onHomeMoreLoaded appends the books and advances page, and loadedPage keeps
 * a page from being requested twice.
 */
package com.dranotia.foreader.controller.activity;

import android.os.Bundle;

import contract.BookListView2;
import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.presenter.HomeMorePresenter2;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVActivity;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.controller.adapter.SubCateAdapter;
import com.dranotia.foreader.data.PSubCategoryBean;
import com.dranotia.foreader.data.homeData.PHomeMoreBean;

import javax.inject.Inject;

public class PTagsListActivity extends HippoRVActivity<PSubCategoryBean> implements BookListView2 {

    /**
     * Stored by initToolbar and reused by initData.
     */
    Bundle extras;
    private String categoryName;

    @Inject
    HomeMorePresenter2 presenter;

    private int categoryIndex = 0;
    public String tagName = "";
    public String gender = "";
    private String categoryId = "";
    /**
     * Last page number requested by onLoadMore; reset to 0 by a refresh.
     */
    int loadedPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tags_list;
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showError(int error) {
        mRecyclerView.setRefreshing(false);
        reloadData();
    }

    @Override
    public void initToolbar() {
        extras = getIntent().getExtras();
        categoryName = extras.getString("name");
        setToolbarTitle(categoryName); // Cate name
    }

    @Override
    public void initViews() {
        presenter.attachView(this);
        super.setupAdapter(SubCateAdapter.class, true, true, false);
        mRecyclerView.showProgress();
        this.onRefresh();
    }

    @Override
    public void injectComponent(AppBindings appComponent) {
        AppInjectorImpl.builder().bindings(appComponent).build().injectPTagsListActivity(this);
    }

    @Override
    public void initData() {
        tagName = categoryName;
        gender = String.format("%d", extras.getInt("gender"));
        categoryId = extras.getString("category_id");
    }

    @Override
    public void onItemClick(int position) {
        PSubCategoryBean item = adapter.getItem(position);
        PBookDetailActivity.start(this, item.getBookId() + "");
    }

    @Override
    public void onHomeMoreLoaded(PReuslt<PHomeMoreBean> result, boolean isRefresh) {
        // A refresh empties the adapter and resets paging, so page is 2 after this response and
        // the next load-more asks for page 2; fewer than 15 books means the last page was reached.
        if (isRefresh) {
            adapter.clear();
            this.page = 1;
            loadedPage = 0;
        }
        adapter.addAll(result.getData().getBooks());
        this.page++;

        if (result.getData().getBooks().size() < 15) {
            adapter.stopMore();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detachView();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadHomeTags(categoryId, 1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // After a refresh page is 2 and loadedPage 0, so page 2 is requested and loadedPage
        // becomes 2; another call before that page arrives finds them equal and stops the more
        // indicator instead.
        if (page > loadedPage) {
            presenter.loadHomeTags(categoryId, page);
            loadedPage = page;
        } else {
            adapter.stopMore();
        }
    }
}
