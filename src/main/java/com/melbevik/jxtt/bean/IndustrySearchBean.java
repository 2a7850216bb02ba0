/*
 * Holds the search results grouped by level-2 industry. Each group's list holds the matching
 * level-3 entries, which IndustrySearchSanjiAdapter draws one per cell.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 行业搜索 (industry/searchIndustry): the level-2 industries whose level-3 entries match a keyword.
 */
public class IndustrySearchBean {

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
     * One level-2 group, given by name with no id of its own.
     */
    public static class DataBean {
        private String name;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One level-3 entry, the unit that is picked from a search.
         */
        public static class ListBean {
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
