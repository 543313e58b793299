/*
 * Binds the send-gifts dialog's views and click handlers to the PSendGiftsDialog instance and
 * clears them again on unbind. The constructor looks up each required view in the dialog's root
 * view and stores it in the dialog's fields. The subtract, plus and close views also get click
 * listeners that call back into the dialog. unbind() may be called only once: it nulls the
 * dialog's fields, detaches the three listeners and drops its own references.
 */
package com.dranotia.foreader.controller.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;
import com.dranotia.foreader.view.recyclerview.EasyRecyclerView;

public class PSendGiftsDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so a second unbind() can detect that the bindings are already gone.
   */
  private PSendGiftsDialog target;
  /**
   * The three clickable views are kept here so unbind() can remove the listeners it attached, even
   * after the dialog's own fields are nulled.
   */
  private View viewSubtract;
  private View viewPlus;
  private View viewClose;

  @UiThread
  public PSendGiftsDialog_ViewBinding(final PSendGiftsDialog pSendGiftsDialog, View view) {
    this.target = pSendGiftsDialog;
    // findRequiredViewAsType fails with an exception naming the field if the id is absent from the
    // layout or the view has another type, so a layout change shows up when the dialog is built.
    pSendGiftsDialog.rvAmount = Utils.findRequiredViewAsType(view, R.id.rv_gift_amount, "field 'rvAmount'", EasyRecyclerView.class);
    pSendGiftsDialog.tvAmount = Utils.findRequiredViewAsType(view, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    pSendGiftsDialog.tvTotal = Utils.findRequiredViewAsType(view, R.id.tv_total, "field 'tvTotal'", TextView.class);
    pSendGiftsDialog.tvTopUp = Utils.findRequiredViewAsType(view, R.id.tv_top_up, "field 'tvTopUp'", TextView.class);
    pSendGiftsDialog.btnSend = Utils.findRequiredViewAsType(view, R.id.btn_send, "field 'btnSend'", Button.class);
    // The view is fetched untyped first so the same instance can both be cast into the field and
    // receive the click listener; the description names both uses for the error message.
    View findViewById = Utils.findRequiredView(view, R.id.iv_subtract, "field 'ivSubtract' and method 'subtractAmount'");
    pSendGiftsDialog.ivSubtract = Utils.castView(findViewById, R.id.iv_subtract, "field 'ivSubtract'", ImageView.class);
    this.viewSubtract = findViewById;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap changes the amount once rather than twice.
    findViewById.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        pSendGiftsDialog.subtractAmount();
      }
    });
    findViewById = Utils.findRequiredView(view, R.id.iv_plus, "field 'ivPlus' and method 'plusAmount'");
    pSendGiftsDialog.ivPlus = Utils.castView(findViewById, R.id.iv_plus, "field 'ivPlus'", ImageView.class);
    this.viewPlus = findViewById;
    findViewById.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        pSendGiftsDialog.plusAmount();
      }
    });
    pSendGiftsDialog.btnRetry = Utils.findRequiredViewAsType(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    // The root-view parameter is reused for the close layout here, so every lookup that needs the
    // root must come before this line.
    view = Utils.findRequiredView(view, R.id.close_send_gift_layout, "method 'closeDialog'");
    this.viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        pSendGiftsDialog.closeDialog();
      }
    });
  }

  /**
   * Nulls the dialog's fields and listeners so neither the binding nor the dialog keeps views of
   * the layout alive.
   */
  @Override
  @CallSuper
  public void unbind() {
    PSendGiftsDialog pSendGiftsDialog = this.target;
    if (pSendGiftsDialog != null) {
      this.target = null;
      pSendGiftsDialog.rvAmount = null;
      pSendGiftsDialog.tvAmount = null;
      pSendGiftsDialog.tvTotal = null;
      pSendGiftsDialog.tvTopUp = null;
      pSendGiftsDialog.btnSend = null;
      pSendGiftsDialog.ivSubtract = null;
      pSendGiftsDialog.ivPlus = null;
      pSendGiftsDialog.btnRetry = null;
      this.viewSubtract.setOnClickListener(null);
      this.viewSubtract = null;
      this.viewPlus.setOnClickListener(null);
      this.viewPlus = null;
      this.viewClose.setOnClickListener(null);
      this.viewClose = null;
      return;
    }
    // A second call ends here, because target was already cleared by the first call.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
