/*
 * Fills PayChapterDialogP's view fields from a root view and later clears them. The constructor
 * looks up each field by id with Utils.findRequiredViewAsType. That call fails if the view is
 * missing or not of the given type, and it quotes the field description string in the error.
 * unbind sets every field back to null and can succeed only once.
 */
package com.dranotia.foreader.controller.reader;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class PayChapterDialogP_ViewBinding implements Unbinder {
  private PayChapterDialogP target;

  @UiThread
  public PayChapterDialogP_ViewBinding(PayChapterDialogP target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its view cannot be found.
    target.mIv_batch_close = Utils.findRequiredViewAsType(source, R.id.iv_batch_close, "field 'mIv_batch_close'", ImageView.class);
    target.mTv_pay_title = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'mTv_pay_title'", TextView.class);
    target.mTv_pay_balance = Utils.findRequiredViewAsType(source, R.id.tv_pay_balance, "field 'mTv_pay_balance'", TextView.class);
    target.mTv_pay_price = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'mTv_pay_price'", TextView.class);
    target.tv_pay_org_price = Utils.findRequiredViewAsType(source, R.id.tv_pay_org_price, "field 'tv_pay_org_price'", TextView.class);
    target.tv_vip_tip = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip, "field 'tv_vip_tip'", TextView.class);
    target.mBtn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'mBtn_pay'", Button.class);
    target.ll_batch_content = Utils.findRequiredViewAsType(source, R.id.ll_batch_content, "field 'll_batch_content'", RelativeLayout.class);
    target.cb_auto = Utils.findRequiredViewAsType(source, R.id.cb_auto, "field 'cb_auto'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayChapterDialogP target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that repeat calls hit the check above.
    this.target = null;

    target.mIv_batch_close = null;
    target.mTv_pay_title = null;
    target.mTv_pay_balance = null;
    target.mTv_pay_price = null;
    target.tv_pay_org_price = null;
    target.tv_vip_tip = null;
    target.mBtn_pay = null;
    target.ll_batch_content = null;
    target.cb_auto = null;
  }
}
