package com.y635481979.wiy.model;

/**
 * One message of a talk: userType 1 is the user, 2 the administrator; state is the text.
 */
public class ChatRecord {

    private int userType;
    private String state;
    private String createTime;

    public int getUserType() {
        return userType;
    }

    public String getState() {
        return state;
    }

    public String getCreateTime() {
        return createTime;
    }
}
