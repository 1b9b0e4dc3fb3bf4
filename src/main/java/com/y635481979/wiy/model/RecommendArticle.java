package com.y635481979.wiy.model;

/**
 * Article in a banner or a list; banner is an image URL or null.
 */
public class RecommendArticle {

    private int articleId;
    private String title;
    private String memo;
    private String banner;

    public int getArticleId() {
        return articleId;
    }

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
