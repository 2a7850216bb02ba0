// Stand-in for AMap location's AMapLocation: an Android Location with an error code (0 for a good fix) and its message.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;

    public AMapLocation(Location location) {
        super(location);
        errorCode = 0;
        errorInfo = "success";
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
