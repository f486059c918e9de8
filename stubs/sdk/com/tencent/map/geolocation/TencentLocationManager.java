package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Tencent's location SDK, which needs the device and Tencent's service. After a
 * request it reports, on the main thread, the place that the Java system property PLACE gives
 * ("province,city,district,street", e.g. "广东省,深圳市,南山区,粤海街道") with error 0, or error 404
 * and no location when none is set, once a second until the listener is removed.
 */
public class TencentLocationManager {
    public static final String PLACE = "tencent.location.place";
    private static final long INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> pending = new HashMap<>();

    public static TencentLocationManager getInstance(Context context) {
        // Each call makes a new manager with its own listener map, unlike the SDK, which hands out
        // one shared instance; removeUpdates only reaches listeners added on the same manager.
        return new TencentLocationManager();
    }

    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                // Updates go on every INTERVAL ms until the listener is removed.
                handler.postDelayed(this, INTERVAL);
                String place = System.getProperty(PLACE, "");
                if (place.isEmpty()) {
                    listener.onLocationChanged(null, 404, "no place is set");
                    return;
                }
                final String[] part = (place + ",,,").split(",", -1);
                listener.onLocationChanged(new TencentLocation() {
                    public String getProvince() {
                        return part[0];
                    }

                    public String getCity() {
                        return part[1];
                    }

                    public String getDistrict() {
                        return part[2];
                    }

                    public String getStreet() {
                        return part[3];
                    }
                }, TencentLocation.ERROR_OK, "OK");
            }
        };
        pending.put(listener, report);
        handler.post(report);
        // Always 0 here, the SDK's success code; the SDK returns nonzero codes when registration
        // fails.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable report = pending.remove(listener);
        if (report != null) {
            handler.removeCallbacks(report);
        }
    }
}
