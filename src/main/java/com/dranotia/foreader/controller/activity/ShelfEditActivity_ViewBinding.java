/*
 * Looks up the pager by id into mViewPager, throwing if it is missing or not a ViewPager, and
 * nulls it on unbind, which throws if called a second time.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class ShelfEditActivity_ViewBinding implements Unbinder {
  private ShelfEditActivity target;

  @UiThread
  public ShelfEditActivity_ViewBinding(ShelfEditActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShelfEditActivity target = this.target;
    // A second unbind fails here instead of clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
