/*
 * Dialog fragment that presents one recommended book passed in its arguments under "applinkBook":
 * it shows the cover, title and scrollable intro. The read button logs an event, opens
 * ReadActivity with the book and dismisses the dialog. The close button logs its own event and
 * dismisses. onStart gives the window a transparent background and a width of the screen minus
 * 42dp, and leaves all keys to default handling.
 */
package com.dranotia.foreader.controller.discover;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.controller.activity.ReadActivity;
import com.dranotia.foreader.data.bookshelf.PReco;
import com.dranotia.foreader.util.DEventEnums;

import app.billing.ImageLoader;

import utils.DensityUtils;
import util.EventTracker;

import ui.BaseDialogFragment;

import app.injection.AppBindings;

public class PBookLinkDialog extends BaseDialogFragment {
    @BindView(R.id.iv_close_dialog)
    ImageView iv_close_dialog;
    @BindView(R.id.tv_book_des)
    TextView tv_des;
    @BindView(R.id.tv_go_read)
    TextView tv_go_read;

    @BindView(R.id.tv_book_name)
    TextView tv_book_name;
    @BindView(R.id.iv_sub_cate_cover)
    ImageView ivSubCateCover;


    /**
     * No dependencies are injected.
     */
    @Override
    protected void injectComponent(AppBindings bindings) {

    }

    @Override
    public void initViews() {

        // Starts the intro at its top and lets it scroll inside its own box.
        tv_des.scrollTo(0, 0);
        tv_des.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void initData() {
        // With no arguments, nothing is filled and no show event is logged. With arguments but no
        // book, the show event is still logged while the views stay empty.
        if (getArguments() != null) {
            PReco.RecommendBooks book = (PReco.RecommendBooks) getArguments().getSerializable("applinkBook");
            if (book != null) {
                ImageLoader.loadImage(context, book.cover, R.drawable.placeholder_book_cover, ivSubCateCover);
                tv_book_name.setText(book.title);
                tv_des.setText(book.shortIntro);

                // The lambda captures this book, so the button opens exactly the book that was
                // displayed.
                tv_go_read.setOnClickListener(view -> openBook(book,view));
            }
            EventTracker.logEvent(DEventEnums.aLinkDlgShow);
        }
    }

    /**
     * The event is logged before the reader starts, and the dialog is dismissed afterwards.
     */
    private void openBook(PReco.RecommendBooks data,View view) {
        EventTracker.logEvent(DEventEnums.aLinkDlgOpenBook);
        ReadActivity.start(activity,data);
        dismiss();
    }

    @Override
    public void bindEvents() {
        // The close icon is the dialog's own way to close it.
        setCancelable(false);
        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(DEventEnums.aLinkDlgClose);
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_booklink_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
        // With a transparent window background, only the layout's own background is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a 1080px-wide screen at density 3 gives 1080 - 126 = 954px.
        params.width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(42);
        window.setAttributes(params);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false lets every key, including back, reach the default dialog
                // handling.
                return false;
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
