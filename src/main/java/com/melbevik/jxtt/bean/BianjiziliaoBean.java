/*
 * Holds the answer to a profile edit through getters only. DataBean stays null unless the answer
 * carries data, so callers of getData must handle null.
 */
package com.melbevik.jxtt.bean;

/**
 * Answer of my/editUserinfo: the saved name and avatar URL.
 */
public class BianjiziliaoBean {
    /**
     * Status code and message of the answer; the saved name and avatar are in data.
     */
    private int recode;
    private String reinfo;
    private DataBean data;

    public int getRecode() {
        return recode;
    }

    public String getReinfo() {
        return reinfo;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The saved profile.
     */
    public static class DataBean {
        private String real_name;
        private String header_img;

        public String getReal_name() {
            return real_name;
        }

        public String getHeader_img() {
            return header_img;
        }
    }
}
