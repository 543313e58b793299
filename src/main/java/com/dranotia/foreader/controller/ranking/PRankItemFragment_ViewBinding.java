/*
 * Adds the state radio group to the field bindings inherited from HippoRVFragment_ViewBinding and
 * clears it again on unbind.
 */
package com.dranotia.foreader.controller.ranking;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVFragment_ViewBinding;

public class PRankItemFragment_ViewBinding extends HippoRVFragment_ViewBinding {
  private PRankItemFragment target;

  @UiThread
  public PRankItemFragment_ViewBinding(PRankItemFragment target, View source) {
    super(target, source);
    this.target = target;

    target.rg_state_mode = Utils.findRequiredViewAsType(source, R.id.rg_state_mode, "field 'rg_state_mode'", RadioGroup.class);
  }

  /**
   * Clears this class's field before the base binding clears its own; a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    PRankItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_state_mode = null;

    super.unbind();
  }
}
