/*
 * Binds StoreItemFragment's five view fields from the inflated layout and clears them on unbind.
 */
package com.dranotia.foreader.controller.discover;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class StoreItemFragment_ViewBinding implements Unbinder {
  private StoreItemFragment target;

  @UiThread
  public StoreItemFragment_ViewBinding(StoreItemFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or wrong view type fails here, naming the field in the
    // message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ll_pbar = Utils.findRequiredViewAsType(source, R.id.ll_pbar, "field 'll_pbar'", RelativeLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", RelativeLayout.class);
    target.homeRetry = Utils.findRequiredViewAsType(source, R.id.home_retry, "field 'homeRetry'", Button.class);
  }

  /**
   * Unbinding twice throws, because target is nulled on the first call and checked on the next.
   */
  @Override
  @CallSuper
  public void unbind() {
    StoreItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.ll_pbar = null;
    target.errorView = null;
    target.homeRetry = null;
  }
}
