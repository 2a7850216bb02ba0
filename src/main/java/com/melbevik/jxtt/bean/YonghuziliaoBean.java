package com.melbevik.jxtt.bean;

/**
 * Answer of my/userinfo: the profile shown on the edit screen.
 */
public class YonghuziliaoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The profile.
     */
    public static class DataBean {
        private String header_img;
        private String introduce;
        private String real_name;

        public String getHeader_img() {
            return header_img;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getReal_name() {
            return real_name;
        }
    }
}
