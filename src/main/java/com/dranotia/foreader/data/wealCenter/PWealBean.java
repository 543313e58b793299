/*
 * Serializable holder for one gift entry, pairing a numeric code and a completion state code with
 * display strings, a gift count and a read time.
 */
package com.dranotia.foreader.data.wealCenter;

import java.io.Serializable;

public class PWealBean implements Serializable {

    private static final long serialVersionUID = 4031808191805869898L;

    /**
     * Zero until set, like every int field here.
     */
    private int code;

    private String detail;

    /**
     * Kept next to completeStateTitle; nothing checks that the code and the title agree, so
     * callers must set both together.
     */
    private int completeStateCode;

    private String completeStateTitle;

    private int giftCount;

    private String title;

    /**
     * The only long field, so values beyond the int range fit here; zero until set.
     */
    private long readTime;

    public int getCode() {
        return code;
    }

    public int getCompleteStateCode() {
        return completeStateCode;
    }

    public String getCompleteStateTitle() {
        return completeStateTitle;
    }

    public String getDetail() {
        return detail;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public long getReadTime() {
        return readTime;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCompleteStateCode(int completeStateCode) {
        this.completeStateCode = completeStateCode;
    }

    public void setCompleteStateTitle(String completeStateTitle) {
        this.completeStateTitle = completeStateTitle;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
