/*
 * One message as parsed from the server, read-only except for read, which setRead changes on the
 * device; this class makes no server call when it does.
 */
package com.dranotia.foreader.data;

/**
 * One message of the message center; layout picks the row type, jump the action.
 */
public class PMessageListItemBean {

    private long id;

    private long createTs;

    /**
     * A string naming the action; the details it needs sit in jumpData.
     */
    private String jump;

    private PJumpDataBean jumpData;

    /**
     * A string naming the row type; what the row shows sits in layoutData.
     */
    private String layout;

    private PLayoutDataBean layoutData;

    private boolean read;

    public long getId() {
        return id;
    }

    public long getCreateTs() {
        return createTs;
    }

    public String getJump() {
        return jump;
    }

    public PJumpDataBean getJumpData() {
        return jumpData;
    }

    public String getLayout() {
        return layout;
    }

    public PLayoutDataBean getLayoutData() {
        return layoutData;
    }

    /**
     * Named getRead rather than isRead, so callers use this name.
     */
    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
