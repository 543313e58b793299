/*
 * Read-only tab entry; type is a server code for the chart, not interpreted here.
 */
package com.dranotia.foreader.data.chartRank;

/**
 * A ranking chart tab.
 */
public class PChartBean {

    private String title;

    private int type;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
