package com.melbevik.jxtt.bean;

/**
 * Answer of user/authenticationStatus: company_state 1 certified, 0 not applied.
 */
public class RenzhengchaxunBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The certification state.
     */
    public static class DataBean {
        private int company_state;

        public int getCompany_state() {
            return company_state;
        }
    }
}
