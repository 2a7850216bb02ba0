// Stand-in for AMap search's RegeocodeAddress: the district of a point and the place found there (none when the Address names none).
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {

    private final String district;
    private final List<PoiItem> pois = new ArrayList<>();

    RegeocodeAddress(Address address) {
        district = address.getSubLocality() != null ? address.getSubLocality() : "";
        String place = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
        if (place != null) {
            pois.add(new PoiItem(place));
        }
    }

    public String getDistrict() {
        return district;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
