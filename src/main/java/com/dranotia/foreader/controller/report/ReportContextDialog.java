/*
 * Shows a centred dialog where the user picks one of four reasons for reporting a comment and
 * submits it. setData stores the comment, report type and listener, which are read only when
 * submit is tapped, so it may be called before or after the dialog is created. Checking a radio
 * button maps it to a reason code from 1 to 4. Submit passes that code, the report type and the
 * comment to the listener, then dismisses.
 */
package com.dranotia.foreader.controller.report;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotia.foreader.data.bookDetail.PComment;
import com.dranotia.foreader.R;

import util.ToastUtil;

import listener.CommentActionListener;

public class ReportContextDialog extends Dialog {

    @BindView(R.id.rl_report_item_cancel)
    RelativeLayout       rl_report_item_cancel;
    @BindView(R.id.iv_report_close)
    ImageView            iv_report_close;
    @BindView(R.id.feedback_option)
    RadioGroup           feedback_option;

    PComment comment = null;

    private CommentActionListener listener = null;

    /**
     * Both stay -1 until set: reportType through setData and selectedOption through the first
     * radio check. A selectedOption of -1 blocks submitting.
     */
    private int reportType = -1;
    private int selectedOption = -1;

    public ReportContextDialog(@NonNull Activity context) {
        super(context, R.style.dialog_theme_bottom_sheet);
    }

    public void setData(PComment comment, int reportType, CommentActionListener listener) {
        this.comment = comment;
        this.reportType = reportType;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_context);
        // ButterKnife fills the bound view fields here, so setupListeners must run after this call
        // or the fields are still null.
        ButterKnife.bind(this);
        setupWindow();
        hideTitleDivider(this, getContext().getResources().getColor(R.color.white));
        setupListeners();
    }

    /** makes the title divider, if the dialog has one, transparent; the color argument is not used. */
    public static final void hideTitleDivider(Dialog dialog, int color) {
        int titleDividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = dialog.findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
    }

    /** setup this dialog, align in the center. */
    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParam = window.getAttributes();
        layoutParam.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParam.gravity = Gravity.CENTER;
        window.setAttributes(layoutParam);
    }

    /** setup all of the event listeners. */
    private void setupListeners() {
        feedback_option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    // Each of the four radio ids maps to one code from 1 to 4; any other id leaves
                    // the previous code in place.
                    case R.id.option_sexy:
                        selectedOption = 1;
                        break;
                    case R.id.option_illegal:
                        selectedOption = 2;
                        break;
                    case R.id.option_moletrian:
                        selectedOption = 3;
                        break;
                    case R.id.option_others:
                        selectedOption = 4;
                        break;
                    default:
                        break;
                }
            }
        });

        iv_report_close.setOnClickListener(view -> onCloseClick(view));
        // The row bound as rl_report_item_cancel acts as the submit control, while the close icon
        // only dismisses.
        rl_report_item_cancel.setOnClickListener(view -> onSubmitClick(view));
    }

    /** overrides the parent's showEvent. */
    @Override
    public void show() {
        super.show();
        onShown();
    }

    /** event after show(). */
    public void onShown() { }

    /** click event when clicking the close icon. */
    private void onCloseClick(View view) {
        dismiss();
    }

    /** submits the selected reason, or asks for one if none is selected. */
    private void onSubmitClick(View view) {
        // With no reason picked, the dialog stays open and shows a toast. Once a reason is picked
        // it always dismisses, and a null listener just means nothing is reported.
        if (selectedOption == -1) {
            ToastUtil.show(getContext().getResources().getString(R.string.select_reason));
        }
        else {
            if (listener != null) {
                // The first argument is passed as null; the reason code comes second and the
                // report type third.
                listener.onCommentAction(null, selectedOption, reportType, comment);
            }
            dismiss();
        }
    }

}
