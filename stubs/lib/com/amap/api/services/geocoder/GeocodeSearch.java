// Stand-in for AMap search's GeocodeSearch: names a point through Android's Geocoder and answers on the main thread, failures too.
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
    private static final int ERROR = 1;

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

    /** Answers later on the main thread: the address found, or no result and an error code when none is found. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Address> found = null;
                try {
                    found = new Geocoder(context).getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
                } catch (IOException e) {
                    Log.w("GeocodeSearch", "no address: " + e);
                }
                if (listener != null) {
                    boolean none = found == null || found.isEmpty();
                    listener.onRegeocodeSearched(none ? null : new RegeocodeResult(new RegeocodeAddress(found.get(0))), none ? ERROR : OK);
                }
            }
        });
    }
}
