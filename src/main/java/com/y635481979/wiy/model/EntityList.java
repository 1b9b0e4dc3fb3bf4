package com.y635481979.wiy.model;

import zuo.biao.library.model.EntityBase;

/**
 * Reply whose data is a JSON array; callers turn it into their item list with Gson.
 */
public class EntityList extends EntityBase {

    private Object data;

    public Object getData() {
        return data;
    }
}
