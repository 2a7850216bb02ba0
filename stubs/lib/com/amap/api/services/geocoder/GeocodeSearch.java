// Stand-in for AMap search's GeocodeSearch: names a point through Android's Geocoder and answers on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "amap";
    private static final int OK = 0;

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main thread, and only when an address is found. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Address> found;
                try {
                    found = new Geocoder(context).getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
                } catch (IOException e) {
                    Log.w("GeocodeSearch", "no address: " + e);
                    return;
                }
                if (found != null && !found.isEmpty() && listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(found.get(0))), OK);
                }
            }
        });
    }
}
