/*
 * Holds one search hit's id, title, cover, category name, intro and completion state, read only
 * through getters.
 */
package com.dranotia.foreader.data.search;

/**
 * A search hit.
 */
public class SearchResultData {

    private long id;

    private String title;

    private String cover;

    private String cateName;

    private String intro;

    /**
     * Kept as the raw int from the data; no meaning is mapped to it here.
     */
    private int bookCompleteState;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getCateName() {
        return cateName;
    }

    public String getIntro() {
        return intro;
    }

    public int getBookCompleteState() {
        return bookCompleteState;
    }
}
