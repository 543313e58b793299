package com.dranotia.foreader.data;

import com.dranotia.foreader.data.bookDetail.AuthorBean;

import java.util.List;

/**
 * One page of followed authors.
 */
public class AuthorListBean {

    private List<AuthorBean> list;

    public List<AuthorBean> getList() {
        return list;
    }
}
