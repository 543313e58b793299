/*
 * Binds the tab layout, view pager and app bar of a PGiftsRankActivity from the given view tree,
 * and nulls those fields again on unbind.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dranotia.foreader.R;

public class PGiftsRankActivity_ViewBinding implements Unbinder {
  private PGiftsRankActivity target;

  @UiThread
  public PGiftsRankActivity_ViewBinding(PGiftsRankActivity target, View source) {
    this.target = target;

    // Each lookup needs the id to exist with the stated type, or findRequiredViewAsType fails for
    // that field.
    target.tblFans = Utils.findRequiredViewAsType(source, R.id.tbl_fans, "field 'tblFans'", TabLayout.class);
    target.vpFans = Utils.findRequiredViewAsType(source, R.id.vp_fans, "field 'vpFans'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PGiftsRankActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tblFans = null;
    target.vpFans = null;
    target.appBarLayout = null;
  }
}
