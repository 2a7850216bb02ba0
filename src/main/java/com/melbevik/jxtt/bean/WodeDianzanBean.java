/*
 * Read-only holder for the liked-article list: the outer object wraps a list of DataBean rows, and
 * each row puts the like record (agree_id) beside the article's author, text, media and counters.
 * There are getters only, so values come from whatever fills the fields and cannot be changed
 * through this class.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * Answer of comment/myAgree: the articles the user liked.
 */
public class WodeDianzanBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One like and its article.
     */
    public static class DataBean {
        private int agree_id;
        private int type;
        /**
         * A list of image strings kept apart from video_link; it stays null, not empty, when never
         * set, so check before reading its size.
         */
        private List<String> image;
        private String header_img;
        private String real_name;
        private int fans_num;
        private String create_time;
        private String content;
        private int commen_num;
        private int agree_num;
        /**
         * These are int state flags with no constants defined in this class, so compare them with
         * the values the calling code uses rather than treating them as booleans.
         */
        private int agree_state;
        private int article_id;
        private String video_link;
        private int follow_state;
        private int share_num;

        public int getAgree_id() {
            return agree_id;
        }

        public int getType() {
            return type;
        }

        public List<String> getImage() {
            return image;
        }

        public String getHeader_img() {
            return header_img;
        }

        public String getReal_name() {
            return real_name;
        }

        public int getFans_num() {
            return fans_num;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public int getCommen_num() {
            return commen_num;
        }

        public int getAgree_num() {
            return agree_num;
        }

        public int getAgree_state() {
            return agree_state;
        }

        public int getArticle_id() {
            return article_id;
        }

        public String getVideo_link() {
            return video_link;
        }

        public int getFollow_state() {
            return follow_state;
        }

        public int getShare_num() {
            return share_num;
        }
    }
}
