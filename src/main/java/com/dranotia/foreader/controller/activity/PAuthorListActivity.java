/*
 * Shows the followed authors as a paged list with pull-to-refresh and load-more from the
 * HippoRVActivity base. The injected presenter is attached in initData, and each request goes
 * through presenter.getAuthorList; results come back through showAuthorList, failures through
 * showError. page and lastPage together make sure each page is asked for at most once, and a retry
 * button reloads from page 1.
 */
package com.dranotia.foreader.controller.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.dranotia.foreader.base.HippoRVActivity;
import com.dranotia.foreader.controller.adapter.FollowAuthorListAdapter;
import com.dranotia.foreader.data.AuthorListBean;
import com.dranotia.foreader.data.bookDetail.AuthorBean;
import com.dranotia.foreader.R;

import app.injection.AppBindings;
import common.SafeClickListener;
import component.ActivityModule;
import component.AppComponent;
import contract.AuthorListView;

import javax.inject.Inject;

public class PAuthorListActivity extends HippoRVActivity<AuthorBean> implements AuthorListView {

  @Inject
  public presenter.AuthorListPresenter presenter;
  @BindView(R.id.btn_retry)
  Button btnRetry;

  /**
   * Highest page number already requested. Compared with page so that each page is fetched at
   * most once.
   */
  int lastPage = 0;

  @Override
  public int getLayoutId() {
    return R.layout.activity_refresh_list;
  }

  @Override
  public void initToolbar() {
    setToolbarTitle(getResources().getString(R.string.followed_authors));
  }

  @Override
  public void initViews() {
    ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
    setupAdapter(FollowAuthorListAdapter.class, true, true, false);
    mRecyclerView.removeAllItemDecoration();

    btnRetry.setOnClickListener(new SafeClickListener() {
      @Override
      protected void onSafeClick(View view) {
        // Retry repeats the same steps initViews ends with.
        mRecyclerView.showProgress();
        onRefresh();
      }
    });

    mRecyclerView.showProgress();
    onRefresh();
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
  }

  @Override
  public void onItemClick(int position) {
    // The clicked author's uid selects which author detail screen opens.
    AuthorBean item = adapter.getItem(position);
    AuthorDetailActivity.start(this, item.getUid());
  }

  @Override
  public void onRefresh() {
    // A refresh always asks for page 1; the page counters are reset in showAuthorList when that
    // answer arrives, not here.
    presenter.getAuthorList(1);
  }

  @Override
  @SuppressLint("NotifyDataSetChanged")
  public void showAuthorList(AuthorListBean authors, boolean isRefresh) {
    if (isRefresh) {
      adapter.clear();
      // After a refresh page is 1, and it becomes 2 below, so the next request asks for page 2.
      page = 1;
      lastPage = 0;
    }

    adapter.addAll(authors.getList());
    page++;
    adapter.notifyDataSetChanged();
    // A page with fewer than 15 authors is taken as the last one, so load-more stops; a full page
    // of 15 leaves it running.
    if (authors.getList().size() < 15) {
      adapter.stopMore();
    }
  }

  @Override
  public void onLoadMore() {
    super.onLoadMore();

    // For example, page 3 and lastPage 2 requests page 3 and sets lastPage to 3. A repeat call
    // before the response arrives takes the else branch.
    if (page > lastPage) {
      presenter.getAuthorList(page);
      lastPage = page;
    } else {
      // A page that was already requested ends load-more instead of sending a second request.
      adapter.stopMore();
    }
  }

  @Override
  public void showError(int code) {
    // Errors stop the refresh spinner and show the error view, whose retry button starts again
    // from page 1.
    mRecyclerView.setRefreshing(false);
    mRecyclerView.showError();
  }

  @Override
  public void complete() {
    mRecyclerView.setRefreshing(false);
  }

  @Override
  protected void onDestroy() {
    // presenter is only set by injection, so it may be null here.
    if (presenter != null) {
      presenter.detachView();
    }
    super.onDestroy();
  }

  public static void start(Context ctx) {
    Intent intent = new Intent(ctx, PAuthorListActivity.class);
    ctx.startActivity(intent);
  }
}
