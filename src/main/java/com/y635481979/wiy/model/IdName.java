package com.y635481979.wiy.model;

/**
 * Organisation or user type to pick from.
 */
public class IdName {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
