/*
 * MessageFragment parses each notice page into this class with JsonUtil.json2Bean and hands
 * getData() to its adapter, which replaces the list on page 1 and appends later pages.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 系统通知: notify/noticeList 的返回 {recode, reinfo, data:[...]}, 按 page 分页.
 */
public class TongzhiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private String content;
        private String create_time;
        private int is_read; //1=已读

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getIs_read() {
            return is_read;
        }

        /**
         * The only setter here: MessageFragment sets 1 once notify/updateNotifyState succeeds and
         * then redraws the row, so the row shows as read without a refetch.
         */
        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }
    }
}
