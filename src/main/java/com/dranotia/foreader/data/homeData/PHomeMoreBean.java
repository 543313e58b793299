/*
 * Holds a page title and the books on that page as PSubCategoryBean items, read only through
 * getters.
 */
package com.dranotia.foreader.data.homeData;

import com.dranotia.foreader.data.PSubCategoryBean;

import java.util.List;

/**
 * One page of a module's full list.
 */
public class PHomeMoreBean {

    private String title;

    private List<PSubCategoryBean> books;

    public String getTitle() {
        return title;
    }

    public List<PSubCategoryBean> getBooks() {
        return books;
    }
}
