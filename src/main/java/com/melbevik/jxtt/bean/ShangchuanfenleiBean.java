/*
 * Holds the categories a manual can be uploaded under, with status code, message and rows.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 上传分类 (manual/uploadClassify): the categories a picture manual is uploaded under.
 */
public class ShangchuanfenleiBean {

    private int recode;
    private String reinfo;
    private List<DataBean> data;

    public int getRecode() {
        return recode;
    }

    public String getReinfo() {
        return reinfo;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One category; id is what an upload would send, and name is for display.
     */
    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
