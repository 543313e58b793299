package com.dranotia.foreader.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.adapter.PQuickLayoutAdapter;
import com.dranotia.foreader.data.BookLinkBean;
import com.dranotia.foreader.data.homeData.PHomeBook;
import com.dranotia.foreader.data.homeData.PHomeHeaderData;
import com.dranotia.foreader.data.homeData.PHomeLayoutBean;
import com.just.agentweb.R;

import java.util.List;

import javax.inject.Inject;

import component.ActivityModule;
import component.AppComponent;
import presenter.StoreListPresenter;
import util.Logger;

public class PStoreListActivity  extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener, contract.StoreListView {

  public String code = null;
  public long lastRefreshTime = 0;

  @BindView(com.dranotia.foreader.R.id.swipe_refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;

  @Inject
  StoreListPresenter presenter;
  @BindView(com.dranotia.foreader.R.id.rv_home)
  RecyclerView recyclerView;

  private PQuickLayoutAdapter adapter;

  /**
   * lastPage is the last page loaded by paging; currentPage is the next one to ask for.
   */
  private int lastPage = 0;
  private int currentPage = 0;
  /**
   * A cap on page count, not items per page: hasMore turns false once currentPage reaches 3.
   */
  private final int pageSize = 3;

  /**
   * Scroll paging stays off until complete() first runs.
   */
  private boolean initialLoad = true;
  private boolean hasMore = false;

  @BindView(com.dranotia.foreader.R.id.scroller_view)
  NestedScrollView scrollView;

  @Override
  public int getLayoutId() {
    return 2131492918;
  }

  @Override
  public void initToolBar() {
    String title = getIntent().getStringExtra("title");
    setToolbarTitle(title);
  }

  @Override
  public void initStatusBar() {
    ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
  }

  @Override
  public void configViews() {
    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    adapter = new PQuickLayoutAdapter(this);
    recyclerView.setAdapter(adapter);
    adapter.setMore(2131492942, null);
    adapter.setNoMore(2131492944);

    View btnMore = adapter.setError(2131492940);
    btnMore.setOnClickListener(this::onLoadMoreClick);

    swipeRefreshLayout.setOnRefreshListener(this);
    lastRefreshTime = System.currentTimeMillis();
    setPageState(0);

    onRefresh();

    scrollView.setOnScrollChangeListener(this::onScrollChanged);
  }

  private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldX, int oldY) {
    // Fires only at the exact bottom, where scrollY equals child height minus viewport height. For
    // example, 2400 - 1800 = 600.
    if(scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && !initialLoad && hasMore) {
      loadNextPage();
    }
  }

  @Override
  protected void setupActivityComponent(ActivityModule activityModule) {
    AppComponent.builder()
            .activityModule(activityModule)
            .build()
            .inject(this);
  }

  @Override
  public void initData() {
    presenter.attachView(this);
    code = getIntent().getStringExtra("code");
  }

  @Override
  protected void reloadData() {
    setPageState(0);
    onRefresh();
  }

  @Override
  public void onRefresh() {
    // Always page 1; showStoreList resets the counters when isRefresh is true.
    loadPage(1);
  }

  private void onLoadMoreClick(View view) {
    loadNextPage();
  }

  public void loadNextPage() {
    adapter.resumeMore();
    // For example, after a full refresh currentPage is 2 and lastPage is 0, so page 2 loads. Once
    // it arrives, lastPage is 2 and currentPage is 3.
    if (currentPage > lastPage) {
      loadPage(currentPage);
    } else {
      adapter.stopMore();
    }
  }

  public void loadPage(int page) {
    Logger.debug("GEventManger", "request: --- " + code);
    presenter.getStoreList(code, page);
  }

  @Override
  public void showStoreList(List<PHomeLayoutBean> models, boolean isRefresh, boolean isFullPage) {

    Logger.debug("GEventManger", "Store Completed  " + code);

    // Uses currentPage before this response updates it, and runs even when models is null. A full
    // page 3 gives 3 < 3, which is false.
    hasMore = (currentPage < pageSize && isFullPage);

    if(models == null) {
      return;
    }

    setPageState(2);
    scrollView.setVisibility(View.VISIBLE);

    // A refresh restarts at page 1; otherwise the page just shown becomes lastPage.
    if (isRefresh) {
      currentPage = 1;
      lastPage = 0;
      adapter.clear();
    }
    else {
      lastPage = currentPage;
    }

    adapter.addAll(presenter.toItemList(models));
    adapter.notifyDataSetChanged();


    if(!hasMore) {
      adapter.stopMore();
    }
    else {
      // Advanced only while more remains. Without that, the next loadNextPage finds currentPage
      // equal to lastPage and requests nothing.
      currentPage++;
    }
  }

  @Override
  public void complete() {
    swipeRefreshLayout.setRefreshing(false);
    // From here on, reaching the bottom can trigger loadNextPage.
    initialLoad = false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.detachView();
    }
  }


  @Override
  public void showError(int i) {

  }

  public static void start(Context ctx, String code, String title) {
    ctx.startActivity(new Intent(ctx, PStoreListActivity.class)
            .putExtra("code", code)
            .putExtra("title", title));
  }

  @Override
  public void showHeaderData(PReuslt<PHomeHeaderData> presult, int dataSize) {

  }

  @Override
  public void showBooks(List<PHomeBook> books) {

  }

  @Override
  public void showBookLink(PReuslt<BookLinkBean> presult) {

  }

  @Override
  public void showNoData() {

  }

  @Override
  public void hideLoading() {

  }
}
