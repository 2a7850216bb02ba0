/*
 * Unlike the level-2 bean, data here is one object, not a list: a name plus a list of ListBean
 * rows, each with industry_id, title and image. recode and reinfo are kept so callers can check
 * the answer status on the bean itself, and every member is read-only.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 三级行业 (industry/getLevel3): the name of a level-2 industry and its level-3 entries.
 */
public class ZuopinfenleiBean2 {

    /**
     * The status code as an int, read straight from the answer; nothing in this class checks it.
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

    public static class DataBean {
        private String name;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int industry_id;
            private String title;
            private String image;

            public int getIndustry_id() {
                return industry_id;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
