/*
 * Connects PRankingFragment's progress, error, pager, tab strip and retry button fields to views
 * found by id, and clears them on unbind. Each lookup is required, so a missing id fails when
 * binding instead of leaving a null field.
 */
package com.dranotia.foreader.controller.ranking;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class PRankingFragment_ViewBinding implements Unbinder {
  private PRankingFragment target;

  /**
   * The string argument names the field in the error raised when a view is missing or has another
   * type.
   */
  @UiThread
  public PRankingFragment_ViewBinding(PRankingFragment target, View source) {
    this.target = target;

    target.ll_pBar = Utils.findRequiredViewAsType(source, R.id.ll_pBar, "field 'll_pBar'", RelativeLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'errorView'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.id_indicator, "field 'mTabLayout'", VerticalTabLayout.class);
    target.btn_home_retry = Utils.findRequiredViewAsType(source, R.id.btn_home_retry, "field 'btn_home_retry'", Button.class);
  }

  /**
   * Drops the target reference before clearing the fields, so any call after the first throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PRankingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_pBar = null;
    target.errorView = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.btn_home_retry = null;
  }
}
