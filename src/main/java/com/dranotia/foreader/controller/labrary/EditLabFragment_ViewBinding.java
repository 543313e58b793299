/*
 * Extends the base binding to bind EditLabFragment's batch button, select-all label and close
 * label, wiring the first two to delete and selectAll. unbind clears those fields and click
 * listeners, then calls the parent's unbind.
 */
package com.dranotia.foreader.controller.labrary;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVFragment_ViewBinding;

public class EditLabFragment_ViewBinding extends HippoRVFragment_ViewBinding {
  private EditLabFragment target;

  private View viewBatchManagement;

  private View viewSelectAll;

  @UiThread
  public EditLabFragment_ViewBinding(EditLabFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_batch_management, "field 'llBatchManagement' and method 'delete'");
    target.llBatchManagement = Utils.castView(view, R.id.ll_batch_management, "field 'llBatchManagement'", Button.class);
    viewBatchManagement = view;
    // DebouncingOnClickListener drops repeat clicks that arrive too close together, which keeps a
    // double tap from starting two delete flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tv_select_all' and method 'selectAll'");
    target.tv_select_all = Utils.castView(view, R.id.tv_select_all, "field 'tv_select_all'", TextView.class);
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAll();
      }
    });
    // The close label is bound without a click handler here; EditLabFragment installs its own
    // listener in initViews.
    target.tv_close_select_all = Utils.findRequiredViewAsType(source, R.id.tv_close_select_all, "field 'tv_close_select_all'", TextView.class);
  }

  /**
   * target is checked and nulled before any clearing, so a second unbind fails at once instead of
   * touching cleared views.
   */
  @Override
  public void unbind() {
    EditLabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBatchManagement = null;
    target.tv_select_all = null;
    target.tv_close_select_all = null;

    // Listeners are detached from the saved view references before those references are dropped,
    // so the views no longer call into the fragment.
    viewBatchManagement.setOnClickListener(null);
    viewBatchManagement = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;

    // The parent binding is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}
