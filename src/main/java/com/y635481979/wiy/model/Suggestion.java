package com.y635481979.wiy.model;

/**
 * One suggestion the user sent; state is the text.
 */
public class Suggestion {

    private String state;
    private String createTime;

    public String getState() {
        return state;
    }

    public String getCreateTime() {
        return createTime;
    }
}
