/*
 * Holds the user's storage purchases. Each row keeps its name, time, amount and a read flag that
 * the app can change locally.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * Answer of storage/buyRecord: the user's storage purchases.
 */
public class GoumaijiluBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One purchase.
     */
    public static class DataBean {
        private String goods_name;
        private String create_time;
        private String amount;
        /**
         * The only mutable field; setIs_read changes this object alone, not the server's record.
         */
        private int is_read;

        public String getGoods_name() {
            return goods_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAmount() {
            return amount;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }
    }
}
