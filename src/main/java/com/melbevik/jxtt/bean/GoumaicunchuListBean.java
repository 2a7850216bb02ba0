/*
 * Holds the storage goods offered for sale, each with an id, a name and a price.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * Answer of storage/goodsList: the storage goods on sale.
 */
public class GoumaicunchuListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One storage good.
     */
    public static class DataBean {
        private int id;
        private String goods_name;
        /**
         * Kept as the string sent by the server, not parsed as a number.
         */
        private String price;

        public int getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }
    }
}
