package com.melbevik.jxtt.bean;

/**
 * Answer of my/userStore: type is the storage bought (0 none).
 */
public class CunchuBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The user's storage.
     */
    public static class DataBean {
        private int type;

        public int getType() {
            return type;
        }
    }
}
