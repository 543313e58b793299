/*
 * Two public fields with no methods, set directly by the sender and read by the view.
 */
package com.dranotia.foreader.data.support;

/**
 * A download status line for the shelf editor's tip view, and whether the download is done.
 */
public class IDownloadMsg {
    public String message;
    public boolean isComplete;
}
