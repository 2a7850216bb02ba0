package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * Answer of user/queryUsername: the account names that match what was typed.
 */
public class ZhanghaorenlingBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One account name.
     */
    public static class DataBean {
        private String user_name;

        public String getUser_name() {
            return user_name;
        }
    }
}
