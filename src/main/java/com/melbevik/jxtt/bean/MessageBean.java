/*
 * Holds the user's messages in two lists, recent and older. Both lists use the same row fields and
 * a read flag that can be changed locally.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 我的消息: notify/messageList 的返回 {recode, reinfo, data:{new_message:[...], two_week_ago_message:[...]}},
 * 两周内的消息和两周前的消息.
 */
public class MessageBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The two lists are separate fields, so a screen that shows both must read each one and
         * handle either being null.
         */
        private List<NewMessageBean> new_message;
        private List<TwoWeekAgoMessageBean> two_week_ago_message;

        public List<NewMessageBean> getNew_message() {
            return new_message;
        }

        public List<TwoWeekAgoMessageBean> getTwo_week_ago_message() {
            return two_week_ago_message;
        }

        /**
         * One message row; type and is_read are ints, with the meanings given beside them.
         */
        public static class NewMessageBean {

            private int id;
            private int type; //1=充值 其他=服务通知
            private String title;
            private String content;
            private String create_time;
            private int is_read; //1=已读

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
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
             * Changes only this object; marking a message read on the server is a separate
             * request.
             */
            public void setIs_read(int is_read) {
                this.is_read = is_read;
            }
        }

        /** A message of two_week_ago_message: the same fields as a new one. */
        public static class TwoWeekAgoMessageBean extends NewMessageBean {
        }
    }
}
