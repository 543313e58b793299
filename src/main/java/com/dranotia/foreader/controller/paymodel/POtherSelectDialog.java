/*
 * Bottom-anchored dialog that lists PopDataVO.OtherItem entries for a PProduct and passes the
 * tapped item, its index and a source tag to an OnItemSelectListener. Call setData before the
 * first show(): show() runs onCreate on first display, and setupViews reads product and otherItems
 * to build the OtherItemAdapter. Each later show() runs refreshSummary, which re-checks the
 * agreement box and pushes the product's current coupon and gift totals into that same adapter. A
 * row tap reaches the listener only while the agreement box is checked; otherwise a toast appears
 * and the dialog stays open.
 */
package com.dranotia.foreader.controller.paymodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotia.foreader.R;
import com.dranotia.foreader.controller.activity.PWebViewActivity;
import com.dranotia.foreader.data.payment.PProduct;
import com.dranotia.foreader.data.payment.PopDataVO;
import com.dranotia.foreader.view.ColoredClickableSpan;

import util.ToastUtil;

import listener.OnItemClickListener;

import java.util.List;

import app.payment.OtherItemAdapter;

public class POtherSelectDialog extends Dialog {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.cb_user_check)
    CheckBox cb_user_check;
    @BindView(R.id.tv_user_check)
    TextView tv_user_check;
    @BindView(R.id.tv_product_conis)
    TextView tv_product_conis;
    @BindView(R.id.tv_product_gifts)
    TextView tv_product_gifts;

    /**
     * Stays null until setData runs; the list is handed to the adapter as is.
     */
    List<PopDataVO.OtherItem> otherItems = null;
    OtherItemAdapter adapter;

    public interface OnItemSelectListener {
        public void onItemSelected(int index, PopDataVO.OtherItem item, String sourceTag);
    }

    /**
     * May be null, in which case a valid tap only dismisses the dialog.
     */
    private OnItemSelectListener callback = null;

    PProduct product;
    int selectedIndex = 0;
    String sourceTag;

    public POtherSelectDialog(@NonNull Activity context, OnItemSelectListener callback) {
        super(context, R.style.ReustPurchaseDialog);
        this.callback = callback;
    }

    /**
     * Builds the vertical item list and makes two ranges of the agreement text clickable, each
     * opening PWebViewActivity with a "title" and a "url" extra.
     */
    private void setupViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRvList.setLayoutManager(manager);
        adapter = new OtherItemAdapter(getContext(),
                otherItems,
                product.getTotalCouponCount(),
                product.getTotalGifts(), new CouponItemClickListener());
        mRvList.setAdapter(adapter);
        String termsOfService =getContext().getResources().getString(R.string.by_singing_up_your_agree_to_our_terms_of_service_privacy_policy);
        // The spans use fixed character offsets (23 to 43 and 49 to 71) into the resolved resource
        // string, so they depend on that string's wording in the active locale; setSpan throws if
        // the text is shorter than 71 characters.
        SpannableString styledTermsOfService = new SpannableString(termsOfService);
        // 设置点击事件回调
        styledTermsOfService.setSpan(new ColoredClickableSpan(getContext(),getContext().getResources().getColor(R.color.orange),false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(getContext(),PWebViewActivity.class);
                intent.putExtra("title", "Terms of Service");
                intent.putExtra("url","https://legal.example/terms-of-service");
                getContext().startActivity(intent);
            }
        }, 23, 43, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // 设置点击事件回调
        styledTermsOfService.setSpan(new ColoredClickableSpan(getContext(),getContext().getResources().getColor(R.color.orange),false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(getContext(),PWebViewActivity.class);
                intent.putExtra("title", "Privacy Policy");
                intent.putExtra("url","https://legal.example/privacy-policy");
                getContext().startActivity(intent);
            }
        }, 49, 71, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the text never reach the spans' onClick.
        tv_user_check.setMovementMethod(LinkMovementMethod.getInstance());
        tv_user_check.setHintTextColor(Color.TRANSPARENT);
        tv_user_check.setText(styledTermsOfService);
    }

    /**
     * Stretches the dialog to full width, sizes it to its content and pins it to the bottom of the
     * screen.
     */
    private void setupWindow() {
        WindowManager.LayoutParams params;
        Window window = getWindow();
        params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public void setData(List<PopDataVO.OtherItem> list, String sourceTag, PProduct product) {
        this.otherItems = list;
        this.sourceTag = sourceTag;
        this.product = product;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_layout_dialog_pop_other_choose);
        // Binding must come before setupViews, which uses mRvList and tv_user_check.
        ButterKnife.bind(this);
        setupWindow();
        initWidgets();
        setupViews();
        initListeners();
    }

    @Override
    public void show() {
        // super.show() goes first because on the first display it runs onCreate, which creates the
        // adapter that refreshSummary uses.
        super.show();
        refreshSummary();
    }

    /**
     * Runs on every show, so the agreement box is checked again even if the user cleared it last
     * time. The coin label is the bid count, a space and the R.string.coins text. Every row is
     * redrawn with the new totals.
     */
    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    private void refreshSummary() {
        cb_user_check.setChecked(true);
        tv_product_conis.setText(product.getBidCount() + " " + getContext().getResources().getString(R.string.coins));
        adapter.setCounts(product.getTotalCouponCount(), product.getTotalGifts());
        adapter.notifyDataSetChanged();
    }

    private void initListeners() {
    }

    private void initWidgets() {

    }

    private void showToast(int resMsg) {
        ToastUtil.show(getContext().getResources().getString(resMsg));
    }

    /**
     * Gate for row taps: with the agreement box cleared, it shows a toast and keeps the dialog
     * open.
     */
    class CouponItemClickListener implements OnItemClickListener<PopDataVO.OtherItem> {
        @Override
        public void onItemClick(View view, int index, PopDataVO.OtherItem popDataVO) {
            if (!cb_user_check.isChecked()){
                showToast(R.string.you_need_agrees_to_user_service_tips);
                return;
            }

            // The dialog closes before the listener runs.
            dismiss();
            if (callback != null) {
                callback.onItemSelected(index, popDataVO, sourceTag);
            }
        }
    }
}
