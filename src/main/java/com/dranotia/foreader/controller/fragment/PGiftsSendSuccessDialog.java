/*
 * Shows the icon of a gift that was just sent in a dialog docked to the bottom of the screen, with
 * a close button. newInstance stores the image URL in the arguments. onViewCreated binds the
 * views, reads the URL back and loads it into the image. onStart then stretches the window to full
 * width at the bottom with the show animation.
 */
package com.dranotia.foreader.controller.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotia.foreader.R;

import app.billing.ImageLoader;

public class PGiftsSendSuccessDialog extends DialogFragment {

    @BindView(R.id.iv_gifts)
    ImageView ivGifts;
    private String giftUrl;

    public static PGiftsSendSuccessDialog newInstance(String giftUrl) {
        PGiftsSendSuccessDialog dialog = new PGiftsSendSuccessDialog();
        Bundle args = new Bundle();
        args.putString("key_gift_url", giftUrl);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window settings are applied in onStart, when the dialog and its window exist.
        Dialog dialog = this.getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.getDecorView().setPadding(0, 0, 0, 0); // 顶满屏幕
        // A null window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(null);

        window.setWindowAnimations(R.style.DialogShowAnimation);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_dialog_gifts_send_success, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Without arguments giftUrl stays null and is still passed to the image loader.
        if (getArguments() != null)
            giftUrl = getArguments().getString("key_gift_url");

        ImageLoader.loadImage(getContext(), giftUrl, 0, ivGifts);
    }

    /**
     * Bound through the generated binding's click listener on tv_close.
     */
    @OnClick(R.id.tv_close)
    public void closeDialog() {
        dismiss();
    }
}
