/*
 * Collects free-text feedback and passes it to the injected FeedbackPresenter, which reports back
 * through the FeedBackView callbacks. The commit button and the keyboard's send action both go
 * through submitFeedback. That method rejects blank text, and otherwise shows a loading dialog
 * before calling the presenter. Each outcome callback (onFeedbackSent, showError,
 * showFeedbackFailed) dismisses that same dialog, and success also records a tracking event and
 * closes the screen. The presenter is attached in initData and detached in onDestroy.
 */
package com.dranotia.foreader.controller.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.presenter.FeedbackPresenter;

import butterknife.BindView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.util.DEventEnums;
import com.dranotia.foreader.view.dialog.LoadingDialog;

import util.EventTracker;
import util.ToastUtil;

import javax.inject.Inject;

import contract.FeedBackView;

public class FeedBackActivity extends ParentActivity implements FeedBackView, TextView.OnEditorActionListener {

    public static final String CLASS_NAME = FeedBackActivity.class.getName();

    @BindView(R.id.et_feedback)
    EditText et_feedback;

    @BindView(R.id.btn_commit)
    Button btnRead;

    @Inject
    FeedbackPresenter presenter;

    /**
     * Created in initViews. Every outcome callback dismisses it, so those callbacks rely on
     * initViews having already run.
     */
    private LoadingDialog loadingDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void showError(int code) {
        // The dialog shown by submitFeedback is dismissed first so it does not stay over the error
        // handling.
        loadingDialog.dismiss();
        handleErrorCode(context, code);
    }

    @Override
    public void initToolbar() {
        setToolbarTitle(getResources().getString(R.string.feedback));
    }

    @Override
    public void initData() {
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        loadingDialog = new LoadingDialog(this);
        et_feedback.setOnEditorActionListener(this);


        btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectFeedBackActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onFeedbackSent() {
        loadingDialog.dismiss();
        EventTracker.track(DEventEnums.Feedback);
        finish();
    }

    /**
     * Ends a failed send by dismissing the dialog and showing a short toast. The activity stays
     * open with the typed text intact, so the user can retry.
     */
    public void showFeedbackFailed() {
        loadingDialog.dismiss();
        Toast.makeText(FeedBackActivity.this, getResources().getString(R.string.feed_back_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action submits. Because true is returned for every action, the editor
        // treats all actions as handled.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            submitFeedback();
        }
        return true;
    }

    private void submitFeedback() {
        // The trimmed length rejects whitespace-only input: "   " trims to length 0 and only shows
        // the empty-feedback message. When text is accepted, the untrimmed text is what gets sent.
        if (et_feedback.getText().toString().trim().length() > 0) {
            loadingDialog.show();
            presenter.sendFeedback(et_feedback.getText().toString());
        } else {
            ToastUtil.show(getString(R.string.feedback_empty));
        }
    }
}
