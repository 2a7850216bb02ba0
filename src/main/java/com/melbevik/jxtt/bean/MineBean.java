/*
 * Holds the Mine tab's data, nested as data, then list, then the user and four counts.
 */
package com.melbevik.jxtt.bean;

/**
 * Answer of my/myinfo: the user and the counts shown on the Mine tab.
 */
public class MineBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one ListBean (not a list).
     */
    public static class DataBean {
        /**
         * A single object despite its name; getList returns one ListBean.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        /**
         * The user, with the numbers of articles, follows, fans and likes received.
         */
        public static class ListBean {
            /**
             * The user's own profile; the counts sit beside it, not inside it.
             */
            private UserinfoBean userinfo;
            /**
             * The ints default to 0 when the answer leaves them out, so a missing count shows as
             * 0.
             */
            private int news;
            private int follow;
            private int fans;
            private int agree;

            public UserinfoBean getUserinfo() {
                return userinfo;
            }

            public int getNews() {
                return news;
            }

            public int getFollow() {
                return follow;
            }

            public int getFans() {
                return fans;
            }

            public int getAgree() {
                return agree;
            }

            /**
             * The user.
             */
            public static class UserinfoBean {
                /**
                 * The same user fields as LogInBean.DataBean, without mobile and email.
                 */
                private int id;
                private String username;
                private int industry_id;
                private String real_name;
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

                public String getHeader_img() {
                    return header_img;
                }
            }
        }
    }
}
