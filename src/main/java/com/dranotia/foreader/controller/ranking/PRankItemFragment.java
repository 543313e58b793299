/*
 * One page of the ranking screen: a paged book list for one category, filtered by state through a
 * radio group. Paging state lives in page, the next page to request, and lastPage, the last page
 * already requested. onRefresh always asks for page 1, onLoadMore asks for page only when it is
 * above lastPage, and showRankItems advances page after each result. A tab-change event triggers a
 * throttled refresh only when its index matches this fragment's tabIndex.
 */
package com.dranotia.foreader.controller.ranking;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.presenter.RankPresenter;

import butterknife.BindView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVFragment;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.controller.activity.PBookDetailActivity;
import com.dranotia.foreader.data.PCategoryBean;
import com.dranotia.foreader.data.chartRank.PRankItemBean;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.Map;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.ui.adapter.HomeSectionAdapter;

import common.AppConstants;

import contract.RankView;

public class PRankItemFragment extends HippoRVFragment<RankPresenter, Map<String, Object>> implements RankView {
    /**
     * Worked case: after pages 1 and 2 load, page is 3. Load-more requests 3 and sets lastPage to
     * 3. An error here sets lastPage back to 2, so the next load-more passes 3 > 2 and asks for
     * page 3 again.
     */
    @Override
    public void showError(int code) {
        // The page that failed may be asked for again.
        lastPage = page - 1;
        showLoadError();
    }

    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectPRankItemFragment(this);
    }

    private long categoryId;

    /**
     * Highest page already requested; onLoadMore compares page against it so the same page is not
     * requested twice.
     */
    int lastPage = 0;
    boolean tabSelected = false;
    public int tabIndex = -1;

    /**
     * Null means no state filter; otherwise it is 0 or 1, from the radio group.
     */
    private Integer stateFilter;

    @Override
    public void initData() {
        // The keys must match the ones newInstance writes.
        Bundle bundle = getArguments();
        categoryId = bundle.getLong("boundle_id");
        tabSelected = bundle.getBoolean("tabSelect");
        tabIndex = bundle.getInt("tabIndex");
    }

    public static PRankItemFragment newInstance(long categoryId, int tabIndex, boolean tabSelected) {
        PRankItemFragment fragment = new PRankItemFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("boundle_id", categoryId);
        bundle.putBoolean("tabSelect", tabSelected);
        bundle.putInt("tabIndex", tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Time of the last refresh started by this page, used to throttle refreshes from the tab
     * event.
     */
    public long lastRefreshTime = 0;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void initViews() {
        lastRefreshTime = 0;
        rg_state_mode.setOnCheckedChangeListener((group, checkedId) -> onStateModeChanged(group, checkedId));
        // Refreshes only if this is the tab posted and more than RANK_REFRESH_INTERVAL
        // milliseconds have passed since lastRefreshTime; repeated switches to the same tab inside
        // that window do nothing.
        LiveEventBus.get("EVENT_UPDATE_RANK_TAB", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer index) {
                if (index == tabIndex) { //当前选中的tab
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastRefreshTime > AppConstants.RANK_REFRESH_INTERVAL) {
                        lastRefreshTime = System.currentTimeMillis();
                        PRankItemFragment.this.onRefresh();
                    }
                }
            }
        });
        setupAdapter(PRankItemAdapter.class, true, true, false);
        page = 1;
        // Only the fragment created with tabSelected loads at once; the others wait for the tab
        // event.
        if (tabSelected) {
            lastRefreshTime = System.currentTimeMillis();
            onRefresh();
        }
    }

    private void onStateModeChanged(RadioGroup group, int checkedId) {
        // Unknown ids fall through to rb_all and clear the filter; rb_serialized maps to 0 and
        // rb_completed to 1. A change of filter restarts from page 1.
        switch (checkedId) {
            default:
            case R.id.rb_all:
                stateFilter = null;
                break;
            case R.id.rb_serialized:
                stateFilter = 0;
                break;
            case R.id.rb_completed:
                stateFilter = 1;
        }
        page = 1;
        onRefresh();
    }

    @Override
    public void onItemClick(int position) {
        Long bookId = HomeSectionAdapter.getLong(adapter.getItem(position), "bookId");
        PBookDetailActivity.start(mContext, bookId.toString());
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showRankItems(PReuslt<PRankItemBean> res, boolean clean) {
        // When clean is set, the list and paging are reset before the new books are added, so
        // after the increment below page is 2.
        List<Map<String, Object>> books = res.getData().getBooks();
        if (clean) {
            adapter.clear();
            page = 1;
            lastPage = 0;
        }
        adapter.addAll(books);
        page++;
        // A result of fewer than 15 books is taken as the last page and ends load-more.
        if (books.size() < 15) {
            adapter.stopMore();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCategories(PReuslt<List<PCategoryBean>> listPReuslt) {

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Always requests page 1 with the current filter, whatever page holds.
        presenter.loadRankItems(categoryId, 1,stateFilter);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A page at or below lastPage was already requested, so load-more is stopped instead.
        if (page > lastPage) {
            presenter.loadRankItems(categoryId, page,stateFilter);
            lastPage = page;
        } else {
            adapter.stopMore();
        }
    }

    @Override
    public void complete() {
        // Stops the refresh spinner whether the request succeeded or failed.
        mRecyclerView.setRefreshing(false);
    }

    @BindView(R.id.rg_state_mode)
    RadioGroup rg_state_mode;

    @Override
    public int getLayoutResId() {
        return R.layout.p_rank_item_fragment;
    }
}
