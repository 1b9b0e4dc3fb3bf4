package com.y635481979.wiy.model;

/**
 * Entry of a module grid: its label and its picture resource.
 */
public class Module {

    private String name;
    private int pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }
}
