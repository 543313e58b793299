/*
 * ButterKnife binding for PStoreFragment. The constructor looks up the pager, search bar, tabs,
 * spinner, error view and retry button by id in the source view and assigns them to the fragment's
 * fields, failing on any missing or mistyped view. unbind nulls all six fields and drops the
 * target.
 */
package com.dranotia.foreader.controller.discover;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dranotia.foreader.R;

public class PStoreFragment_ViewBinding implements Unbinder {
  private PStoreFragment target;

  @UiThread
  public PStoreFragment_ViewBinding(PStoreFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.ll_pBar = Utils.findRequiredViewAsType(source, R.id.rl_pBar, "field 'll_pBar'", RelativeLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'errorView'", RelativeLayout.class);
    target.btn_home_retry = Utils.findRequiredViewAsType(source, R.id.btn_home_retry, "field 'btn_home_retry'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PStoreFragment target = this.target;
    // Guards against unbinding twice: after the first call target is null, so a second call throws
    // instead of touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.rl_search = null;
    target.mTabLayout = null;
    target.ll_pBar = null;
    target.errorView = null;
    target.btn_home_retry = null;
  }
}
