/*
 * Gson target for an article detail reply: the EntityBase status fields plus a data object
 * carrying title, creation time and content, each read through a getter.
 */
package com.y635481979.wiy.model;

import zuo.biao.library.model.EntityBase;

/**
 * Reply of app/article/detail/{id}.
 */
public class ArticleDetailModel extends EntityBase {

    private ArticleDetail data;

    public ArticleDetail getData() {
        return data;
    }

    /**
     * Content is HTML.
     */
    public static class ArticleDetail {

        private String title;
        private String createTime;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }
}
