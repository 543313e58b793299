/*
 * Serializable holder that groups a list of check-in entries and a list of gift entries with a
 * validity flag and an interval number.
 */
package com.dranotia.foreader.data.wealCenter;

import java.io.Serializable;
import java.util.List;

public class PGiftCenterBean implements Serializable {

    private static final long serialVersionUID = -7588553780263771282L;

    /**
     * Null until set; the getters return the stored list itself, so changes a caller makes to it
     * show in this bean.
     */
    private List<PCheckInBean> dailyCheckList;

    private List<PWealBean> dailyGiftList;

    private boolean presentValid;

    /**
     * Starts at 1800 on construction and changes only through the setter.
     */
    private int rewardAdInterval = 1800;

    public List<PCheckInBean> getDailyCheckList() {
        return dailyCheckList;
    }

    public List<PWealBean> getDailyGiftList() {
        return dailyGiftList;
    }

    public int getRewardAdInterval() {
        return rewardAdInterval;
    }

    public boolean isPresentValid() {
        return presentValid;
    }

    public void setDailyCheckList(List<PCheckInBean> dailyCheckList) {
        this.dailyCheckList = dailyCheckList;
    }

    public void setDailyGiftList(List<PWealBean> dailyGiftList) {
        this.dailyGiftList = dailyGiftList;
    }

    public void setPresentValid(boolean presentValid) {
        this.presentValid = presentValid;
    }

    public void setRewardAdInterval(int rewardAdInterval) {
        this.rewardAdInterval = rewardAdInterval;
    }
}
