/*
 * Pairs each reading background with its text colour. ReaderSettings saves a style by its ordinal,
 * so reordering the constants would change which style a saved value selects. Only NIGHT uses the
 * second text colour.
 */
package com.dranotia.foreader.controller.reader;

import com.dranotia.foreader.R;

/**
 * Reading page backgrounds, in the order of the settings swatches (read_bg_1..6); the last one is
 * night. Both colours are colour resource ids.
 */
public enum PageStyle {
    WHITE(R.color.read_bg_1, R.color.day_night_text_color),
    PARCHMENT(R.color.read_bg_2, R.color.day_night_text_color),
    GREEN(R.color.read_bg_3, R.color.day_night_text_color),
    BLUE(R.color.read_bg_4, R.color.day_night_text_color),
    PINK(R.color.read_bg_5, R.color.day_night_text_color),
    NIGHT(R.color.read_bg_6, R.color.day_night_text_color2);

    private final int bgColor;
    private final int fontColor;

    PageStyle(int bgColor, int fontColor) {
        this.bgColor = bgColor;
        this.fontColor = fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }
}
