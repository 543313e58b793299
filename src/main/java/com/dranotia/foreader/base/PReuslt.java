/*
 * A generic response envelope with read-only accessors; data is protected, so subclasses can reach
 * the payload directly.
 */
package com.dranotia.foreader.base;

/**
 * Every answer of the book server: {code, msg, data}. code 0 is success; msg explains a failure.
 */
public class PReuslt<T> {

    private int code;

    private String msg;

    protected T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
