/*
 * Connects RechargeHistoryActivity's pager, tab strip, balance and bean labels and pay area to the
 * views with matching ids under the given root, and clears them in unbind. findRequiredViewAsType
 * throws IllegalStateException, naming the field, if a view is missing or of the wrong type.
 * unbind drops the activity reference first and throws on a second call.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dranotia.foreader.R;

public class RechargeHistoryActivity_ViewBinding implements Unbinder {
  private RechargeHistoryActivity target;

  @UiThread
  public RechargeHistoryActivity_ViewBinding(RechargeHistoryActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_history, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.history_tabs, "field 'mTabLayout'", TabLayout.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_bean = Utils.findRequiredViewAsType(source, R.id.tv_bean, "field 'tv_bean'", TextView.class);
    target.ll_mine_pay = Utils.findRequiredViewAsType(source, R.id.ll_mine_pay, "field 'll_mine_pay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.tv_balance = null;
    target.tv_bean = null;
    target.ll_mine_pay = null;
  }
}
