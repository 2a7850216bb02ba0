// Stand-in for AMap search's PoiItem: a named place near a point; its text is its name.
package com.amap.api.services.core;

public class PoiItem {

    private final String title;

    public PoiItem(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
