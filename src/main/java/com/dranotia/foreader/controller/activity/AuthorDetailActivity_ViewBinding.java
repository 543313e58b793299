/*
 * Connects the layout's views to AuthorDetailActivity's fields and click handlers, and undoes that
 * link in unbind. The constructor looks up each view by id in source with required lookups, which
 * throw if a view is absent or of the wrong type, and attaches debouncing click listeners that
 * call collapseExpand, collapseLongIntro and onClickFollow on the activity. The three clickable
 * views are kept in fields so unbind can remove their listeners after clearing the activity's
 * references.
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

public class AuthorDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks bindings as already cleared.
   */
  private com.dranotia.foreader.controller.activity.AuthorDetailActivity target;

  /**
   * The clickable views are held only so unbind can remove their listeners.
   */
  private View tvExpandView;

  private View longIntroView;

  private View btnFollowView;

  @UiThread
  public AuthorDetailActivity_ViewBinding(final com.dranotia.foreader.controller.activity.AuthorDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", FrameLayout.class);
    target.ll_progressbar = Utils.findRequiredViewAsType(source, R.id.ll_progressbar, "field 'll_progressbar'", RelativeLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.rl_error_view = Utils.findRequiredViewAsType(source, R.id.rl_error_view, "field 'rl_error_view'", RelativeLayout.class);
    // Clickable views are found first as plain Views so one reference receives both the cast field
    // and the listener; the description string names field and method for the error message if the
    // lookup fails.
    view = Utils.findRequiredView(source, R.id.tv_expand, "field 'tvExpand' and method 'collapseExpand'");
    target.tvExpand = Utils.castView(view, R.id.tv_expand, "field 'tvExpand'", TextView.class);
    tvExpandView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled in the same main-thread pass, so a rapid double tap runs collapseExpand once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.collapseExpand();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_longIntro, "field 'mTvlongIntro' and method 'collapseLongIntro'");
    target.mTvlongIntro = Utils.castView(view, R.id.tv_longIntro, "field 'mTvlongIntro'", TextView.class);
    longIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.collapseLongIntro();
      }
    });
    target.iv_author = Utils.findRequiredViewAsType(source, R.id.iv_author, "field 'iv_author'", ImageView.class);
    target.tvAuthor_name = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tvAuthor_name'", TextView.class);
    target.tv_stories_value = Utils.findRequiredViewAsType(source, R.id.tv_stories_value, "field 'tv_stories_value'", TextView.class);
    target.tv_follow_value = Utils.findRequiredViewAsType(source, R.id.tv_follow_value, "field 'tv_follow_value'", TextView.class);
    target.mRvRecommendBoookList = Utils.findRequiredViewAsType(source, R.id.rv_recommend_book_list, "field 'mRvRecommendBoookList'", RecyclerView.class);
    target.tvRecommendBookList = Utils.findRequiredViewAsType(source, R.id.tv_recommend_book_list, "field 'tvRecommendBookList'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnFollow, "field 'btnFollow' and method 'onClickFollow'");
    target.btnFollow = Utils.castView(view, R.id.btnFollow, "field 'btnFollow'", Button.class);
    btnFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFollow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    com.dranotia.foreader.controller.activity.AuthorDetailActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views from the activity.
    target.ll_parent = null;
    target.ll_progressbar = null;
    target.ll_content = null;
    target.rl_error_view = null;
    target.tvExpand = null;
    target.mTvlongIntro = null;
    target.iv_author = null;
    target.tvAuthor_name = null;
    target.tv_stories_value = null;
    target.tv_follow_value = null;
    target.mRvRecommendBoookList = null;
    target.tvRecommendBookList = null;
    target.btnFollow = null;

    // Removing the listeners drops their references to the activity held through target.
    tvExpandView.setOnClickListener(null);
    tvExpandView = null;
    longIntroView.setOnClickListener(null);
    longIntroView = null;
    btnFollowView.setOnClickListener(null);
    btnFollowView = null;
  }
}
