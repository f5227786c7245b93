/*
 * Read-only row that Gson fills by reflection, so it needs no setters; a field missing from the
 * JSON stays null. Being Serializable, a row can travel in an Intent extra.
 */
package com.example.shuizurili.model;

import java.io.Serializable;

/**
 * One row of the news server's list; the field names are the JSON names of its rows.
 */
public class NewsBean implements Serializable {
    private String title;
    private String content;
    private String briefIntroduction;
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
