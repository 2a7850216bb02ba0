/*
 * Holds the home carousel slides, each with an image and a link.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 首页轮播图
 */
public class LunbotuBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String image; //图片地址
        private String link;  //点击后打开的网页

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }
}
