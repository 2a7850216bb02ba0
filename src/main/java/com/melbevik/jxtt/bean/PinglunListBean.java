/*
 * Holds an article's comments, each with the author's avatar and name, a time and the text.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 文章的评论列表
 */
public class PinglunListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String header_img;
        private String real_name;
        /**
         * A string as sent by the server; it is shown as given, not parsed.
         */
        private String create_time;
        private String content;

        public String getHeader_img() {
            return header_img;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }
    }
}
