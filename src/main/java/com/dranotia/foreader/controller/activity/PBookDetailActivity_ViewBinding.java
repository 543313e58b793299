/*
 * Binds the book-detail screen's views from the inflated layout into the activity's fields and
 * wires three of them to click handlers on the activity. The constructor looks up each id in
 * `source` through ButterKnife's `Utils` helpers. It keeps the three clickable views in fields so
 * `unbind` can detach their listeners later. `unbind` then nulls every bound field and listener.
 * It must run at most once per binding, because `target` is cleared on the first call and a second
 * call throws.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class PBookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until `unbind`. Setting it to null there is what marks the bindings as
   * cleared for the guard in `unbind`.
   */
  private PBookDetailActivity target;

  /**
   * These three views carry the click listeners. They are kept here only so `unbind` can remove
   * those listeners again.
   */
  private View viewRead;

  private View viewLongIntro;

  private View viewExpand;

  /**
   * ButterKnife creates this binding on the UI thread. Every bound field is written during this
   * constructor.
   */
  @UiThread
  public PBookDetailActivity_ViewBinding(final PBookDetailActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` fails with an exception quoting the description string if the id is
    // missing from `source` or the view is not of the given class. A layout change that drops any
    // of these ids breaks the screen at bind time.
    target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", FrameLayout.class);
    target.mIvBookCover = Utils.findRequiredViewAsType(source, R.id.iv_fiction_cover, "field 'mIvBookCover'", ImageView.class);
    target.iv_detail_bg = Utils.findRequiredViewAsType(source, R.id.iv_detail_bg, "field 'iv_detail_bg'", ImageView.class);
    target.mTvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'mTvBookTitle'", TextView.class);
    target.mTvCatgory = Utils.findRequiredViewAsType(source, R.id.tv_book_catgory, "field 'mTvCatgory'", TextView.class);
    target.mTvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_book_wordcount, "field 'mTvWordCount'", TextView.class);
    // For clickable views, one `findRequiredView` lookup serves both the field and the listener.
    // `castView` then applies the type check. The description names the field and the method so a
    // failure points to both.
    view = Utils.findRequiredView(source, R.id.btn_start_read, "field 'mBtnRead' and method 'onClickRead'");
    target.mBtnRead = Utils.castView(view, R.id.btn_start_read, "field 'mBtnRead'", Button.class);
    viewRead = view;
    // The `DebouncingOnClickListener` ignores further clicks until the one being handled has
    // settled, so a rapid double tap calls `onClickRead` only once. The anonymous class captures
    // `target`, which is why the listener is removed in `unbind`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRead();
      }
    });
    target.tvJoinCollection = Utils.findRequiredViewAsType(source, R.id.tv_joingcollectoon, "field 'tvJoinCollection'", TextView.class);
    // A click anywhere on the long intro text calls `collapseLongIntro` on the activity.
    view = Utils.findRequiredView(source, R.id.tv_book_long_intro, "field 'mTvlongIntro' and method 'collapseLongIntro'");
    target.mTvlongIntro = Utils.castView(view, R.id.tv_book_long_intro, "field 'mTvlongIntro'", TextView.class);
    viewLongIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collapseLongIntro();
      }
    });
    target.mTvRecommendBookList = Utils.findRequiredViewAsType(source, R.id.tv_book_recommendbooklist, "field 'mTvRecommendBookList'", TextView.class);
    target.mTvAuther = Utils.findRequiredViewAsType(source, R.id.tv_auther, "field 'mTvAuther'", TextView.class);
    target.tagStatus = Utils.findRequiredViewAsType(source, R.id.tv_tag_status, "field 'tagStatus'", TextView.class);
    // The expand label has its own listener, separate from the intro text, and calls
    // `collapseExpand`.
    view = Utils.findRequiredView(source, R.id.tv_expand, "field 'tvExpand' and method 'collapseExpand'");
    target.tvExpand = Utils.castView(view, R.id.tv_expand, "field 'tvExpand'", TextView.class);
    viewExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collapseExpand();
      }
    });
    target.mRvRecommendBoookList = Utils.findRequiredViewAsType(source, R.id.rv_recommendbooklist, "field 'mRvRecommendBoookList'", RecyclerView.class);
    target.mContentCount = Utils.findRequiredViewAsType(source, R.id.tv_content_count, "field 'mContentCount'", TextView.class);
    target.mRlCatelog = Utils.findRequiredViewAsType(source, R.id.rl_catelog, "field 'mRlCatelog'", RelativeLayout.class);
    target.ll_progressbar = Utils.findRequiredViewAsType(source, R.id.ll_progressbar, "field 'll_progressbar'", RelativeLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.ll_bottom_content = Utils.findRequiredViewAsType(source, R.id.ll_bottom_content, "field 'll_bottom_content'", LinearLayout.class);
    target.rl_error_view = Utils.findRequiredViewAsType(source, R.id.rl_error_view, "field 'rl_error_view'", RelativeLayout.class);
    target.rv_tags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rv_tags'", RecyclerView.class);
    target.rl_comment_detail = Utils.findRequiredViewAsType(source, R.id.rl_comment_detail, "field 'rl_comment_detail'", RelativeLayout.class);
    target.rl_comment_none = Utils.findRequiredViewAsType(source, R.id.rl_comment_none, "field 'rl_comment_none'", RelativeLayout.class);
    target.rl_comment_loading = Utils.findRequiredViewAsType(source, R.id.rl_comment_loading, "field 'rl_comment_loading'", RelativeLayout.class);
    target.rl_comment_more = Utils.findRequiredViewAsType(source, R.id.rl_comment_more, "field 'rl_comment_more'", RelativeLayout.class);
    target.comment_list = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'comment_list'", RecyclerView.class);
    target.cmt_count = Utils.findRequiredViewAsType(source, R.id.cmt_count, "field 'cmt_count'", TextView.class);
    target.tvAuther_report = Utils.findRequiredViewAsType(source, R.id.tv_auther_report, "field 'tvAuther_report'", TextView.class);
    target.tvAuther_cr_value = Utils.findRequiredViewAsType(source, R.id.tv_auther_cr_value, "field 'tvAuther_cr_value'", TextView.class);
    // The field name and the id differ here. The layout must provide `tv_auther_pd` for this
    // lookup to succeed.
    target.tvAuther_ps = Utils.findRequiredViewAsType(source, R.id.tv_auther_pd, "field 'tvAuther_ps'", TextView.class);
    target.rlJoinCollection = Utils.findRequiredViewAsType(source, R.id.rl_joingcollectoon, "field 'rlJoinCollection'", RelativeLayout.class);
    target.cmt_right_rl = Utils.findRequiredViewAsType(source, R.id.cmt_right_rl, "field 'cmt_right_rl'", RelativeLayout.class);
    target.rl_copyright_detail = Utils.findRequiredViewAsType(source, R.id.rl_copyright_detail, "field 'rl_copyright_detail'", RelativeLayout.class);
    target.rl_cr_content = Utils.findRequiredViewAsType(source, R.id.rl_cr_content, "field 'rl_cr_content'", RelativeLayout.class);
    target.rlAuther = Utils.findRequiredViewAsType(source, R.id.rl_auther, "field 'rlAuther'", RelativeLayout.class);
    // Bound with `findRequiredView` and no cast, so this field only needs to be a plain `View`.
    target.rl_detail_line1 = Utils.findRequiredView(source, R.id.rl_detail_line1, "field 'rl_detail_line1'");
    target.iv_detial_arrow2 = Utils.findRequiredViewAsType(source, R.id.iv_detial_arrow2, "field 'iv_detial_arrow2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PBookDetailActivity target = this.target;
    // A second `unbind` reaches this line with `target` already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // `target` is cleared before the fields, so even a partly completed `unbind` cannot be run
    // again.
    this.target = null;

    target.ll_parent = null;
    target.mIvBookCover = null;
    target.iv_detail_bg = null;
    target.mTvBookTitle = null;
    target.mTvCatgory = null;
    target.mTvWordCount = null;
    target.mBtnRead = null;
    target.tvJoinCollection = null;
    target.mTvlongIntro = null;
    target.mTvRecommendBookList = null;
    target.mTvAuther = null;
    target.tagStatus = null;
    target.tvExpand = null;
    target.mRvRecommendBoookList = null;
    target.mContentCount = null;
    target.mRlCatelog = null;
    target.ll_progressbar = null;
    target.ll_content = null;
    target.ll_bottom_content = null;
    target.rl_error_view = null;
    target.rv_tags = null;
    target.rl_comment_detail = null;
    target.rl_comment_none = null;
    target.rl_comment_loading = null;
    target.rl_comment_more = null;
    target.comment_list = null;
    target.cmt_count = null;
    target.tvAuther_report = null;
    target.tvAuther_cr_value = null;
    target.tvAuther_ps = null;
    target.rlJoinCollection = null;
    target.cmt_right_rl = null;
    target.rl_copyright_detail = null;
    target.rl_cr_content = null;
    target.rlAuther = null;
    target.rl_detail_line1 = null;
    target.iv_detial_arrow2 = null;

    // Removing the listeners drops the anonymous classes' reference to the activity held by the
    // still-living views.
    viewRead.setOnClickListener(null);
    viewRead = null;
    viewLongIntro.setOnClickListener(null);
    viewLongIntro = null;
    viewExpand.setOnClickListener(null);
    viewExpand = null;
  }
}
