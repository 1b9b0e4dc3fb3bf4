/*
 * Gson target for the introduction reply; the text is reached through getData().getDescribe().
 */
package com.y635481979.wiy.model;

import zuo.biao.library.model.EntityBase;

/**
 * Reply of app/epart/getIntroduceInfo.
 */
public class EntityIntroduce extends EntityBase {

    private Introduce data;

    public Introduce getData() {
        return data;
    }

    public static class Introduce {

        /**
         * The branch introduction as HTML.
         */
        private String describe;

        public String getDescribe() {
            return describe;
        }
    }
}
