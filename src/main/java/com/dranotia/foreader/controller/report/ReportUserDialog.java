package com.dranotia.foreader.controller.report;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotia.foreader.data.bookDetail.PComment;
import com.dranotia.foreader.R;

import listener.OnItemClickListener;

/**
 * Bottom dialog with three report choices and a cancel row. Choice n sends n and the comment to
 * the listener.
 */
public class ReportUserDialog extends Dialog {

    @BindView(R.id.rl_report_item_cancel)
    RelativeLayout       rl_report_item_cancel;
    @BindView(R.id.rl_report_item1)
    RelativeLayout       rl_report_item1;
    @BindView(R.id.rl_report_item2)
    RelativeLayout       rl_report_item2;
    @BindView(R.id.rl_report_item3)
    RelativeLayout       rl_report_item3;

    PComment comment = null;
    private OnItemClickListener<PComment> listener = null;

    public ReportUserDialog(@NonNull Activity context) {
        super(context, R.style.dialog_theme_bottom_sheet);
    }

    /**
     * Call before show(). Without a listener the three choices do nothing.
     */
    public void setData(PComment comment, OnItemClickListener<PComment> listener) {
        this.comment = comment;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_user);
        ButterKnife.bind(this);
        setupWindow();
        setTitleDividerColor(this, getContext().getResources().getColor(R.color.white));
        setupListeners();
    }

    /**
     * Recolours the platform title divider. Its id is looked up by name at runtime because it is
     * not in the public android.R; a dialog without a title has none.
     */
    public static final void setTitleDividerColor(Dialog dialog, int color) {
        int titleDividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = dialog.findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(color);
        }
    }

    /** setup this dialog, align with the bottom. */
    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParam = window.getAttributes();
        layoutParam.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Pins the full-width dialog to the bottom of the screen.
        layoutParam.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParam);
    }

    /** setup all of the event listeners. */
    private void setupListeners() {
        rl_report_item_cancel.setOnClickListener(view -> onCancelClick(view));
        rl_report_item1.setOnClickListener(view -> onItem1Click(view));
        rl_report_item2.setOnClickListener(view -> onItem2Click(view));
        rl_report_item3.setOnClickListener(view -> onItem3Click(view));
    }

    /** overrides the parent's showEvent. */
    @Override
    public void show() {
        super.show();
        onShown();
    }

    /** event after show(). */
    public void onShown() { }

    /** click event when clicking the cancel-item. */
    private void onCancelClick(View view) {
        dismiss();
    }

    /** click event when clicking the item1. */
    private void onItem1Click(View view) {
        // Without a listener the click is ignored and the dialog stays open, unlike cancel.
        if (listener != null) {
            // The item number, 1 to 3, is the code the listener receives.
            listener.onItemClick(null, 1, comment);
            dismiss();
        }
    }

    /** click event when clicking the item2. */
    private void onItem2Click(View view) {
        if (listener != null) {
            listener.onItemClick(null, 2, comment);
            dismiss();
        }
    }

    /** click event when clicking the item3. */
    private void onItem3Click(View view) {
        if (listener != null) {
            listener.onItemClick(null, 3, comment);
            dismiss();
        }
    }
}
