package com.melbevik.jxtt.bean;

/**
 * Answer of user/userRegister: data is the new user.
 */
public class RegistBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The registered user.
     */
    public static class DataBean {
        private int id;
        private String username;
        private int industry_id;
        private String real_name;
        private String mobile;
        private String email;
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
