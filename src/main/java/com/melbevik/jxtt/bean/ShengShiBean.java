/*
 * Holds provinces, each with its cities, for picking a place.
 */
package com.melbevik.jxtt.bean;

import java.util.List;

/**
 * 省市列表(协会筛选)
 */
public class ShengShiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Codes are strings, so any leading zeros are kept.
     */
    public static class DataBean {
        private String province_code;
        private String province_name;
        private List<CityBean> city;

        public String getProvince_code() {
            return province_code;
        }

        public String getProvince_name() {
            return province_name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        /**
         * Each city repeats its province's code and name, so a picked city carries its province
         * without a lookup in the parent.
         */
        public static class CityBean {
            private String province_code;
            private String province_name;
            private String city_code;
            private String city_name;

            public String getProvince_code() {
                return province_code;
            }

            public String getProvince_name() {
                return province_name;
            }

            public String getCity_code() {
                return city_code;
            }

            public String getCity_name() {
                return city_name;
            }
        }
    }
}
