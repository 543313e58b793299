/*
 * Finds the vp_history ViewPager in the root view and stores it in PHistoryActivity.mViewPager;
 * unbind nulls that field and throws if called twice.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class PHistoryActivity_ViewBinding implements Unbinder {
  private PHistoryActivity target;

  @UiThread
  public PHistoryActivity_ViewBinding(PHistoryActivity target, View source) {
    this.target = target;

    // Throws if vp_history is missing or is not a ViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_history, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
