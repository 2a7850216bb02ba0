/*
 * Holds the navigation-bar answer as read-only data: the outer object wraps one DataBean, which
 * carries two channel lists whose items share one shape. Only getters exist, so nothing in these
 * classes fills or changes the values; a list that is never set stays null, not empty.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 首页导航条(index/getNavigationBar)：navigationbar1 是用户的频道，navigationbar2 是其余频道
 */
public class TitleBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Neither list has an initializer, so each one stays null until something assigns it, and
         * callers should check before iterating.
         */
        private List<Navigationbar1Bean> navigationbar1;
        private List<Navigationbar2Bean> navigationbar2;

        public List<Navigationbar1Bean> getNavigationbar1() {
            return navigationbar1;
        }

        public List<Navigationbar2Bean> getNavigationbar2() {
            return navigationbar2;
        }

        /**
         * Also the whole shape of Navigationbar2Bean, which inherits these four fields and their
         * getters without adding any.
         */
        public static class Navigationbar1Bean {

            private int id;
            private String name;
            private int sort;
            private int state;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getSort() {
                return sort;
            }

            public int getState() {
                return state;
            }
        }

        /** A channel of navigationbar2: the same fields as one of navigationbar1. */
        public static class Navigationbar2Bean extends Navigationbar1Bean {
        }
    }
}
