/*
 * Lists the books of one sub-category with pull-to-refresh and paged loading. start packs the
 * title, gender and category id into the intent extras; initToolbar reads the extras and sets the
 * title, and initData copies the values into the fields the requests use. initViews attaches the
 * presenter, sets up the adapter and starts the first load. The presenter answers through
 * onSubCategoriesLoaded, showError and onLoadEnd, and page and lastPage keep a page from being
 * requested twice.
 */
package com.dranotia.foreader.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.presenter.HomeSubPresenter;
import view.HomeSubView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVActivity;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.controller.adapter.SubCateAdapter;
import com.dranotia.foreader.data.PSubCategoryBean;

import java.util.List;

import javax.inject.Inject;

public class SubCateActivity extends HippoRVActivity<PSubCategoryBean>
        implements HomeSubView {

    /**
     * Highest page number already requested; onLoadMore asks only for a page above it.
     */
    int lastPage = 0;
    public String categoryName = "";
    public String gender = "";
    public long categoryId = 0;
    @Inject
    HomeSubPresenter presenter;

    Bundle extras;
    private String title;

    public static void start(Context context, String title, long categoryId,int gender) {
        Intent intent = new Intent(context, SubCateActivity.class);
        Bundle extras = new Bundle();
        extras.putString("name", title);
        extras.putInt("gender", gender);
        extras.putLong("category_id",categoryId);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_cate;
    }

    @Override
    public void initToolbar() {
        extras = getIntent().getExtras();
        title = extras.getString("name");
        setToolbarTitle(title);
    }

    @Override
    public void initViews() {
        presenter.attachView(this);
        setupAdapter(SubCateAdapter.class, true, true, false);
        mRecyclerView.removeAllItemDecoration();
        onRefresh();
        mRecyclerView.setRefreshing(true);
    }

    @Override
    public void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder()
                .bindings(appBindings)
                .build()
                .injectSubCateActivity(this);
    }

    @Override
    public void initData() {
        categoryName = title;
        // The gender int is kept as its decimal string, so 1 becomes "1".
        gender = String.format("%d", extras.getInt("gender"));
        categoryId = extras.getLong("category_id");
    }

    @Override
    public void onItemClick(int position) {
        PBookDetailActivity.start(this, "" + adapter.getItem(position).getBookId());
    }

    @Override
    public void onSubCategoriesLoaded(PReuslt<List<PSubCategoryBean>> result, boolean isRefresh) {
        if (isRefresh) {
            adapter.clear();
            // The page just received is page 1, so page is set to 1 and the increment below moves
            // it to 2, the next page to fetch. lastPage goes back to 0 so that request is allowed.
            page = 1;
            lastPage = 0;
        }

        adapter.addAll(result.getData());
        page++;
        // A page with fewer than 15 items is taken as the last one, so the adapter stops asking
        // for more: 15 items keeps loading open, 14 stops it.
        if (result.getData().size() < 15) {
            adapter.stopMore();
        }
    }

    @Override
    public void showError(int errorCode) {
        mRecyclerView.setRefreshing(false);
        reloadData();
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
        // A refresh always asks for page 1; the page count restarts when onSubCategoriesLoaded is
        // told it was a refresh.
        presenter.loadSubCategories(categoryId, 1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Example: after the first load page is 2 and lastPage is 0, so page 2 is requested and
        // lastPage becomes 2. A second scroll before the reply finds page 2 not above lastPage,
        // and it stops loading more instead of asking again.
        if (page > lastPage) {
            presenter.loadSubCategories(categoryId, page);
            lastPage = page;
        } else {
            adapter.stopMore();
        }
    }

    @Override
    public void onLoadEnd() {
        mRecyclerView.setRefreshing(false);
    }
}
