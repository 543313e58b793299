/*
 * Shows a paged list of books for one category, using the name, gender and category_id extras.
 * HomeMorePresenter2 fetches pages and calls back onHomeMoreLoaded, showError and complete. page
 * is the next page to fetch, and lastRequestedPage stops the same page from being asked for twice.
 * Tapping a book opens its detail screen.
 */
package com.dranotia.foreader.controller.activity;

import android.os.Bundle;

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

import contract.BookListView2;

/**
 * 点击更多
 */
public class PListMoreActivity extends HippoRVActivity<PSubCategoryBean>
        implements BookListView2 {

    private String sourceName;
    Bundle intentExtras;
    @Inject
    HomeMorePresenter2 presenter;

    private int startPage = 0;

    public String categoryName = "";
    public String filter = "";
    public String genderParam = "";
    private String categoryId = "";
    /**
     * Highest page already requested; refresh resets it to 0.
     */
    int lastRequestedPage = 0;

    @Override
    public void onHomeMoreLoaded(PReuslt<PHomeMoreBean> data, boolean isRefresh) {
        // After a refresh, page becomes 1 and then 2 at the page++ below, so the next load-more
        // asks for page 2.
        if (isRefresh) {
            adapter.clear();
            page = 1;
            lastRequestedPage = 0;
        }
        adapter.addAll(data.getData().getBooks());
        page++;
        // A page with fewer than 15 books is taken as the last one; for example, 12 books stop the
        // load-more footer.
        if (data.getData().getBooks().size() < 15) {
            adapter.stopMore();
        }
    }

    @Override
    public void showError(int what) {
        mRecyclerView.setRefreshing(false);
        // Stops the spinner, then hands recovery to reloadData.
        reloadData();
    }

    @Override
    public void initToolbar() {
        // initData reads the intentExtras stored here, so it depends on initToolbar running first.
        intentExtras = getIntent().getExtras();
        sourceName = intentExtras.getString("name");
        setToolbarTitle(sourceName);
    }

    @Override
    public void initViews() {
        // The presenter must be attached before onRefresh issues the first request.
        presenter.attachView(this);
        setupAdapter(SubCateAdapter.class, true, true, false);
        mRecyclerView.removeAllItemDecoration();
        onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.p_sdk_act_category_list;
    }

    @Override
    public void injectComponent(AppBindings inject) {
        AppInjectorImpl.builder()
                .bindings(inject)
                .build()
                .injectPListMoreActivity(this);
    }

    @Override
    public void initData() {
        categoryName = sourceName;
        // getInt returns 0 when the extra is absent, so genderParam is then "0".
        genderParam = String.format("%d", intentExtras.getInt("gender"));
        categoryId = intentExtras.getString("category_id");
    }



    @Override
    public void onItemClick(int position) {
        // The book id is turned into a string by concatenation.
        PBookDetailActivity.start(this,
                adapter.getItem(position).getBookId()+"");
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
        // A refresh always asks for page 1, with a fixed 0 as the second argument.
        presenter.loadMoreHome(categoryId, 0, 1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // For example, after page 2 is requested, lastRequestedPage is 2, and a repeat trigger
        // before its result arrives sees page 2, not above 2, so it stops more loading. Once the
        // result arrives, page becomes 3 and the next call requests 3.
        if (page > lastRequestedPage) {
            presenter.loadMoreHome(categoryId, 0, page);
            lastRequestedPage = page;
        } else {
            adapter.stopMore();
        }
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }
}
