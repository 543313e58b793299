/*
 * Shows one store tab: the tab code passed in the fragment arguments is sent to
 * HomePresenter.loadHomeTab, and the presenter answers through HomeView callbacks. onTabDataLoaded
 * turns the returned modules into HomeLayoutItem rows. showError swaps the list for the error
 * view. Reloads come from four places: swipe-to-refresh, the retry button, an immediate load when
 * the tab is single, and an "EVENT_UPDATE_HOME_TAB" bus event carrying this tab's index. The
 * bus-driven reload is throttled by lastRefreshTime. The items list is shared by the adapter and
 * the span-size provider, so both always see the same rows.
 */
package com.dranotia.foreader.controller.discover;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.presenter.HomePresenter;

import butterknife.BindView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.BookLinkBean;
import com.dranotia.foreader.data.homeData.PHomeBook;
import com.dranotia.foreader.data.homeData.PHomeHeaderData;
import com.dranotia.foreader.data.homeData.PHomeLayoutBean;
import com.dranotia.foreader.data.homeData.PHomeTabData;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.ui.adapter.HomeSectionAdapter;

import ui.BaseFragment;

import model.HomeItem;
import model.HomeLayoutItem;

import contract.HomeView;

import util.Logger;

import common.AppConstants;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;

import widget.recycler.SpanSizeProvider;

public class StoreItemFragment extends BaseFragment implements HomeView {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ll_pbar)
    RelativeLayout ll_pbar;

    @BindView(R.id.error_view)
    RelativeLayout errorView;
    @BindView(R.id.home_retry)
    Button homeRetry;

    /**
     * Backing list shared with the adapter and the span-size provider; showTabData mutates it in
     * place rather than replacing it.
     */
    List<HomeItem> items;
    HomeSectionAdapter adapter;

    @Inject
    HomePresenter presenter;
    public String tabCode = null;
    public int tabIndex = -1;

    /**
     * Time in milliseconds of the last throttled load. Zero means no load yet, so the first bus
     * event always passes the interval check.
     */
    public long lastRefreshTime = 0;

    /**
     * When true the tab loads as soon as its views are ready instead of waiting for a tab-update
     * event.
     */
    public boolean tabSingle = false;

    @Override
    public int getLayoutResId() {
        return R.layout.frg_store_recommend;
    }

    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectStoreItemFragment(this);
    }

    /**
     * Attaches the view before any request can be made. getArguments() must be non-null here, and
     * an absent "tabIndex" reads as 0.
     */
    @Override
    public void initData() {
        presenter.attachView(this);
        Bundle arg = getArguments();
        tabCode = arg.getString("tabCode");
        tabIndex = arg.getInt("tabIndex");
        tabSingle = arg.getBoolean("tabSingle");
    }

    @Override
    public void initViews() {
        lastRefreshTime = 0;
        swipeRefreshLayout.setOnRefreshListener(this::reloadWithDelay);
        homeRetry.setOnClickListener(this::retryLoad);
        // Tab switches broadcast an index; only the fragment whose tabIndex matches reloads. It
        // does so at most once per AppConstants.REFRESH_INTERVAL, e.g. a second event inside the
        // interval after a load is ignored.
        LiveEventBus.get("EVENT_UPDATE_HOME_TAB", Integer.class)
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(@Nullable Integer index) {
                        // index is unboxed here to compare with the int tabIndex.
                        if (index == tabIndex) {
                            if (System.currentTimeMillis() - lastRefreshTime > AppConstants.REFRESH_INTERVAL) {
                                lastRefreshTime = System.currentTimeMillis();
                                swipeRefreshLayout.setRefreshing(true);
                                requestData();
                            }
                        }
                    }
                });

        items = new ArrayList<>();
        adapter = new HomeSectionAdapter(getActivity(), items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Each row reports its own span size, looked up by adapter position in the shared items
        // list.
        adapter.setSpanSizeProvider(new SpanSizeProvider() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return items.get(i).getSpanSize();
            }
        });

        ll_pbar.setVisibility(View.GONE);
        // A single tab has no switch event to trigger it, so it starts loading here and stamps
        // lastRefreshTime so an immediate bus event does not load twice.
        if (tabSingle) {
            lastRefreshTime = System.currentTimeMillis();
            swipeRefreshLayout.setRefreshing(true);
            requestData();
        }


    }

    public void onRequestStart() {

    }

    public void onRequestComplete() {

    }

    /**
     * Only error code 0 changes the screen; any other code leaves the current views and the
     * refresh spinner as they are.
     */
    @Override
    public void showError(int errorCode) {
        if (errorCode == 0) {
            swipeRefreshLayout.setRefreshing(false);
            errorView.setVisibility(View.VISIBLE);
            ll_pbar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHomeHeaderLoaded(PReuslt<PHomeHeaderData> data, int size) {

    }

    @Override
    public void onBookLinkLoaded(PReuslt<BookLinkBean> data) {

    }

    @Override
    public void onHomeBooksLoaded(List<PHomeBook> data) {

    }

    /**
     * Resets spinner and progress bar and reveals the list before filling it. showTabData may then
     * hide the list again if there are no modules.
     */
    @Override
    public void onTabDataLoaded(PReuslt<PHomeTabData> data) {
        swipeRefreshLayout.setRefreshing(false);
        errorView.setVisibility(View.GONE);
        ll_pbar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        showTabData(data.getData(), items, adapter);
        Logger.debug("GEventManger", "Store Completed  " + tabCode);

    }

    public void onDataEmpty() {

    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Replaces the list contents. With no data or no modules the list stays empty and the error view
     * is shown instead.
     */
    private void showTabData(@Nullable PHomeTabData data,
                             List<HomeItem> items,
                             HomeSectionAdapter adapter) {
        items.clear();
        // A null payload and an empty module list both fall back to the error view, with the list
        // already cleared.
        if (data == null || data.getModules().size() == 0) {
            errorView.setVisibility(View.VISIBLE);
            ll_pbar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        for (PHomeLayoutBean layout : data.getModules()) {
            HomeLayoutItem item = new HomeLayoutItem();
            item.setLayoutBean(layout);
            items.add(item);
        }
        // Empty item appended after the modules
        items.add(new HomeLayoutItem());
        // The adapter is attached on every successful load; before the first one the RecyclerView
        // has none.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Detaching the view ends the presenter's link to this fragment, so later results are not
     * delivered to it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detachView();
        }
    }


    /**
     * The spinner is cleared after 2000 ms whether or not the request has finished, while
     * onTabDataLoaded or showError may clear it sooner.
     */
    private void reloadWithDelay() {
        requestData();
        new Handler().postDelayed(() -> hideRefreshing(), 2000);
    }


    /**
     * Shows the progress bar in place of the error view; the next load callback hides it again.
     */
    private void retryLoad(View view) {
        errorView.setVisibility(View.GONE);
        ll_pbar.setVisibility(View.VISIBLE);
        requestData();
    }

    public void requestData() {
        Logger.debug("GEventManger", "request: --- " + tabCode);
        presenter.loadHomeTab(tabCode);
    }


    private void hideRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }
}
