/*
 * Binds one batch option row: a title, an optional discount label, and a rounded, bordered
 * background. The border colour changes with the pressed or selected state. bind always leaves the
 * row unselected, and the adapter calls setSelectedState afterwards on the chosen row. Premium
 * users get a different checked colour and discount text colour.
 */
package com.dranotia.foreader.controller.reader;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.bookOrder.PBatchConfigBean;

import app.billing.UserManager;

import utils.DensityUtils;

public class BatchConfigItemHolder extends BaseItemHolder<PBatchConfigBean> {

    private TextView titleView;
    private TextView discountView;
    private RelativeLayout container;
    private ImageView checkView;

    @Override
    protected int getLayoutId() {
        return R.layout.item_batch_config;
    }

    @Override
    public void findViews() {
        container = findView(R.id.container);
        titleView = findView(R.id.tv_title);
        discountView = findView(R.id.tv_discount);
        checkView = findView(R.id.iv_check);
    }

    @Override
    public void bind(PBatchConfigBean item, int position) {
        // The label is blanked as well as hidden when no discount is shown.
        if (!item.isShowDiscount()) {
            discountView.setText(" ");
            discountView.setVisibility(View.GONE);
        } else {
            discountView.setVisibility(View.VISIBLE);
            // There are two discount forms, an int from getDiscount or a float from getFDiscount.
            // Both become a whole number for the discount format string.
            if (item.isIntDiscount())
                discountView.setText(String.format(getContext().getResources().getString(R.string.discount), intDiscountToPercent(item.getDiscount())));
            else
                discountView.setText(String.format(getContext().getResources().getString(R.string.discount), discountToPercent(item.getFDiscount())));
        }
        // uncheckedColor is the normal border. checkedColor is used for pressed or selected, and
        // the premium branch below replaces it before the drawables are built.
        int uncheckedColor = ContextCompat.getColor(getContext(), R.color.read_chapter_text_night);
        int checkedColor = ContextCompat.getColor(getContext(), R.color.color_select);
        int bgColor = ContextCompat.getColor(getContext(), R.color.white);

        if (UserManager.getInstance().isPremium()) {
            discountView.setTextColor(getContext().getResources().getColor(R.color.read_menu_text_day));
            checkedColor = ContextCompat.getColor(getContext(), R.color.color_select_vip);
        }else{
            discountView.setTextColor(getContext().getResources().getColor(R.color.white));
        }
        titleView.setText(item.getTitle());
        // 正常状态
        GradientDrawable gradientDrawable_normal = new GradientDrawable();
        gradientDrawable_normal.setColor(bgColor);
        gradientDrawable_normal.setCornerRadius(DensityUtils.dpToPx(8));//矩形圆角
        gradientDrawable_normal.setStroke(DensityUtils.dpToPx(1), uncheckedColor);
        gradientDrawable_normal.setShape(GradientDrawable.RECTANGLE);//矩形
        // 按压状态
        GradientDrawable gradientDrawable_checked = new GradientDrawable();
        gradientDrawable_checked.setColor(bgColor);
        gradientDrawable_checked.setCornerRadius(DensityUtils.dpToPx(8));//矩形圆角
        gradientDrawable_checked.setStroke(DensityUtils.dpToPx(1), checkedColor);
        gradientDrawable_checked.setShape(GradientDrawable.RECTANGLE);//矩形

        // StateListDrawable uses the first state set that matches. The empty catch-all must
        // therefore be added last, or it would mask pressed and selected.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable_checked);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, gradientDrawable_checked);
        stateListDrawable.addState(new int[]{}, gradientDrawable_normal);
        container.setBackground(stateListDrawable);
        // Rows are recycled, so this reset stops a row that was selected before from keeping its
        // checked border and icon.
        container.setSelected(false);
        checkView.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_batch_unselected));
    }

    /**
     * Setting selected makes the state list show the checked border, and the check icon is swapped
     * to match.
     */
    public void setSelectedState(){
        container.setSelected(true);
        checkView.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_batch_selected));
    }

    /**
     * Example: 8.5 gives (10 - 8.5) * 10 = 15. The int cast drops any fraction, so 8.25 gives
     * 17.5, stored as 17.
     */
    private int discountToPercent(float discount) {
        return (int) ((10 - discount) * 10);
    }

    /**
     * Example: 7 gives (10 - 7) * 10 = 30.
     */
    private int intDiscountToPercent(int discount) {
        return (10-discount)*10;
    }
}
