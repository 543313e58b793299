/*
 * Binds PCommentPopWindow's seven annotated view fields from its inflated content view, then
 * clears them again on unbind. The constructor fails with an exception naming the field if a view
 * is missing or has another type. unbind() may be called only once.
 */
package com.dranotia.foreader.controller.reader;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;
import com.dranotia.foreader.view.recyclerview.EasyRecyclerView;

public class PCommentPopWindow_ViewBinding implements Unbinder {
  private PCommentPopWindow target;

  @UiThread
  public PCommentPopWindow_ViewBinding(PCommentPopWindow target, View source) {
    // Kept so that unbind() knows which popup's fields to clear, and so a second unbind() can be
    // detected.
    this.target = target;

    // Each lookup is required. A layout without one of these ids, or with a view of another type
    // there, fails here rather than later in the popup's code.
    target.llCommentBg = Utils.findRequiredViewAsType(source, R.id.ll_comment_bg, "field 'llCommentBg'", LinearLayout.class);
    target.flBg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'flBg'", FrameLayout.class);
    target.tvCmtName = Utils.findRequiredViewAsType(source, R.id.tv_cmt_name, "field 'tvCmtName'", TextView.class);
    target.ivCommentClose = Utils.findRequiredViewAsType(source, R.id.iv_comment_close, "field 'ivCommentClose'", ImageView.class);
    target.tvCmtCount = Utils.findRequiredViewAsType(source, R.id.tv_cmt_count, "field 'tvCmtCount'", TextView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rvComment, "field 'rvComment'", EasyRecyclerView.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btnRetry'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PCommentPopWindow target = this.target;
    // A second unbind() throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the popup's references to the views; no listeners were set by
    // this binding, so none are removed.
    target.llCommentBg = null;
    target.flBg = null;
    target.tvCmtName = null;
    target.ivCommentClose = null;
    target.tvCmtCount = null;
    target.rvComment = null;
    target.btnRetry = null;
  }
}
