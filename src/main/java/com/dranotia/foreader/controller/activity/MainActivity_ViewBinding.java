/*
 * Connects MainActivity's three bound view fields to its layout for Butter Knife: the constructor
 * looks each one up by id in source and assigns it. findRequiredViewAsType fails when an id is
 * missing or holds another view type. unbind sets the fields back to null and drops target, so a
 * second unbind throws IllegalStateException.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dranotia.foreader.R;
import com.dranotia.foreader.view.HomeScrollPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", BottomNavigationView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'mViewPager'", HomeScrollPager.class);
    target.rl_prgbar = Utils.findRequiredViewAsType(source, R.id.rl_prgbar, "field 'rl_prgbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navView = null;
    target.mViewPager = null;
    target.rl_prgbar = null;
  }
}
