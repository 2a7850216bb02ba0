/*
 * Keeps only each row's title; the row's id has no field here, so callers cannot read it from this
 * class.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 二级行业: industry/getLevel2 的返回 {recode, reinfo, data:[{industry_id, title}]}.
 */
public class ZuopinfenleiBean1 {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
