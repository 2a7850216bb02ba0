/*
 * Holds the login answer: status code, message and the logged-in user. RegistBean reuses the same
 * shape for registration.
 */
package com.melbevik.jxtt.bean;

/**
 * Answer of user/userLogin: recode 400 on success, reinfo the message shown, data the logged-in user.
 */
public class LogInBean {
    /**
     * Callers compare this with the success code before reading data; on failure data may be
     * absent.
     */
    private int recode;
    private String reinfo;
    private DataBean data;

    public int getRecode() {
        return recode;
    }

    public String getReinfo() {
        return reinfo;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The logged-in user.
     */
    public static class DataBean {
        /**
         * The user's id, the value that other requests would identify the user by.
         */
        private int id;
        private String username;
        /**
         * The industry the user chose, an id of the same kind as industry_id in the industry
         * beans.
         */
        private int industry_id;
        private String real_name;
        private String mobile;
        private String email;
        /**
         * A URL or path string for the avatar image.
         */
        private String header_img;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public int getIndustry_id() {
            return industry_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getHeader_img() {
            return header_img;
        }
    }
}
