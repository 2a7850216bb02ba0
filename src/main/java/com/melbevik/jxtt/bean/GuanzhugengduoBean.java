/*
 * Holds a response made of a status code, a message and a list of DataBean entries, each with an
 * id, a count, names, an image string, an introduction and three int state flags. Every getter and
 * setter stores or returns its field unchanged, with no checks.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

public class GuanzhugengduoBean {

    private int recode;
    private String reinfo;
    /**
     * Null until setData is called.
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

    /**
     * One entry of the list; its ints read 0 and its Strings read null until set.
     */
    public static class DataBean {

        private int fans_num; // 粉丝数
        private int id;
        private String header_img; //头像
        private String real_name; //昵称
        private String company_name; //公司名称
        private String introduce; //简介
        private int state; //是否关注 0=未关注 1=已关注
        /**
         * Like state, these two ints default to 0, which their getter docs list as the
         * not-verified value, so an entry whose states were never set reads as not verified.
         */
        private int company_state;
        private int personal_state;

        public int getFans_num() {
            return fans_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getHeader_img() {
            return header_img;
        }

        public void setHeader_img(String header_img) {
            this.header_img = header_img;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * 个人认证状态 0=未认证 2=通过
         */

        public int getPersonal_state() {
            return personal_state;
        }

        public void setPersonal_state(int personal_state) {
            this.personal_state = personal_state;
        }

        /**
         * 企业认证状态 0=未认证 2=通过
         */

        public int getCompany_state() {
            return company_state;
        }

        public void setCompany_state(int company_state) {
            this.company_state = company_state;
        }
    }
}
