/*
 * Runs the account deletion screen: ticking a notice checkbox enables the start button, and a
 * click shows a loading dialog and goes straight to onAccountDeleted. That method dismisses the
 * dialog, shows a toast and asks FirebaseUI AuthUI to delete the account. When the deletion task
 * succeeds, onDeleteResult clears local user data, posts EVENT_ACCOUNT_DELETE on LiveEventBus and
 * closes the screen.
 */
package com.dranotia.foreader.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.Task;
import com.dranotia.foreader.R;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.view.dialog.LoadingDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.injection.AppBindings;
import util.ToastUtil;

public class PAccountDeleteActivity  extends ParentActivity {

  @BindView(R.id.cb_notice_check)
  CheckBox cbNoticeCheck;
  @BindView(R.id.btn_notice_start)
  Button btnNoticeStart;

  private LoadingDialog loadingDialog;

  @Override
  public int getLayoutId() {
    return R.layout.activity_account_delete;
  }

  @Override
  public void initViews() {
    loadingDialog = new LoadingDialog(this);
    btnNoticeStart.setOnClickListener(this::onStartClick);
    cbNoticeCheck.setOnCheckedChangeListener(this::onCheckChanged);
  }

  @Override
  public void initData() {
  }

  @Override
  protected void injectComponent(AppBindings appBindings) {
  }

  public void onAccountDeleted() {
    loadingDialog.dismiss();
    ToastUtil.showToast(getString(R.string.account_deleted));
    AuthUI.getInstance().delete(this).addOnCompleteListener(this::onDeleteResult);
  }

  @Override
  public void initToolbar() {
    setToolbarTitle("");
  }

  private void onCheckChanged(CompoundButton button, boolean b) {
    // The button's enabled state follows the checkbox on every change.
    btnNoticeStart.setEnabled(b);
  }

  private void onStartClick(View view) {
    // The checkbox is tested again here, so a click that reaches this handler while the box is
    // unticked only shows the notice toast.
    if(!cbNoticeCheck.isChecked()) {
      ToastUtil.showToast(getResources().getString(R.string.account_delete_notice_unchecked));
      return;
    }

    // onAccountDeleted dismisses this dialog.
    loadingDialog.show();

    onAccountDeleted();
  }

  private void onDeleteResult(Task<Void> task) {
    // On a failed task nothing is cleared, no event is posted and the screen stays open.
    if (task.isSuccessful()) {
      ParentActivity.clearUserData();
      // Subscribers to EVENT_ACCOUNT_DELETE receive an empty string as the payload.
      LiveEventBus.get("EVENT_ACCOUNT_DELETE").post("");
      finish();
    }
  }

  public static void start(Context ctx) {
    Intent intent = new Intent(ctx, PAccountDeleteActivity.class);
    ctx.startActivity(intent);
  }
}
