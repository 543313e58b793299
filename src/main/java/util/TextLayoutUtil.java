/*
 * Predicts a TextView's line count by building a StaticLayout from the view's own text, paint and
 * spacing settings.
 */
package util;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

/**
 * Measures text the way a TextView would lay it out, before the view has a layout of its own.
 */
public final class TextLayoutUtil {

    private TextLayoutUtil() {
    }

    /**
     * The number of lines the view's text takes at the given width, with the view's paint and
     * line spacing.
     */
    public static int getLineCount(TextView textView, int width) {
        CharSequence text = textView.getText();
        // The width is clamped to at least 1, so a view not measured yet, with width 0, still
        // gives a layout. The alignment does not change the count.
        StaticLayout layout = new StaticLayout(text, textView.getPaint(), Math.max(width, 1),
                Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
        return layout.getLineCount();
    }
}
