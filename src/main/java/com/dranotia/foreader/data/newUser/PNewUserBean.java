/*
 * Holds one new-user task with its reward count and completion state; only the state can change
 * after loading.
 */
package com.dranotia.foreader.data.newUser;

/**
 * A new-user task, like PWealBean: completeStateCode 1 to do, 2 to claim, 3 claimed.
 */
public class PNewUserBean {

    private int code;

    private String title;

    private String detail;

    private int giftCount;

    private int completeStateCode;

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getCompleteStateCode() {
        return completeStateCode;
    }

    /**
     * Lets the state be moved on in place, for example from 2 to 3 after a claim, so the list can
     * redraw without being loaded again.
     */
    public void setCompleteStateCode(int completeStateCode) {
        this.completeStateCode = completeStateCode;
    }
}
