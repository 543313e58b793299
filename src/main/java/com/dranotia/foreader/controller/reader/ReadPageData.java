/*
 * Holds one page's text lines, its title and title line count, and its position.
 */
package com.dranotia.foreader.controller.reader;

import java.util.List;

public class ReadPageData {
    int titleLines;
    List<String> lines;
    int position = 0;
    String title = "";
}
