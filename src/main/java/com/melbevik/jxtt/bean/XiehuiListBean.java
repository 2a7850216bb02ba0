/*
 * Read-only holder for a list of association rows, each with an id, image, name and intro text as
 * noted on the fields; there are getters and no setters, so values stay as they were filled.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 协会列表
 */
public class XiehuiListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;            //协会的用户id
        private String image;      //协会图片
        private String real_name;  //协会名称
        private String introduce;  //简介

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
}
