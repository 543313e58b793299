/*
 * Holds the public firstV flag and list i of payment ways; each way has a private id and name and
 * a public icon and url.
 */
package com.dranotia.foreader.data.payment;

import java.util.List;

/**
 * The other ways to pay for a product. With firstV set and items in i, the user picks one before
 * paying; the first is the store, the rest open their url.
 */
public class PopDataVO {

    public boolean firstV;

    public List<OtherItem> i;

    /**
     * A way to pay. url already holds a query, so parameters are appended with "&"; an id of "GP"
     * is the store.
     */
    public static class OtherItem {

        private String id;

        private String name;

        public String iconUrl;

        /**
         * Parameters go on as "&key=value"; a second "?" would not start a new parameter in a
         * query that already has one.
         */
        public String url;

        public String getID() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
