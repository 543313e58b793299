/*
 * Read-only; actionType is the server's outcome code, not interpreted here.
 */
package com.dranotia.foreader.data;

/**
 * Answer to a comment report or action.
 */
public class PReportUserBean {

    private int actionType;

    public int getActionType() {
        return actionType;
    }
}
