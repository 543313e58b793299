/*
 * Finds the agreement dialog's two buttons and description view by id in the given root view,
 * casts them to TextView and assigns them to the dialog's fields. unbind clears those fields and
 * the stored target.
 */
package com.dranotia.foreader.controller.discover;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class PAgreeDialog_ViewBinding implements Unbinder {
  private PAgreeDialog target;

  @UiThread
  public PAgreeDialog_ViewBinding(PAgreeDialog target, View source) {
    this.target = target;

    // A missing view or a wrong type fails here, with the field name included in the error.
    target.btnAgree_cancel = Utils.findRequiredViewAsType(source, R.id.btnAgree_cancel, "field 'btnAgree_cancel'", TextView.class);
    target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btnAgree, "field 'btnAgree'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PAgreeDialog target = this.target;
    // A second call to unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAgree_cancel = null;
    target.btnAgree = null;
    target.tv_des = null;
  }
}
