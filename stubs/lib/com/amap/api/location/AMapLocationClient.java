// Stand-in for AMap location's AMapLocationClient: hands on to Android's LocationManager (last known fix, then updates from every enabled provider).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {

    /**
     * These error codes belong to this stub. AMap's own client reports a missing location
     * permission as code 12.
     */
    private static final int NO_PROVIDER = 1;
    private static final int NO_PERMISSION = 2;

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Each fix keeps the WGS-84 coordinates that Android's providers give. AMap's own
            // client gives GCJ-02 coordinates inside mainland China.
            report(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Reports, on the main thread, the newest last known fix and then each update, until stopLocation. */
    public void startLocation() {
        started = true;
        AMapLocation first;
        try {
            List<String> providers = manager.getProviders(true);
            Location last = null;
            for (String provider : providers) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
                manager.requestLocationUpdates(provider, 2000, 0, updates, Looper.getMainLooper());
            }
            first = providers.isEmpty() ? new AMapLocation(NO_PROVIDER, "no location provider is enabled")
                    : last == null ? null : new AMapLocation(last);
        } catch (SecurityException e) {
            first = new AMapLocation(NO_PERMISSION, "no location permission: " + e.getMessage());
        }
        if (first != null) {
            final AMapLocation location = first;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    report(location);
                }
            });
        }
    }

    public void stopLocation() {
        started = false;
        manager.removeUpdates(updates);
    }

    private void report(AMapLocation location) {
        if (started && listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
