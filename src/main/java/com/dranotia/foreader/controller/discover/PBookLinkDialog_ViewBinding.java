/*
 * Finds the book-link dialog's close icon, intro, read button, title and cover views by id in the
 * given root view, casts each one to its declared type and assigns it to the matching field.
 * unbind clears those fields and the stored target.
 */
package com.dranotia.foreader.controller.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class PBookLinkDialog_ViewBinding implements Unbinder {
  private PBookLinkDialog target;

  @UiThread
  public PBookLinkDialog_ViewBinding(PBookLinkDialog target, View source) {
    this.target = target;

    target.iv_close_dialog = Utils.findRequiredViewAsType(source, R.id.iv_close_dialog, "field 'iv_close_dialog'", ImageView.class);
    // The tv_des field is bound to the view with id tv_book_des.
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_book_des, "field 'tv_des'", TextView.class);
    target.tv_go_read = Utils.findRequiredViewAsType(source, R.id.tv_go_read, "field 'tv_go_read'", TextView.class);
    target.tv_book_name = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tv_book_name'", TextView.class);
    // A missing view or a wrong type fails here, with the field name included in the error.
    target.ivSubCateCover = Utils.findRequiredViewAsType(source, R.id.iv_sub_cate_cover, "field 'ivSubCateCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PBookLinkDialog target = this.target;
    // A second call to unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_close_dialog = null;
    target.tv_des = null;
    target.tv_go_read = null;
    target.tv_book_name = null;
    target.ivSubCateCover = null;
  }
}
