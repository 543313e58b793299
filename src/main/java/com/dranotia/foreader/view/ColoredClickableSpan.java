/*
 * Span that colours linked text. updateDrawState paints each pass with the stored colour and
 * underline choice, and the base onClick only clears the TextView's tap highlight.
 */
package com.dranotia.foreader.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * Clickable text span drawn in the given colour, underlined or not. Callers override onClick and
 * call super, which drops the tap highlight.
 */
public class ColoredClickableSpan extends ClickableSpan {

    private final int color;
    private final boolean underline;

    public ColoredClickableSpan(Context context, @ColorInt int color, boolean underline) {
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super is not called, so the link colour and the forced underline that ClickableSpan
        // would set from the paint are replaced by the stored values.
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The transparent highlight stays set on the TextView for all later taps.
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
        }
    }
}
