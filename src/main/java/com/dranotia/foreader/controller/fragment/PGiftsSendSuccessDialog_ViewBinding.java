/*
 * Binds PGiftsSendSuccessDialog's views for Butter Knife: the constructor finds the gift image by
 * id and sends clicks on tv_close, through a debouncing listener, to closeDialog. unbind clears
 * both so the view tree no longer points at the dialog.
 */
package com.dranotia.foreader.controller.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class PGiftsSendSuccessDialog_ViewBinding implements Unbinder {
  private PGiftsSendSuccessDialog target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View closeView;

  @UiThread
  public PGiftsSendSuccessDialog_ViewBinding(final PGiftsSendSuccessDialog target, View source) {
    this.target = target;

    View view;
    target.ivGifts = Utils.findRequiredViewAsType(source, R.id.iv_gifts, "field 'ivGifts'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'closeDialog'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PGiftsSendSuccessDialog target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGifts = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
