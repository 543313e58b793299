/*
 * Lists four page-turn modes; the settings dialog offers radio buttons for COVER, SLIDE and NONE
 * only.
 */
package com.dranotia.foreader.controller.reader;

public enum PageMode {
    COVER, SLIDE, NONE, SCROLL
}
