package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * Answer of user/authenticationIndustry: the industries a certification can be applied for.
 */
public class RenzhenghangyeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One industry.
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
