/*
 * Holds the users the current user follows, each with a profile and a fan count. It has no
 * follow-state field, unlike FensiListBean.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 我的关注: follow/followlist 的返回 {recode, reinfo, data:[...]}; id 是被关注的用户.
 */
public class GuanzhuListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One followed user; id identifies that user, the one who is followed.
     */
    public static class DataBean {

        private int id;
        private String header_img; //头像
        private String real_name; //昵称
        private String introduce; //简介
        private int fans; //粉丝数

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
    }
}
