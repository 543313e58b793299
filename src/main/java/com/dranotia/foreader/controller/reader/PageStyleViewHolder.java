/*
 * Draws each page style as a rounded swatch whose 1dp border turns from white to deep grey when
 * the view is pressed or selected.
 */
package com.dranotia.foreader.controller.reader;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dranotia.foreader.R;

import utils.DensityUtils;

public class PageStyleViewHolder extends BaseItemHolder<Drawable> {

    private View swatchView;

    @Override
    protected int getLayoutId() {
        return R.layout.item_read_page_style;
    }

    @Override
    public void findViews() {
        swatchView = findView(R.id.item_page_style_iv);
    }

    @Override
    public void bind(Drawable data, int position) {
        // The position indexes PageStyle.values(), so the adapter's rows must follow the enum's
        // order; a position past its last constant throws.
        PageStyle pageStyle = PageStyle.values()[position];

        int unchecked = ContextCompat.getColor(getContext(), R.color.white);
        int checked = ContextCompat.getColor(getContext(), R.color.deep_grey);
        int color = ContextCompat.getColor(getContext(), pageStyle.getBgColor());
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(color);
        normalDrawable.setCornerRadius(DensityUtils.dpToPx(20));
        normalDrawable.setStroke(DensityUtils.dpToPx(1), unchecked);
        normalDrawable.setShape(GradientDrawable.RECTANGLE);

        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setColor(color);
        selectedDrawable.setCornerRadius(DensityUtils.dpToPx(20));
        selectedDrawable.setStroke(DensityUtils.dpToPx(1), checked);
        selectedDrawable.setShape(GradientDrawable.RECTANGLE);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, so the empty set goes last as
        // the fallback for a view that is neither pressed nor selected.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);

        swatchView.setBackground(stateListDrawable);
        // Clears any mark left from the row's earlier position; setChecked turns it back on only
        // for the chosen style.
        swatchView.setSelected(false);
    }

    public void setChecked() {
        swatchView.setSelected(true);
    }
}
