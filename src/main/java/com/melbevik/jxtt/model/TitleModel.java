/*
 * Immutable pair of a title name and its integer type, read through two getters.
 */
package com.melbevik.jxtt.model;

/**
 * 首页标题(数据库 title 表的一行)
 */
public class TitleModel {

    private String name;
    private int type;

    public TitleModel(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
