/*
 * Connects 21 view fields of ReadActivity to views under the given root, one field per id, and
 * sets all of them back to null in unbind. Each view is looked up by id, and the quoted
 * description is the field name used in the exception message when the lookup fails. The fields
 * cover the back and offline buttons, comment entry and count, drawer, top and bottom menus, the
 * page view, chapter labels and list, and the download state area. The binding keeps a reference
 * to the activity until unbind clears it.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.dranotia.foreader.R;
import com.dranotia.foreader.controller.reader.PageView;

public class ReadActivity_ViewBinding implements Unbinder {
  private ReadActivity target;

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target, View source) {
    // Stored first so that unbind can later find the activity whose fields it must clear.
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_read_back, "field 'mIvBack'", ImageView.class);
    target.ivOffline_books = Utils.findRequiredViewAsType(source, R.id.ivOffline_books, "field 'ivOffline_books'", ImageView.class);
    target.read_tv_comment = Utils.findRequiredViewAsType(source, R.id.read_tv_comment, "field 'read_tv_comment'", TextView.class);
    // Fetched with findRequiredView, so it is checked for presence but not cast to a particular
    // widget type.
    target.read_line = Utils.findRequiredView(source, R.id.read_line, "field 'read_line'");
    target.mDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'mDlSlide'", DrawerLayout.class);
    target.mAblTopMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_menu, "field 'mAblTopMenu'", AppBarLayout.class);
    // PageView is the app's own reader view class, so the cast only succeeds if the layout uses
    // that class for this id.
    target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_pv_page, "field 'mPvPage'", PageView.class);
    target.mTvPageTip = Utils.findRequiredViewAsType(source, R.id.read_tv_page_tip, "field 'mTvPageTip'", TextView.class);
    target.mTvBookTitle = Utils.findRequiredViewAsType(source, R.id.read_tv_book_title, "field 'mTvBookTitle'", TextView.class);
    target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'mLlBottomMenu'", LinearLayout.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.read_tv_category, "field 'mTvCategory'", TextView.class);
    target.mTvNightMode = Utils.findRequiredViewAsType(source, R.id.read_tv_night_mode, "field 'mTvNightMode'", TextView.class);
    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.read_tv_setting, "field 'mTvSetting'", TextView.class);
    target.tv_chapter_name = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tv_chapter_name'", TextView.class);
    target.tv_chapter_count = Utils.findRequiredViewAsType(source, R.id.tv_chapter_count, "field 'tv_chapter_count'", TextView.class);
    target.read_cmt_count = Utils.findRequiredViewAsType(source, R.id.read_cmt_count, "field 'read_cmt_count'", TextView.class);
    target.mBookReadTop = Utils.findRequiredViewAsType(source, R.id.book_read_top, "field 'mBookReadTop'", RelativeLayout.class);
    target.mChapterList = Utils.findRequiredViewAsType(source, R.id.chapter_list, "field 'mChapterList'", LinearLayout.class);
    // The id is spelled ll_pageView while the field is ll_pageview; the mapping is fixed here, so
    // renaming either side means editing this line.
    target.ll_pageview = Utils.findRequiredViewAsType(source, R.id.ll_pageView, "field 'll_pageview'", LinearLayout.class);
    target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.read_lv_category, "field 'mLvCategory'", ListView.class);
    // Each lookup throws IllegalStateException if its view is absent or of the wrong type, so a
    // layout change that removes any of these ids fails at bind time.
    target.btn_download_state = Utils.findRequiredViewAsType(source, R.id.btn_download_state, "field 'btn_download_state'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    // A second unbind call fails here instead of clearing fields of an activity that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binding no longer keeps the activity reachable, even
    // while the fields below are being cleared.
    this.target = null;

    // Every field set in the constructor is cleared here; a field added to one list must be added
    // to the other.
    target.mIvBack = null;
    target.ivOffline_books = null;
    target.read_tv_comment = null;
    target.read_line = null;
    target.mDlSlide = null;
    target.mAblTopMenu = null;
    target.mPvPage = null;
    target.mTvPageTip = null;
    target.mTvBookTitle = null;
    target.mLlBottomMenu = null;
    target.mTvCategory = null;
    target.mTvNightMode = null;
    target.mTvSetting = null;
    target.tv_chapter_name = null;
    target.tv_chapter_count = null;
    target.read_cmt_count = null;
    target.mBookReadTop = null;
    target.mChapterList = null;
    target.ll_pageview = null;
    target.mLvCategory = null;
    target.btn_download_state = null;
  }
}
