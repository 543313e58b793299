/*
 * Holds one gift-ranking row: rows from the server arrive with all fields set, while a row built
 * in code for the signed-in user fills avatar, name and rank through the setters.
 */
package com.dranotia.foreader.data;

/**
 * One row of a book's gift ranking; the screen also builds one for the signed-in user.
 */
public class PGiftFansRankItemBean {

    private String avatar;

    private String name;

    /**
     * Position in the ranking, as sent by the server or set through setRankIndex for the user's
     * own row.
     */
    private int rankIndex;

    private long createTs;

    private int presentCount;

    /**
     * No setter exists, so a row built with new keeps false here.
     */
    private boolean me;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRankIndex() {
        return rankIndex;
    }

    public void setRankIndex(int rankIndex) {
        this.rankIndex = rankIndex;
    }

    public long getCreateTs() {
        return createTs;
    }

    public int getPresentCount() {
        return presentCount;
    }

    public boolean isMe() {
        return me;
    }
}
