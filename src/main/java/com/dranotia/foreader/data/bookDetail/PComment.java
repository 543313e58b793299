/*
 * A comment as parsed from the server; only the like state and like count can change afterwards,
 * and their two setters are independent, so a caller must update both to keep them in step.
 */
package com.dranotia.foreader.data.bookDetail;

/**
 * A reader's comment on a book; bookScore is out of 10.
 */
public class PComment {

    private long commentId;

    private String uid;

    private String userName;

    private String avatar;

    private String content;

    private int bookScore;

    private long commentTimestamp;

    private boolean iLike;

    private int likeCount;

    public long getCommentId() {
        return commentId;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getBookScore() {
        return bookScore;
    }

    public long getCommentTimestamp() {
        return commentTimestamp;
    }

    /**
     * Named getILike rather than isILike, so callers use this name.
     */
    public boolean getILike() {
        return iLike;
    }

    public void setILike(boolean iLike) {
        this.iLike = iLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Any value is stored as given; nothing here checks it.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
