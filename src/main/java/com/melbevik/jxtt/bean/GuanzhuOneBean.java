/*
 * Holds the recommended users to follow, nested one level deeper than the other lists: data, then
 * commend, then the rows.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 推荐关注: index/getCommend 的返回 {recode, reinfo, data:{commend:[...]}}.
 */
public class GuanzhuOneBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CommendBean> commend;

        public List<CommendBean> getCommend() {
            return commend;
        }

        public static class CommendBean {

            /**
             * Named user_id here, where the follow and fan lists name the same kind of value id.
             */
            private int user_id;
            private String header_img; //头像
            private String real_name; //昵称

            public int getUser_id() {
                return user_id;
            }

            public String getHeader_img() {
                return header_img;
            }

            public String getReal_name() {
                return real_name;
            }
        }
    }
}
