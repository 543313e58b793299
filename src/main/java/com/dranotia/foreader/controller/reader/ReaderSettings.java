/*
 * A process-wide accessor for reader preferences stored in AppPrefs. It caches nothing, so every
 * getter reads the stored value and every setter writes through. Enum settings are stored by
 * ordinal and mapped back through values().
 */
package com.dranotia.foreader.controller.reader;

import android.util.TypedValue;

import com.dranotia.foreader.HippoApplication;

import util.AppPrefs;

/**
 * The reader's saved preferences, kept in AppPrefs. Brightness -1 means the system brightness is
 * followed; font size is in sp.
 */
public class ReaderSettings {
    private static final String BRIGHTNESS = "reader_brightness";
    private static final String FONT_SIZE = "reader_font_size";
    private static final String PAGE_MODE = "reader_page_mode";
    private static final String PAGE_STYLE = "reader_page_style";
    private static final String NIGHT_MODE = "isNight";
    private static final String VOLUME_KEY = "reader_volume_key";
    private static final String ORDERED_CHAPTER = "has_ordered_chapter";

    private static ReaderSettings instance;

    /**
     * Lazy creation is synchronized, so concurrent first calls get the same instance.
     */
    public static synchronized ReaderSettings getInstance() {
        if (instance == null) {
            instance = new ReaderSettings();
        }
        return instance;
    }

    private AppPrefs prefs() {
        return AppPrefs.getInstance();
    }

    public int getBrightness() {
        // The default of -1 means the system brightness is followed.
        return prefs().getInt(BRIGHTNESS, -1);
    }

    public void setBrightness(int brightness) {
        prefs().putInt(BRIGHTNESS, brightness);
    }

    public boolean isAutoBrightness() {
        return getBrightness() == -1;
    }

    public int getFontSize() {
        // The default is 18 sp.
        return prefs().getInt(FONT_SIZE, 18);
    }

    public void setFontSize(int fontSize) {
        prefs().putInt(FONT_SIZE, fontSize);
    }

    /**
     * The font size in pixels.
     */
    public int getTextSize() {
        // 18 sp on a display scaling text by 3 gives 54px; the int cast drops any fractional
        // pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, getFontSize(),
                HippoApplication.getContext().getResources().getDisplayMetrics());
    }

    public PageMode getPageMode() {
        // The stored value must be a valid ordinal, since values() is indexed directly; the
        // default is COVER.
        return PageMode.values()[prefs().getInt(PAGE_MODE, PageMode.COVER.ordinal())];
    }

    public void setPageMode(PageMode mode) {
        prefs().putInt(PAGE_MODE, mode.ordinal());
    }

    public PageStyle getPageStyle() {
        // The default ordinal 0 is WHITE.
        return PageStyle.values()[prefs().getInt(PAGE_STYLE, 0)];
    }

    public void setPageStyle(PageStyle style) {
        prefs().putInt(PAGE_STYLE, style.ordinal());
    }

    public boolean isNightMode() {
        return prefs().getBoolean(NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        prefs().putBoolean(NIGHT_MODE, nightMode);
    }

    /**
     * Whether the volume keys turn pages; off unless set.
     */
    public boolean isVolumeKeyEnabled() {
        return prefs().getBoolean(VOLUME_KEY, false);
    }

    public boolean isVolumeKeyPaging() {
        // This always gives the same answer as isVolumeKeyEnabled.
        return isVolumeKeyEnabled();
    }

    /**
     * Whether this device has ever bought a chapter; tracked once per user.
     */
    public boolean hasOrderedChapter() {
        return prefs().getBoolean(ORDERED_CHAPTER, false);
    }

    public void setOrderedChapter(boolean ordered) {
        prefs().putBoolean(ORDERED_CHAPTER, ordered);
    }
}
