/*
 * Shows a consent dialog with agreement text in which one character range becomes a clickable
 * privacy-policy link that opens PWebViewActivity. onCreate inflates the layout, binds the views,
 * sizes the window and then calls setupContent, which needs those bound views. The choice is
 * stored in AppPrefs under DEFAULT_NEW_USER, true for agree and false for cancel, before the
 * dialog dismisses and tells the listener. The back key is ignored, and taps outside the dialog do
 * not cancel it.
 */
package com.dranotia.foreader.controller.discover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotia.foreader.R;
import com.dranotia.foreader.controller.activity.PWebViewActivity;
import com.dranotia.foreader.view.ColoredClickableSpan;

import util.AppPrefs;

import java.util.Locale;

public class PAgreeDialog extends AlertDialog {
    @BindView(R.id.btnAgree_cancel)
    TextView btnAgree_cancel;

    @BindView(R.id.btnAgree)
    TextView btnAgree;
    @BindView(R.id.tv_des)
    TextView tv_des;

    /**
     * Used without a null check by both buttons, so it must be non-null.
     */
    private AgreeListener listener;

    public interface AgreeListener {
        public void onAgree();

        public void onDisagree();
    }

    public PAgreeDialog(@NonNull Activity activity, AgreeListener listener) {
        // The dialog is created with the CustomAgreeDialog theme.
        super(activity,R.style.CustomAgreeDialog);
        this.listener = listener;
    }

    /**
     * Sets the window to full width, with a height that wraps the content, and centers it.
     */
    private void setWindowLayout() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Because super is not called, the back key never closes the dialog.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Uses the bound views, so it must run after ButterKnife.bind, which onCreate does first.
     */
    public void setupContent() {
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before dismiss and the callback, so the listener
                // already sees the stored choice.
                AppPrefs.getInstance().putBoolean("DEFAULT_NEW_USER", true);
                dismiss();
                listener.onAgree();
            }
        });
        btnAgree_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.getInstance().putBoolean("DEFAULT_NEW_USER", false);
                dismiss();
                listener.onDisagree();
            }
        });
        // The plain text is set first and later replaced by the spanned copy of the same string.
        String content = this.getContext().getResources().getString(R.string.agree_dlgcontent);
        tv_des.setText(content);
        tv_des.scrollTo(0, 0);
        tv_des.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Character range of the privacy policy link inside the text
        int startIndex = 102;
        int endIndex = 127;

        boolean isEnglish =false;
        // On Android 7.0 and later, the first entry of the default LocaleList is checked; older
        // versions use Locale.getDefault. Only the language code is compared, so any English
        // region counts as English.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //当系统版本为7.0以上时
            LocaleList localeList = LocaleList.getDefault();
            Locale locale = localeList.get(0);
            isEnglish = locale.getLanguage().equalsIgnoreCase("en");
        }else{
            Locale locale = Locale.getDefault();
            isEnglish = locale.getLanguage().equalsIgnoreCase("en");
        }
        // English text uses its own range; every other language keeps the default range.
        if (isEnglish){
            startIndex = 84;
            endIndex = 102;
        }

        SpannableString spannableString = new SpannableString(content);

        // The span draws its text in the maintxt colour. A click opens the web view with a title
        // and a URL passed as extras.
        spannableString.setSpan(new ColoredClickableSpan(getContext(), getContext().getResources().getColor(R.color.maintxt), false){
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent it = new Intent(PAgreeDialog.this.getContext(), PWebViewActivity.class);
                it.putExtra("title", "Privacy Policy");
                it.putExtra("url", "https://reader-app.example/privacy-policy");
                PAgreeDialog.this.getContext().startActivity(it);
            }
        }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // This replaces the scrolling movement method set above; LinkMovementMethod still scrolls
        // and also delivers clicks to the span.
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());
        tv_des.setHintTextColor(0);
        tv_des.setText(spannableString);
        // Each setup resets the flag to false, so it stays false until the agree button is tapped.
        AppPrefs.getInstance().putBoolean("DEFAULT_NEW_USER", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree_layout);
        ButterKnife.bind(this);
        setWindowLayout();
        // Back presses are still ignored through the onBackPressed override.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setupContent();
    }
}
