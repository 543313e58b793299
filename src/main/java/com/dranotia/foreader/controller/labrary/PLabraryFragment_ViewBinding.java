/*
 * Binds PLabraryFragment's view fields to views looked up by id in the inflated layout, and clears
 * them again on unbind. The constructor runs on the UI thread and fills each field in turn; unbind
 * sets the same fields to null and may run only once per binding.
 */
package com.dranotia.foreader.controller.labrary;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotia.foreader.R;

public class PLabraryFragment_ViewBinding implements Unbinder {
  private PLabraryFragment target;

  @UiThread
  public PLabraryFragment_ViewBinding(PLabraryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message, so a layout change shows up at bind time instead of
    // as a later null.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'mRvRecommend'", RecyclerView.class);
    target.rvBooks = Utils.findRequiredViewAsType(source, R.id.rv_books, "field 'rvBooks'", RecyclerView.class);
    target.rv_personalise = Utils.findRequiredViewAsType(source, R.id.rv_personalise, "field 'rv_personalise'", RecyclerView.class);
    target.rl_empty_view = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'rl_empty_view'", RelativeLayout.class);
    target.tv_edit_book = Utils.findRequiredViewAsType(source, R.id.tv_edit_book, "field 'tv_edit_book'", TextView.class);
    target.iv_labrary_gift = Utils.findRequiredViewAsType(source, R.id.iv_labrary_gift, "field 'iv_labrary_gift'", ImageView.class);
    target.iv_labrary_history = Utils.findRequiredViewAsType(source, R.id.iv_labrary_history, "field 'iv_labrary_history'", ImageView.class);
    // The field name and the layout id differ here: radio_group goes into labrary_recomm and
    // radio_btn3 into radio_lab_name.
    target.labrary_recomm = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'labrary_recomm'", RadioGroup.class);
    target.radio_lab_name = Utils.findRequiredViewAsType(source, R.id.radio_btn3, "field 'radio_lab_name'", RadioButton.class);
    target.btnToAdd = Utils.findRequiredViewAsType(source, R.id.btn_add_book, "field 'btnToAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PLabraryFragment target = this.target;
    // The target reference is cleared first, so a second unbind call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRvRecommend = null;
    target.rvBooks = null;
    target.rv_personalise = null;
    target.rl_empty_view = null;
    target.tv_edit_book = null;
    target.iv_labrary_gift = null;
    target.iv_labrary_history = null;
    target.labrary_recomm = null;
    target.radio_lab_name = null;
    target.btnToAdd = null;
  }
}
