/*
 * A mutable channel entry for the channel manager, with setters for every field.
 */
package com.melbevik.jxtt.bean;

/**
 * 频道管理里的一个频道: index/getNavigationBar 的一项, 由 MainTiaojianActivity 复制过来给 ChannelAdapter.
 */
public class NavigationBean {

    private int id;
    private String name;
    private int sort;
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sort and state can be written but have no getters, so nothing shown reads them back.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }
}
