/*
 * Read-only topic answer; its books use the same PSubCategoryBean rows as category, module and tag
 * lists.
 */
package com.dranotia.foreader.data.bookTopic;

import com.dranotia.foreader.data.PSubCategoryBean;

import java.util.List;

/**
 * A topic: its header picture and its books.
 */
public class PTopicList {

    private String listCover;

    private List<PSubCategoryBean> books;

    public String getListCover() {
        return listCover;
    }

    public List<PSubCategoryBean> getBooks() {
        return books;
    }
}
