/*
 * Wraps a store module so the home list can pick the row layout from the module's layout code and
 * give every module a single span.
 */
package model;

import com.dranotia.foreader.data.homeData.PHomeLayoutBean;

/**
 * A store module as a home row. The module's layout code is the row type; an item without a module
 * (or with a code that is not a number) has type 0, which no adapter binds.
 */
public class HomeLayoutItem implements HomeItem {

    private PHomeLayoutBean bean;

    public void setLayoutBean(PHomeLayoutBean bean) {
        this.bean = bean;
    }

    public PHomeLayoutBean getBean() {
        return bean;
    }

    @Override
    public int getItemType() {
        if (bean == null || bean.getLayout() == null) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed first, so " 3 " gives type 3; a negative code such as
            // "-1" passes through as -1.
            return Integer.parseInt(bean.getLayout().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Each module takes one span.
     */
    @Override
    public int getSpanSize() {
        return 1;
    }
}
