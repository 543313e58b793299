/*
 * Butter Knife binding for CateListActivity: the constructor resolves the four required views by
 * id and assigns them to the activity's fields. unbind nulls them and may be called only once.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class CateListActivity_ViewBinding implements Unbinder {
  private CateListActivity target;

  @UiThread
  public CateListActivity_ViewBinding(CateListActivity target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong type, makes the lookup throw during binding.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.nsv_container = Utils.findRequiredViewAsType(source, R.id.nsv_container, "field 'nsv_container'", NestedScrollView.class);
    target.rl_error_view = Utils.findRequiredViewAsType(source, R.id.rl_error_view, "field 'rl_error_view'", RelativeLayout.class);
    target.mRvMaleCategory = Utils.findRequiredViewAsType(source, R.id.rvCategory, "field 'mRvMaleCategory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CateListActivity target = this.target;
    // Clearing target first means any second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.nsv_container = null;
    target.rl_error_view = null;
    target.mRvMaleCategory = null;
  }
}
