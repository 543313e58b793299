/*
 * Lists the books of one category, chosen by the "type" extra, in a paged, refreshable
 * RecyclerView provided by HippoRVActivity, loading pages through HomeFeedPresenter. onRefresh
 * asks for page 1; onLoadMore asks for the current page only once, tracked by lastLoadedPage.
 * Results arrive in showTopData, which appends them and advances page. On a forced reload it first
 * clears the adapter, resets paging and starts an expiry countdown. complete and showError switch
 * between the list container and the error view, and both hide the spinner.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.presenter.HomeFeedPresenter;

import butterknife.BindView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVActivity;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.controller.adapter.SubCateAdapter;
import com.dranotia.foreader.data.PSubCategoryBean;
import com.dranotia.foreader.data.bookFetured.PTopDataBean;
import com.dranotia.foreader.data.bookTopic.PTopicList;
import com.dranotia.foreader.view.countdownview.CountdownView;

import util.AppPrefs;

import java.util.List;

import javax.inject.Inject;

import contract.CompleteBookView;

public class FreeLimitedActivity extends HippoRVActivity<PSubCategoryBean> implements CompleteBookView {


    @Override
    public int getLayoutId() {
        return R.layout.activity_free;
    }

    @BindView(R.id.rl_error_view)
    RelativeLayout rl_error_view;
    @BindView(R.id.ll_container_free)
    LinearLayout ll_container_free;
    @BindView(R.id.txt_free)
    TextView txt_free;
    @BindView(R.id.count_down_view)
    CountdownView count_down_view;
    @BindView(R.id.ll_progressbar)
    RelativeLayout ll_progressbar;

    @Inject
    HomeFeedPresenter presenter;
    public long timestamp = 0;
    /**
     * Read from the intent in initData. A value other than the two compared in onRefresh and
     * onLoadMore requests nothing.
     */
    String category = "";
    /**
     * Highest page already requested by onLoadMore, so the same page is never requested twice.
     * Reset to 0 on a forced reload.
     */
    int lastLoadedPage = 0;

    @Override
    public void initData() {
        // Requires intent extras; if getExtras() returns null this throws.
        category = getIntent().getExtras().getString("type");
    }

    @Override
    public void showError(int code) {
        mRecyclerView.setRefreshing(false);
        rl_error_view.setVisibility(View.VISIBLE);
        ll_container_free.setVisibility(View.GONE);
        ll_progressbar.setVisibility(View.GONE);
    }

    @Override
    public void initToolbar() {
        setToolbarTitle(getIntent().getExtras().getString("title"));
    }

    /**
     * 重写初始化RecyclerView, 适配精选的列表UI
     */
    @Override
    public void initViews() {
        presenter.attachView(this);
        setupAdapter(SubCateAdapter.class, true, true, false);
        ll_progressbar.setVisibility(View.VISIBLE);
        onRefresh();
    }

    /**
     * 子类需要重写这个方法，将component注入
     */
    @Override
    public void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectFreeLimitedActivity(this);
    }

    @Override
    public void onItemClick(int position) {
        // The book id is turned into a String by concatenation before it is passed on.
        PBookDetailActivity.start(this, adapter.getItem(position).getBookId() + "");
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
        rl_error_view.setVisibility(View.GONE);
        ll_container_free.setVisibility(View.VISIBLE);
        ll_progressbar.setVisibility(View.GONE);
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
        // The gender preference is read on every load, so a change takes effect on the next
        // refresh or page.
        int gender = AppPrefs.getInstance().getInt("DEFAULT_BOOK_STORE_GENDER");
        if (category.equalsIgnoreCase("jingxuan")) {
            // A refresh always requests page 1. page and lastLoadedPage are reset only when a
            // result reaches showTopData with forceReload set.
            presenter.loadJingXuanBooks(gender, 1);
        } else if (category.equalsIgnoreCase("xianmian")) {
            presenter.loadXianMianBooks(gender, 1);
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Example: after a reload page is 2 and lastLoadedPage is 0, so page 2 is requested and
        // lastLoadedPage becomes 2. A further load-more before that result raises page finds 2 > 2
        // false and stops the footer instead.
        if (page > lastLoadedPage) {
            int gender = AppPrefs.getInstance().getInt("DEFAULT_BOOK_STORE_GENDER");
            if (category.equalsIgnoreCase("jingxuan")) {
                presenter.loadJingXuanBooks(gender, page);
            } else if (category.equalsIgnoreCase("xianmian")) {
                presenter.loadXianMianBooks(gender, page);
            }
            lastLoadedPage = page;
        } else {
            adapter.stopMore();
        }
    }

    @Override
    /**
     * 精选和限免的书籍列表
     */
    public void showTopData(PReuslt<PTopDataBean> result, int type, boolean forceReload) {
        List<PSubCategoryBean> books = result.getData().getBooks();
        if (forceReload) {
            adapter.clear();
            page = 1;
            lastLoadedPage = 0;
            try {
                // Compares the expiry with the device clock in milliseconds. An expiry already
                // past gives a non-positive difference and hides both the countdown and its label.
                long difference = result.getData().getExpireTimestamp() - System.currentTimeMillis();
                if (difference > 0) {
                    count_down_view.start(difference);
                    count_down_view.setVisibility(View.VISIBLE);
                    txt_free.setVisibility(View.VISIBLE);
                } else {
                    count_down_view.setVisibility(View.GONE);
                    txt_free.setVisibility(View.GONE);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        adapter.addAll(books);
        // page advances once per delivered result, which is what lets onLoadMore request the next
        // page.
        page++;

        // A page with fewer than 15 books is taken as the last one, and load-more is stopped.
        if (books.size() < 15) {
            adapter.stopMore();
        }
    }

    @Override
    public void onBooksLoaded(PReuslt<List<PSubCategoryBean>> result, int lang, boolean forceReload) {

    }

    @Override
    public void onTopicLoaded(PReuslt<PTopicList> result) {

    }
}
