/*
 * Binds SearchActivity's views from the layout root after the parent binding has bound the base
 * class's views. Each field is looked up by id and cast, and the lookup throws if the view is
 * missing or has another type. The clear-history view also gets a click listener that calls
 * clearSearchHistory. unbind nulls every field, removes that listener and throws if it is called a
 * second time.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVActivity_ViewBinding;

public class SearchActivity_ViewBinding extends HippoRVActivity_ViewBinding {
  private SearchActivity target;

  /**
   * Kept so unbind can remove the click listener it carries.
   */
  private View clearView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTagGroup = Utils.findRequiredViewAsType(source, R.id.search_item_group, "field 'mTagGroup'", RecyclerView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.llayout_root, "field 'mRootLayout'", LinearLayout.class);
    target.mLayoutHotWord = Utils.findRequiredViewAsType(source, R.id.layout_hot_word, "field 'mLayoutHotWord'", RelativeLayout.class);
    target.rlHistory = Utils.findRequiredViewAsType(source, R.id.rlHistory, "field 'rlHistory'", RelativeLayout.class);
    // One lookup serves both the tvClear field and the click binding, which is why the error text
    // names both.
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'clearSearchHistory'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    clearView = view;
    // A debounced listener, so a quick double tap calls clearSearchHistory once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearchHistory();
      }
    });
    target.lvSearchHistory = Utils.findRequiredViewAsType(source, R.id.lvSearchHistory, "field 'lvSearchHistory'", RecyclerView.class);
    target.rlRecommend = Utils.findRequiredViewAsType(source, R.id.rlRecommend, "field 'rlRecommend'", RelativeLayout.class);
    target.mRvRecommendBoookList = Utils.findRequiredViewAsType(source, R.id.mRvRecommendBoookList, "field 'mRvRecommendBoookList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagGroup = null;
    target.mRootLayout = null;
    target.mLayoutHotWord = null;
    target.rlHistory = null;
    target.tvClear = null;
    target.lvSearchHistory = null;
    target.rlRecommend = null;
    target.mRvRecommendBoookList = null;

    // Removing the listener drops its reference to the activity.
    clearView.setOnClickListener(null);
    clearView = null;

    super.unbind();
  }
}
