/*
 * Serializable holder for one check-in entry: a day count, a gift count and two flags, read and
 * written through plain accessors with no validation.
 */
package com.dranotia.foreader.data.wealCenter;

import java.io.Serializable;

public class PCheckInBean implements Serializable {

    private static final long serialVersionUID = 7281960524881783972L;

    private int dayCount;

    private int giftCount;

    private boolean hasCheck;

    private boolean isToday;

    public int getDayCount() {
        return dayCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public boolean isHasCheck() {
        return hasCheck;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setHasCheck(boolean hasCheck) {
        this.hasCheck = hasCheck;
    }

    /**
     * Writes the field isToday; the accessor pair is isToday() and setToday(), not named after the
     * field.
     */
    public void setToday(boolean today) {
        isToday = today;
    }
}
