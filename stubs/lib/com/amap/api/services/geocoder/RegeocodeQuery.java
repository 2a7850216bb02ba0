// Stand-in for AMap search's RegeocodeQuery: the point to name (Android's Geocoder takes no radius or coordinate type).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
