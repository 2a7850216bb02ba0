/*
 * Holds a city's code and name together with its province's code and name.
 */
package com.melbevik.jxtt.bean;

public class ShiBean {

    public String province_code;
    public String province_name;

    public String city_code;
    public String city_name;
}
