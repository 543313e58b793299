/*
 * Books stay as raw maps, so callers read fields by key and cast; Gson gives Double for numbers by
 * default.
 */
package com.dranotia.foreader.data.chartRank;

import java.util.List;
import java.util.Map;

/**
 * One page of a ranking; each book is a map of its JSON fields.
 */
public class PRankItemBean {

    private List<Map<String, Object>> books;

    public List<Map<String, Object>> getBooks() {
        return books;
    }
}
