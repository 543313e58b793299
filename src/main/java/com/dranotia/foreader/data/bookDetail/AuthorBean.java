/*
 * An author profile as parsed from the server, read-only; the counts and follow state are the
 * server's values at fetch time, and bookList uses the home screen's PHomeBook type.
 */
package com.dranotia.foreader.data.bookDetail;

import com.dranotia.foreader.data.homeData.PHomeBook;

import java.util.List;

/**
 * An author's profile with their books.
 */
public class AuthorBean {

    /**
     * Text, while book ids in PDataBean and PShelfData are long.
     */
    private String uid;

    private String nickname;

    private String avatar;

    private String intro;

    /**
     * Nothing here ties bookCount to the size of bookList.
     */
    private int bookCount;

    private int followerCount;

    private boolean hasFollow;

    private List<PHomeBook> bookList;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntro() {
        return intro;
    }

    public int getBookCount() {
        return bookCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    /**
     * Reflects the follow state as fetched; nothing in this class updates it.
     */
    public boolean getHasFollow() {
        return hasFollow;
    }

    public List<PHomeBook> getBookList() {
        return bookList;
    }
}
