/*
 * Holds the first two levels of the industry tree. Each level-1 entry gives only a title, and its
 * children carry the ids.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 一二级行业 (industry/getindustry12): each level-1 industry with its level-2 children.
 */
public class IndustryTwoBean {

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

    public static class DataBean {
        private String title;
        private List<ChildBean> child;

        public String getTitle() {
            return title;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public static class ChildBean {
            /**
             * Named in_id here, where the other industry beans use industry_id.
             */
            private int in_id;
            private String title;

            public int getIn_id() {
                return in_id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
