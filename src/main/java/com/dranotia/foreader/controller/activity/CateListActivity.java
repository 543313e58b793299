/*
 * Shows book categories in a two-column grid with pull-to-refresh and opens a category's sub-list
 * when one is tapped. initViews attaches the presenter and starts the load with type 1. The
 * presenter answers through onCategoriesLoaded, which fills both the local list and the adapter,
 * and through showContent or showError, which switch between the grid and the error view. Clicks
 * map an adapter position to the same index in the local list, so both must always hold the
 * categories in the same order.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.presenter.HomeClassPresenter;
import view.HomeClassView;
import app.injection.AppBindings;
import listener.OnItemClickListener;
import app.injection.AppInjectorImpl;
import com.dranotia.foreader.controller.adapter.BookCateAdapter;

import butterknife.BindView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.data.PCategoryBean;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CateListActivity extends ParentActivity implements HomeClassView {

    @Inject
    HomeClassPresenter presenter;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rl_error_view)
    RelativeLayout rl_error_view;
    @BindView(R.id.nsv_container)
    NestedScrollView nsv_container;
    @BindView(R.id.rvCategory)
    RecyclerView mRvMaleCategory;
    private BookCateAdapter categoryAdapter;
    private List<PCategoryBean> categories = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_cate_list;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle(getResources().getString(R.string.rev_bookshelf_categories));
    }

    @Override
    public void initViews() {
        presenter.attachView(this);
        mRvMaleCategory.setHasFixedSize(true);
        // Two columns per row; setHasFixedSize tells RecyclerView that content changes do not
        // alter its own size.
        mRvMaleCategory.setLayoutManager(new GridLayoutManager(this, 2));
        categoryAdapter = new BookCateAdapter(context);
        // Passes 1 as the gender; it is the same value used for loadHomeClasses, so each opened
        // sub-category matches the list it came from.
        CategoryClickListener clickListener = new CategoryClickListener(1);
        // The adapter reports only a position, so the item comes from categories at that index,
        // and no view is passed on.
        categoryAdapter.setOnItemClickListener(position -> clickListener.onItemClick(null, position, categories.get(position)));
        mRvMaleCategory.setAdapter(categoryAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this::reloadCategories);

        // The spinner is shown by hand for the first load, since the refresh listener only fires
        // on a user pull.
        mSwipeRefreshLayout.setRefreshing(true);
        presenter.loadHomeClasses(1);
    }

    private void reloadCategories() {
        presenter.loadHomeClasses(1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void injectComponent(AppBindings bindings) {
        AppInjectorImpl.builder().bindings(bindings).build().injectCateListActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showError(int code) {
        rl_error_view.setVisibility(View.VISIBLE);
        nsv_container.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        // Shows the error view instead of the grid and passes the code to the shared handler.
        handleErrorCode(context, code);
    }

    @Override
    public void showContent() {
        rl_error_view.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        nsv_container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCategoriesLoaded(PReuslt<List<PCategoryBean>> result, int type) {
        // Both the local list and the adapter are cleared and refilled from the same data, which
        // keeps positions aligned for the click handler.
        categories.clear();
        categories.addAll(result.getData());
        categoryAdapter.clear();
        categoryAdapter.addAll(categories);

    }
    class CategoryClickListener implements OnItemClickListener<PCategoryBean> {
        private int gender;
        public CategoryClickListener(int gender) {
            this.gender = gender;
        }
        @Override
        public void onItemClick(View view, int position, PCategoryBean data) {
            // Opens the sub-category screen with the category's title and id and the gender this
            // listener was built with.
            SubCateActivity.start(context, data.getTitle(), data.getId(), gender);
        }
    }
}
