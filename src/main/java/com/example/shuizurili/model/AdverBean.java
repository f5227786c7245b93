/*
 * Plain mutable holder with a getter and setter per field; nothing checks the values, so either
 * may be null until set.
 */
package com.example.shuizurili.model;

/**
 * The app's own launch advert: its type ("image") and the address of what it shows.
 */
public class AdverBean {
    private String advertType;
    private String advertUrl;

    public String getAdvertType() {
        return advertType;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }
}
