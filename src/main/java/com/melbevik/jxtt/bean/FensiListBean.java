/*
 * Holds the list of users following the current user. Each row carries that user's profile, fan
 * count and whether the current user follows them back.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 我的粉丝: follow/fansList 的返回 {recode, reinfo, data:[...]}; id 是粉丝的用户.
 */
public class FensiListBean {

    /**
     * Null when the answer has no data array; an empty array gives an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One follower, with the same fields as a GuanzhuListBean row plus state.
     */
    public static class DataBean {

        private int id;
        private String header_img; //头像
        private String real_name; //昵称
        private String introduce; //简介
        private int fans; //粉丝数
        private int state; //是否关注 0=未关注 1=已关注

        public int getId() {
            return id;
        }

        public String getHeader_img() {
            return header_img;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getFans() {
            return fans;
        }

        public int getState() {
            return state;
        }
    }
}
