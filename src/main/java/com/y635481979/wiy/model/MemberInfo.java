package com.y635481979.wiy.model;

/**
 * Member of the branch; photo is an image URL or null.
 */
public class MemberInfo {

    private String photo;
    private String name;
    private String phone;
    private String workUnit;

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getWorkUnit() {
        return workUnit;
    }
}
