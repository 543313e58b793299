/*
 * Shows a paged list of messages from MessageCenterPresenter with pull-to-refresh and load-more
 * from the HippoRVActivity base. A click routes on the message's jump type to purchase, recharge
 * history, a store list, book detail, the reader, a web view or a text screen, then marks the
 * message read both locally and through the presenter. page and lastPage stop any page from being
 * requested twice, and a failed page is opened for retry. The options menu offers sharing, and
 * closing the screen posts EVENT_REFRESH_MESSAGE_TIP.
 */
package com.dranotia.foreader.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVActivity;
import com.dranotia.foreader.controller.adapter.PMessageCenterAdapter;
import com.dranotia.foreader.data.PJumpDataBean;
import com.dranotia.foreader.data.PMessageListItemBean;
import com.dranotia.foreader.data.bookshelf.PReco;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.injection.AppBindings;
import common.SafeClickListener;
import component.ActivityModule;
import component.AppComponent;
import contract.MessageCenterView;
import helper.ShareHelper;

import java.util.List;

import javax.inject.Inject;

public class PMessageCenterActivity extends HippoRVActivity<PMessageListItemBean> implements MessageCenterView {

  @Inject
  public presenter.MessageCenterPresenter presenter;

  /**
   * Highest page already requested. Compared with page so that each page is fetched once.
   */
  int lastPage = 0;

  @Override
  public int getLayoutId() {
    return R.layout.activity_refresh_list;
  }

  @Override
  public void initToolbar() {
    setToolbarTitle(getString(R.string.message_center));
  }

  @Override
  public void initViews() {
    setupAdapter(PMessageCenterAdapter.class, true, true, false);
    mRecyclerView.removeAllItemDecoration();
    // reloadData shows the progress view and requests page 1.
    reloadData();
  }

  @Override
  protected void reloadData() {
    mRecyclerView.showProgress();
    presenter.getMessageList(1);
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
  public void onRefresh() {
    // A pull refresh asks for page 1 without showing the progress view.
    presenter.getMessageList(1);
  }

  @Override
  public void showError(int error) {
    // The failed page counts as not requested, so the next onLoadMore asks for it again.
    lastPage = page - 1;
    // For example, a failed request for page 3 leaves page at 3, since only showMessageList raises
    // it, so lastPage becomes 2 and the next onLoadMore passes 3 > 2.
    mRecyclerView.showError();
  }

  @Override
  public void complete() {
    mRecyclerView.setRefreshing(false);
  }

  @Override
  public void onItemClick(int position) {
    PMessageListItemBean item = adapter.getItem(position);
    PJumpDataBean jumpData = item.getJumpData();

    String type = item.getJump();

    // A switch on a null String throws NullPointerException, so type must be set; an unmatched
    // type opens nothing, but the item is still marked read below.
    switch (type) {
      case "recharge":
        PPurchaseActivity.start(this);
        break;
      case "account":
        RechargeHistoryActivity.start(this);
        break;
      case "page":
        openPage(jumpData);
        break;
      case "bookDetail":
        openBookDetail(jumpData);
        break;
      case "reader":
        openReader(jumpData);
        break;
      case "web":
        openWeb(jumpData);
        break;
      case "text":
        // The text screen receives the jump data's title and subtitle plus the message's creation
        // time.
        PTextActivity.start(this, jumpData.getTitle(), jumpData.getSubtitle(), item.getCreateTs());
        break;
    }

    //update status
    item.setRead(true);
    adapter.notifyItemChanged(position);
    presenter.markRead(item.getId());
  }

  private void openPage(PJumpDataBean jumpData) {
    PStoreListActivity.start(this, jumpData.getCode(), jumpData.getTitle());
  }

  private void openBookDetail(PJumpDataBean jumpData) {
    // With null jump data nothing opens, but onItemClick still marks the item read.
    if(jumpData == null) {
      return;
    }

    PBookDetailActivity.start(this, jumpData.getBookId());
  }

  private void openReader(PJumpDataBean jumpData) {
    if(jumpData == null) {
      return;
    }

    // The reader gets a book built only from id, title and cover taken from the jump data.
    PReco.RecommendBooks book = new PReco.RecommendBooks();
    book._id = jumpData.getBookId();
    book.title = jumpData.getBookName();
    book.cover = jumpData.getCover();

    ReadActivity.start(this, book);
  }

  private void openWeb(PJumpDataBean jumpData) {
    Intent intent = new Intent(this, PWebViewActivity.class);
    // The web screen reads the page title and address from the extras "title" and "url".
    intent.putExtra("title", jumpData.getTitle());
    intent.putExtra("url", jumpData.getUrl());
    startActivity(intent);
  }

  @Override
  public void onLoadMore() {
    super.onLoadMore();

    // For example, page 2 and lastPage 1 requests page 2. A second call before the response takes
    // the else branch.
    if (page > lastPage) {
      presenter.getMessageList(page);
      lastPage = page;
    } else {
      adapter.stopMore();
    }
  }

  @Override
  public void showMessageList(List<PMessageListItemBean> models, boolean refresh) {

    // A null list leaves the adapter and both page counters as they were.
    if(models == null) {
      return;
    }

    if (refresh) {
      page = 1;
      lastPage = 0;
      adapter.clear();
    }

    adapter.addAll(models);
    adapter.notifyDataSetChanged();
    // After a refresh page goes from 1 to 2, so the next request asks for page 2.
    page++;

    // Fewer than 15 messages marks the last page and stops load-more.
    if (models.size() < 15) {
      adapter.stopMore();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.menu_message_center, menu);

    MenuItem item = menu.findItem(R.id.menu_share);
    View actionView = item.getActionView();
    // The share item uses an action view, so its clicks are caught on that view.
    actionView.setOnClickListener(new SafeClickListener() {
      @Override
      protected void onSafeClick(View view) {
        ShareHelper.getInstance().share(PMessageCenterActivity.this);
      }
    });

    return true;
  }

  @Override
  protected void onDestroy() {
    // The message tip is refreshed with a null payload before the activity is torn down.
    LiveEventBus.get("EVENT_REFRESH_MESSAGE_TIP").post(null);

    super.onDestroy();
    if (presenter != null) {
      presenter.detachView();
    }
  }

  public static void start(Context ctx) {
    Intent intent = new Intent(ctx, PMessageCenterActivity.class);
    ctx.startActivity(intent);
  }
}
