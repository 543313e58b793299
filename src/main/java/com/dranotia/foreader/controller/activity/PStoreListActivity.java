/*
 * Shows the modules of one store tab, chosen by the "code" extra, in a RecyclerView inside a
 * NestedScrollView with pull-to-refresh. Every load goes through presenter.loadHomeTab(code),
 * whatever page is asked for, and onTabDataLoaded passes the modules to showStoreList as a refresh
 * that is not a full page. showStoreList keeps currentPage, lastPage and hasMore, which gate the
 * next load from scrolling to the bottom or from the error view's button. loadingPage blocks a
 * second request while one is pending, and initialLoad keeps scroll paging off until hideLoading
 * runs.
 */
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
import com.dranotia.foreader.data.homeData.PHomeTabData;
import com.dranotia.foreader.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.injection.AppBindings;
import app.presenter.HomePresenter;
import component.ActivityModule;
import component.AppComponent;
import model.HomeItem;
import model.HomeLayoutItem;
import util.Logger;

public class PStoreListActivity  extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener, contract.HomeView {

  /**
   * Read from the intent in initData; initViews calls onRefresh, which sends it, so initData must
   * run first or the request carries null.
   */
  public String code = null;
  public long lastRefreshTime = 0;

  @BindView(com.dranotia.foreader.R.id.swipe_refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;

  @Inject
  public HomePresenter presenter;
  @BindView(com.dranotia.foreader.R.id.recycler_view)
  RecyclerView recyclerView;

  private PQuickLayoutAdapter adapter;

  /**
   * Last page already shown; 0 after a refresh, so page 1 counts as new.
   */
  private int lastPage = 0;
  /**
   * Page the next load asks for; showStoreList sets it.
   */
  private int currentPage = 0;
  /**
   * No page at or above 3 sets hasMore.
   */
  private final int maxPages = 3;

  /**
   * Scroll paging stays off until hideLoading() first runs.
   */
  private boolean initialLoad = true;
  /**
   * Set only in showStoreList; scroll paging runs only while it is true.
   */
  private boolean hasMore = false;
  /**
   * True from a page request until its answer or error, so the same page is not asked for twice.
   */
  private boolean loadingPage = false;

  @BindView(com.dranotia.foreader.R.id.scroll_view)
  NestedScrollView scrollView;

  @Override
  public int getLayoutId() {
    return R.layout.activity_store_list;
  }

  @Override
  public void initToolbar() {
    String title = getIntent().getStringExtra("title");
    setToolbarTitle(title);
  }

  @Override
  public void setupStatusBar() {
    ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
  }

  @Override
  public void initViews() {
    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    adapter = new PQuickLayoutAdapter(this);
    recyclerView.setAdapter(adapter);
    adapter.setMore(R.layout.view_store_more, null);
    adapter.setNoMore(R.layout.view_store_nomore);

    // setError returns the error layout's view, and its click tries the next page again.
    View btnMore = adapter.setError(R.layout.view_store_error);
    btnMore.setOnClickListener(this::onLoadMoreClick);

    swipeRefreshLayout.setOnRefreshListener(this);
    lastRefreshTime = System.currentTimeMillis();

    onRefresh();

    // The scroll listener is attached only after the first request is sent.
    scrollView.setOnScrollChangeListener(this::onScrollChanged);
  }

  private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldX, int oldY) {
    // The bottom is reached when scrollY equals the content height minus the viewport height; for
    // example, 2000 minus 800 gives 1200. Equality is exact, so a scroll that stops short does not
    // load.
    if(scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && !initialLoad && hasMore) {
      loadNextPage();
    }
  }

  @Override
  protected void injectComponent(AppBindings appBindings) {
    AppComponent.builder()
            .activityModule(new ActivityModule(appBindings))
            .build()
            .inject(this);
  }

  @Override
  public void initData() {
    presenter.attachView(this);
    code = getIntent().getStringExtra("code");
  }

  @Override
  public void onRefresh() {
    loadPage(1);
  }

  private void onLoadMoreClick(View view) {
    loadNextPage();
  }

  public void loadNextPage() {
    if (loadingPage) {
      return;
    }
    // The load-more footer is resumed first, then stopped again when no new page is due.
    adapter.resumeMore();
    // After a refresh currentPage is 1 and lastPage 0, so an error-view click passes 1 > 0 and
    // loadPage sends the tab request again.
    if (currentPage > lastPage) {
      loadingPage = true;
      loadPage(currentPage);
    } else {
      adapter.stopMore();
    }
  }

  public void loadPage(int page) {
    Logger.debug("GEventManger", "request: --- " + code);
    // A store tab comes whole, so only page 1 is ever asked for (see onTabDataLoaded).
    presenter.loadHomeTab(code);
  }

  /**
   * The tab's modules arrive as one full refresh that is not a full page, so no further page is
   * requested.
   */
  @Override
  public void onTabDataLoaded(PReuslt<PHomeTabData> result) {
    showStoreList(result.getData().getModules(), true, false);
  }

  public void showStoreList(List<PHomeLayoutBean> models, boolean isRefresh, boolean isFullPage) {

    Logger.debug("GEventManger", "Store Completed  " + code);

    // Cleared before the null check, so even an empty answer lets loadNextPage run again.
    loadingPage = false;
    // Uses the page this response holds (1 on a refresh), and runs even when models is null. A
    // full page 3 gives 3 < 3, which is false.
    hasMore = ((isRefresh ? 1 : currentPage) < maxPages && isFullPage);

    if(models == null) {
      return;
    }

    scrollView.setVisibility(View.VISIBLE);

    // A refresh replaces the list; any other answer records the page just shown as lastPage.
    if (isRefresh) {
      currentPage = 1;
      lastPage = 0;
      adapter.clear();
    }
    else {
      lastPage = currentPage;
    }

    adapter.addAll(toItemList(models));
    adapter.notifyDataSetChanged();


    // currentPage advances only while more pages remain, so it always names the next page to ask
    // for; for example, a full page 1 leaves currentPage at 2 and lastPage at 0.
    if(!hasMore) {
      adapter.stopMore();
    }
    else {
      currentPage++;
    }
  }

  /**
   * One list row per module, as the store pages build them.
   */
  private List<HomeItem> toItemList(List<PHomeLayoutBean> models) {
    // Each module is wrapped in its own HomeLayoutItem, in the same order.
    List<HomeItem> items = new ArrayList<>();
    for (PHomeLayoutBean layout : models) {
      HomeLayoutItem item = new HomeLayoutItem();
      item.setLayoutBean(layout);
      items.add(item);
    }
    return items;
  }

  @Override
  public void hideLoading() {
    // Stops the pull-to-refresh spinner and from then on lets scrolling to the bottom load more.
    swipeRefreshLayout.setRefreshing(false);
    initialLoad = false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // presenter is only set by injection, so it may be null here.
    if (presenter != null) {
      presenter.detachView();
    }
  }


  @Override
  public void showError(int error) {
    // An error only unblocks the next request; the list and page counters stay as they were.
    loadingPage = false;
  }

  /**
   * initData and initToolbar read the "code" and "title" extras set here.
   */
  public static void start(Context ctx, String code, String title) {
    ctx.startActivity(new Intent(ctx, PStoreListActivity.class)
            .putExtra("code", code)
            .putExtra("title", title));
  }

  /**
   * The HomeView callbacks for header, books and book links do nothing on this screen.
   */
  @Override
  public void onHomeHeaderLoaded(PReuslt<PHomeHeaderData> presult, int dataSize) {

  }

  @Override
  public void onHomeBooksLoaded(List<PHomeBook> books) {

  }

  @Override
  public void onBookLinkLoaded(PReuslt<BookLinkBean> presult) {

  }

}
