/*
 * Carries the fields of one statistics event as strings. PEventManger fills it and converts it
 * with hutool's beanToMap, so the snake_case property names become the posted keys and any field
 * left null is dropped.
 */
package com.dranotia.foreader.network.module;

import java.io.Serializable;

public class PEventRequest implements Serializable {
    private static final long serialVersionUID = -1643871161686960183L;

    /**
     * Advertising ID from Google Play services; PEventManger always sets id_type to advertisingid
     * alongside it.
     */
    private String rdid;

    private String id_type;

    /**
     * Set only for in_app_purchase events: value is the string passed to reportPurchase, and
     * currency_code is USD there.
     */
    private String value;
    private String currency_code;

    /**
     * The string 1 when limit-ad-tracking is enabled, otherwise 0.
     */
    private String lat;

    private String app_event_type;

    /**
     * Seconds since the epoch in decimal, not milliseconds.
     */
    private String timestamp;

    private String os_version;

    /**
     * Android plus a space and the release, e.g. Android 13, while os_version holds the release
     * alone.
     */
    private String os_and_version;

    private String device;

    /**
     * Build/ followed by Build.ID.
     */
    private String build;

    private String app_version;

    /**
     * Filled with the same version name as app_version.
     */
    private String sdk_version;

    private String locale;


    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getApp_event_type() {
        return app_event_type;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getBuild() {
        return build;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getDevice() {
        return device;
    }

    public String getId_type() {
        return id_type;
    }

    public String getLat() {
        return lat;
    }

    public String getLocale() {
        return locale;
    }

    public String getOs_and_version() {
        return os_and_version;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getRdid() {
        return rdid;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getValue() {
        return value;
    }

    public void setApp_event_type(String app_event_type) {
        this.app_event_type = app_event_type;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setOs_and_version(String os_and_version) {
        this.os_and_version = os_and_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setRdid(String rdid) {
        this.rdid = rdid;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
