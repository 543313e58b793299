/*
 * Holds one store module as parsed data, read only through getters and never changed after
 * loading.
 */
package com.dranotia.foreader.data.homeData;

import java.util.List;
import java.util.Map;

/**
 * A store module: layout picks how its books show, code opens its full list; each book is a map of its JSON fields.
 */
public class PHomeLayoutBean {

    private String code;

    private String title;

    private String layout;

    private boolean more;

    /**
     * Books stay as untyped maps, so each caller reads the keys it needs and casts the values
     * itself.
     */
    private List<Map<String, Object>> data;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getLayout() {
        return layout;
    }

    public boolean isMore() {
        return more;
    }

    public List<Map<String, Object>> getData() {
        return data;
    }
}
