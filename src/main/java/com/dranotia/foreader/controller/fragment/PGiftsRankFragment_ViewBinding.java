/*
 * Binds PGiftsRankFragment's views for Butter Knife: the constructor looks up the four empty-user
 * views by id and stores them in the fragment's fields, and sends clicks on the send-gift view,
 * through a debouncing listener, to openSendGiftDialog. The parent binding covers the base
 * fragment's views. unbind clears the fragment fields and the listener, then lets the parent
 * binding clear its own.
 */
package com.dranotia.foreader.controller.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVFragment_ViewBinding;

public class PGiftsRankFragment_ViewBinding extends HippoRVFragment_ViewBinding {
  private PGiftsRankFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View sendGiftView;

  @UiThread
  public PGiftsRankFragment_ViewBinding(final PGiftsRankFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup is a required one, so the layout must contain all these ids.
    target.ivEmptyUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_empty_user_photo, "field 'ivEmptyUserPhoto'", ImageView.class);
    target.tvEmptyUserTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_user_title, "field 'tvEmptyUserTitle'", TextView.class);
    target.tvEmptyUserCount = Utils.findRequiredViewAsType(source, R.id.tv_empty_user_count, "field 'tvEmptyUserCount'", TextView.class);
    target.rlEmptyUserLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty_user_layout, "field 'rlEmptyUserLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_action_send_gift, "method 'openSendGiftDialog'");
    sendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSendGiftDialog();
      }
    });
  }

  @Override
  public void unbind() {
    PGiftsRankFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEmptyUserPhoto = null;
    target.tvEmptyUserTitle = null;
    target.tvEmptyUserCount = null;
    target.rlEmptyUserLayout = null;

    sendGiftView.setOnClickListener(null);
    sendGiftView = null;

    // The parent binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
