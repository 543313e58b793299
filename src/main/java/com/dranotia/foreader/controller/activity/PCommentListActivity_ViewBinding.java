/*
 * Extends the recycler-activity binding by also binding the comment screen's count label, sort
 * radio group and its two buttons, and the post button onto `PCommentListActivity`. No click
 * listeners are attached here, because the activity wires them in `initViews`. `unbind` clears
 * this class's fields and then delegates to the base unbind.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVActivity_ViewBinding;

public class PCommentListActivity_ViewBinding extends HippoRVActivity_ViewBinding {
  private PCommentListActivity target;

  @UiThread
  public PCommentListActivity_ViewBinding(PCommentListActivity target, View source) {
    // The base binding runs first, so the base class's views are bound before the comment-specific
    // ones.
    super(target, source);

    this.target = target;

    target.cmt_count = Utils.findRequiredViewAsType(source, R.id.cmt_count, "field 'cmt_count'", TextView.class);
    target.radio_comment = Utils.findRequiredViewAsType(source, R.id.radio_comment, "field 'radio_comment'", RadioGroup.class);
    target.radio_sort_hot = Utils.findRequiredViewAsType(source, R.id.radio_sort_hot, "field 'radio_sort_hot'", RadioButton.class);
    target.radio_sort_new = Utils.findRequiredViewAsType(source, R.id.radio_sort_new, "field 'radio_sort_new'", RadioButton.class);
    target.btnPostComment = Utils.findRequiredViewAsType(source, R.id.btn_post_comment, "field 'btnPostComment'", Button.class);
  }

  @Override
  public void unbind() {
    PCommentListActivity target = this.target;
    // A second call throws here before reaching `super.unbind`, so the base bindings are not
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cmt_count = null;
    target.radio_comment = null;
    target.radio_sort_hot = null;
    target.radio_sort_new = null;
    target.btnPostComment = null;

    // Runs after this class's own fields are nulled, so the base class's cleanup comes last.
    super.unbind();
  }
}
