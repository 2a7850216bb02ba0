/*
 * Read-only holder for a list of related items, each with an article id, a type int, one image
 * string and content text; it has getters only.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 资讯详情的相关推荐
 */
public class XiangguantuijianBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int article_id;
        private int type;        // 1 文章 3 H5
        /**
         * A single image string per item, not a list.
         */
        private String image;
        private String content;

        public int getArticle_id() {
            return article_id;
        }

        public int getType() {
            return type;
        }

        public String getImage() {
            return image;
        }

        public String getContent() {
            return content;
        }
    }
}
