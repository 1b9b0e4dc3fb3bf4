package com.y635481979.wiy.model;

/**
 * Reply of the image upload: the address of the stored file.
 */
public class EntityImgUrl {

    private String url;

    public String getUrl() {
        return url;
    }
}
