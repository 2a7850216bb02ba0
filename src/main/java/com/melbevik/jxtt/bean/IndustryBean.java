/*
 * Holds the first-level industries, nested as data, then list, then rows. Each row carries an id
 * and a title.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * Answer of industry/getLevel: the first-level industries.
 */
public class IndustryBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds the industry list.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One industry.
         */
        public static class ListBean {
            /**
             * The key for this industry; the title is only for display.
             */
            private int industry_id;
            private String title;

            public int getIndustry_id() {
                return industry_id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
