package com.melbevik.jxtt.utils;

/**
 * 接口地址和客服电话
 */
public class Contact {

    //服务器地址，以"/"结尾；系统属性 jxtt.server 可改指别处
    public static String addressurl = System.getProperty("jxtt.server", "http://127.0.0.1:8765/");

    //客服电话
    public static String tel = "400-800-8000";
}
