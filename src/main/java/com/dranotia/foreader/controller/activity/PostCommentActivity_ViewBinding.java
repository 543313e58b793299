/*
 * Connects PostCommentActivity's six view fields to the views with matching ids under the given
 * root, and clears them again in unbind. findRequiredViewAsType throws IllegalStateException,
 * naming the field by the description string, if a view is missing or has the wrong type. unbind
 * can run only once.
 */
package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class PostCommentActivity_ViewBinding implements Unbinder {
  private PostCommentActivity target;

  @UiThread
  public PostCommentActivity_ViewBinding(PostCommentActivity target, View source) {
    this.target = target;

    target.et_feedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'et_feedback'", EditText.class);
    target.tv_post_btn = Utils.findRequiredViewAsType(source, R.id.tv_post_btn, "field 'tv_post_btn'", TextView.class);
    target.tv_post_count = Utils.findRequiredViewAsType(source, R.id.tv_post_count, "field 'tv_post_count'", TextView.class);
    target.iv_post_back = Utils.findRequiredViewAsType(source, R.id.iv_post_back, "field 'iv_post_back'", ImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.tv_comment_issue = Utils.findRequiredViewAsType(source, R.id.tv_comment_issue, "field 'tv_comment_issue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCommentActivity target = this.target;
    // A second unbind call fails here instead of writing nulls into an activity that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // activity reachable.
    this.target = null;

    target.et_feedback = null;
    target.tv_post_btn = null;
    target.tv_post_count = null;
    target.iv_post_back = null;
    target.ratingBar = null;
    target.tv_comment_issue = null;
  }
}
