/*
 * Holds the list of new-user tasks, read only through its getter.
 */
package com.dranotia.foreader.data.newUser;

import java.util.List;

/**
 * The new-user tasks.
 */
public class PNewUserGiftBean {

    private List<PNewUserBean> giftList;

    public List<PNewUserBean> getGiftList() {
        return giftList;
    }
}
