/*
 * Looks up each view FinishChapterActivity uses by id in the given root and assigns it to the
 * matching field, then nulls them all again on unbind. findRequiredViewAsType throws if a view is
 * absent or of another type, and names the quoted field in the message. The binding keeps its own
 * reference to the activity so it can tell a first unbind from a repeated one.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class FinishChapterActivity_ViewBinding implements Unbinder {
  private FinishChapterActivity target;

  @UiThread
  public FinishChapterActivity_ViewBinding(FinishChapterActivity target, View source) {
    this.target = target;

    target.tv_last_title = Utils.findRequiredViewAsType(source, R.id.tv_last_title, "field 'tv_last_title'", TextView.class);
    target.tv_last_content = Utils.findRequiredViewAsType(source, R.id.tv_last_content, "field 'tv_last_content'", TextView.class);
    target.tv_last_name = Utils.findRequiredViewAsType(source, R.id.tv_last_name, "field 'tv_last_name'", TextView.class);
    target.tv_last_chapter_title = Utils.findRequiredViewAsType(source, R.id.tv_last_chapter_title, "field 'tv_last_chapter_title'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.mBtn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'mBtn_pay'", Button.class);
    target.btn_read = Utils.findRequiredViewAsType(source, R.id.btn_read, "field 'btn_read'", Button.class);
    target.ll_progressbar = Utils.findRequiredViewAsType(source, R.id.ll_progressbar, "field 'll_progressbar'", RelativeLayout.class);
    target.rl_error_view = Utils.findRequiredViewAsType(source, R.id.rl_error_view, "field 'rl_error_view'", RelativeLayout.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.rv_rebook_list = Utils.findRequiredViewAsType(source, R.id.rv_rebook_list, "field 'rv_rebook_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishChapterActivity target = this.target;
    // A repeated unbind throws instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its view hierarchy. Any later use
    // of them in the activity would meet null.
    target.tv_last_title = null;
    target.tv_last_content = null;
    target.tv_last_name = null;
    target.tv_last_chapter_title = null;
    target.tv_des = null;
    target.mBtn_pay = null;
    target.btn_read = null;
    target.ll_progressbar = null;
    target.rl_error_view = null;
    target.rl_content = null;
    target.rv_rebook_list = null;
  }
}
