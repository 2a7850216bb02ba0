/*
 * Holds one channel's id, name, type, url and icon, set once through the constructor; the class
 * has no accessors.
 */
package com.melbevik.jxtt.model;

/**
 * 频道
 */
public class Channel {

    private String id;
    private String name;
    private int type;
    private String url;
    private String icon;

    public Channel(String id, String name, int type, String url, String icon) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.url = url;
        this.icon = icon;
    }
}
