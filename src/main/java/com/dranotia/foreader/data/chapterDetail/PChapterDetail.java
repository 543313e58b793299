/*
 * Read-only chapter text answer; when encrypted is true, content must be decrypted before use, and
 * stringId links it to its PChaptersBean.
 */
package com.dranotia.foreader.data.chapterDetail;

/**
 * A chapter's text; encrypted text is decrypted before it is stored.
 */
public class PChapterDetail {

    private String stringId;

    private String content;

    private boolean encrypted;

    public String getStringId() {
        return stringId;
    }

    public String getContent() {
        return content;
    }

    public boolean isEncrypted() {
        return encrypted;
    }
}
