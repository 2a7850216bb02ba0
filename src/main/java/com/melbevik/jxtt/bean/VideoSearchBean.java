/*
 * Holds a response of recode, reinfo and a list of DataBean entries. Each entry is a flat record
 * of counters, ids, state codes, text, a video link, a header image and a list of image strings.
 * The outer and inner classes only store and return values, so nothing is validated, copied or
 * derived. Unset ints read 0, and unset strings and lists read null.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

public class VideoSearchBean {

    private int recode;
    private String reinfo;
    /**
     * Null until setData runs. getData returns this exact list, so edits made through it change
     * the bean.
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
     * Entry type for data. It has module_type where ShipinListBean.DataBean has module_id, and it
     * has no share_url field. Code moving entries between the two must map module_type to
     * module_id itself and has no share link to carry over.
     */
    public static class DataBean {

        /**
         * All count fields are int, so unset counts read 0 and a count above 2147483647 cannot be
         * stored.
         */
        private int fans_num;
        private int share_num;
        /**
         * create_time and add_time are plain strings; nothing here parses them or checks their
         * format.
         */
        private String create_time;
        private int commen_num;
        /**
         * follow_state, agree_state, authentication_state and type are bare int codes. No value is
         * checked, so any int is stored as given.
         */
        private int follow_state;
        private int template_id;
        private String content;
        private int agree_state;
        private int module_type;
        private int type;
        private String header_img;
        private int play_num;
        private int agree_num;
        private int article_id;
        private String video_link;
        private String real_name;
        private String add_time;
        private int authentication_state;
        private int user_id;
        /**
         * Null when unset. setImage keeps the caller's list reference, so later edits to that list
         * show up through getImage.
         */
        private List<String> image;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHeader_img() {
            return header_img;
        }

        public void setHeader_img(String header_img) {
            this.header_img = header_img;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getAuthentication_state() {
            return authentication_state;
        }

        public void setAuthentication_state(int authentication_state) {
            this.authentication_state = authentication_state;
        }

        public String getVideo_link() {
            return video_link;
        }

        public void setVideo_link(String video_link) {
            this.video_link = video_link;
        }

        public int getCommen_num() {
            return commen_num;
        }

        public void setCommen_num(int commen_num) {
            this.commen_num = commen_num;
        }

        public int getAgree_num() {
            return agree_num;
        }

        public void setAgree_num(int agree_num) {
            this.agree_num = agree_num;
        }

        public int getFans_num() {
            return fans_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public int getShare_num() {
            return share_num;
        }

        public void setShare_num(int share_num) {
            this.share_num = share_num;
        }

        public int getFollow_state() {
            return follow_state;
        }

        public void setFollow_state(int follow_state) {
            this.follow_state = follow_state;
        }

        public int getAgree_state() {
            return agree_state;
        }

        public void setAgree_state(int agree_state) {
            this.agree_state = agree_state;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public int getArticle_id() {
            return article_id;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
        }

        public int getModule_type() {
            return module_type;
        }

        public void setModule_type(int module_type) {
            this.module_type = module_type;
        }

        public int getPlay_num() {
            return play_num;
        }

        public void setPlay_num(int play_num) {
            this.play_num = play_num;
        }

        public int getTemplate_id() {
            return template_id;
        }

        public void setTemplate_id(int template_id) {
            this.template_id = template_id;
        }

        /**
         * Returns the stored list, not a copy, so changes made through the result alter this
         * entry.
         */
        public List<String> getImage() {
            return image;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }


    }
}
