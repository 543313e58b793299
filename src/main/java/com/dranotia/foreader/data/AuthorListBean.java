/*
 * Holds one page of followed authors; with no setter, the list comes only from the parsed answer
 * and is null if absent.
 */
package com.dranotia.foreader.data;

import com.dranotia.foreader.data.bookDetail.AuthorBean;

import java.util.List;

/**
 * One page of the authors the user follows.
 */
public class AuthorListBean {

    private List<AuthorBean> list;

    public List<AuthorBean> getList() {
        return list;
    }
}
