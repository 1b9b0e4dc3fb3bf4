package com.y635481979.wiy.model;

/**
 * Article of the branch pages; banner is an image URL or null.
 */
public class DepartmentArticle {

    private int id;
    private String title;
    private String memo;
    private String banner;

    public String getTitle() {
        return title;
    }

    public String getMemo() {
        return memo;
    }

    public String getBanner() {
        return banner;
    }
}
