/*
 * Holds a response of recode, reinfo and a list of DataBean entries, each with four int counters.
 * Values pass through setters and getters unchanged. Nothing ties a month counter to its total, so
 * a month value larger than the total is stored as given.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 作品管理数据概况
 */

public class ZuopinguanliShujuBean {

    private int recode;
    private String reinfo;
    /**
     * A list even though each element already holds all four counters. getData returns the stored
     * list, or null if setData was never called.
     */
    private List<DataBean> data;

    public int getRecode() {
        return recode;
    }

    public void setRecode(int recode) {
        this.recode = recode;
    }

    public String getReinfo() {
        return reinfo;
    }

    public void setReinfo(String reinfo) {
        this.reinfo = reinfo;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Each counter is an int defaulting to 0, so an unset counter and a real count of zero
         * read the same.
         */
        private int total_read_nums;
        private int month_read_nums;
        private int total_fans_nums;
        private int month_fans_nums;

        public int getTotal_read_nums() {
            return total_read_nums;
        }

        public void setTotal_read_nums(int total_read_nums) {
            this.total_read_nums = total_read_nums;
        }

        public int getMonth_read_nums() {
            return month_read_nums;
        }

        public void setMonth_read_nums(int month_read_nums) {
            this.month_read_nums = month_read_nums;
        }

        public int getTotal_fans_nums() {
            return total_fans_nums;
        }

        public void setTotal_fans_nums(int total_fans_nums) {
            this.total_fans_nums = total_fans_nums;
        }

        public int getMonth_fans_nums() {
            return month_fans_nums;
        }

        public void setMonth_fans_nums(int month_fans_nums) {
            this.month_fans_nums = month_fans_nums;
        }
    }

}
