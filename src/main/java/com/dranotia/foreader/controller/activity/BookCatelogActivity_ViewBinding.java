/*
 * Butter Knife binding for BookCatelogActivity: its constructor looks up each annotated view in
 * the given root and writes it into the activity's fields. unbind clears those fields again and
 * may be called only once.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class BookCatelogActivity_ViewBinding implements Unbinder {
  private BookCatelogActivity target;

  @UiThread
  public BookCatelogActivity_ViewBinding(BookCatelogActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout that lacks one of these ids or has a view of another
    // type fails while binding, not later.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", ListView.class);
    target.tv_chapter_count = Utils.findRequiredViewAsType(source, R.id.tv_chapter_count, "field 'tv_chapter_count'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mIvBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'mIvBookCover'", ImageView.class);
    target.btn_download_state = Utils.findRequiredViewAsType(source, R.id.btn_download_state, "field 'btn_download_state'", RelativeLayout.class);
    target.rl_error_view = Utils.findRequiredViewAsType(source, R.id.rl_error_view, "field 'rl_error_view'", RelativeLayout.class);
    target.rl_content_list = Utils.findRequiredViewAsType(source, R.id.rl_content_list, "field 'rl_content_list'", RelativeLayout.class);
    target.rl_download = Utils.findRequiredViewAsType(source, R.id.rl_download, "field 'rl_download'", RelativeLayout.class);
    target.rl_list_top = Utils.findRequiredViewAsType(source, R.id.rl_list_top, "field 'rl_list_top'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCatelogActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbind.
    target.mSwipeRefreshLayout = null;
    target.mLvContent = null;
    target.tv_chapter_count = null;
    target.tv_title = null;
    target.mIvBookCover = null;
    target.btn_download_state = null;
    target.rl_error_view = null;
    target.rl_content_list = null;
    target.rl_download = null;
    target.rl_list_top = null;
  }
}
