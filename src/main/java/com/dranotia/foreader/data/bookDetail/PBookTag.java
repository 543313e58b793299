/*
 * Read-only; the title text is its only field and comes from the parsed answer.
 */
package com.dranotia.foreader.data.bookDetail;

/**
 * A tag shown on the book detail screen.
 */
public class PBookTag {

    private String title;

    public String getTitle() {
        return title;
    }
}
