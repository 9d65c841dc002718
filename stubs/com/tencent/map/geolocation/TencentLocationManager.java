// Stand-in for the Tencent location SDK's manager. The real one needs its native library and a
// location device; this machine has neither, so each request is answered once, on the main thread,
// with the position set by setPosition (error 0), or with error 404 and no location when none is set.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class TencentLocationManager {
    public static final int ERROR_NO_LOCATION = 404;
    private static TencentLocationManager instance;
    private static TencentLocation position;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<TencentLocationListener> listeners = new HashSet<TencentLocationListener>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** The device's position from now on: where it is, with the place names a fix carries. */
    public static void setPosition(final double latitude, final double longitude, final String province,
                                   final String city, final String district) {
        position = new TencentLocation() {
            @Override
            public double getLatitude() {
                return latitude;
            }

            @Override
            public double getLongitude() {
                return longitude;
            }

            @Override
            public String getProvince() {
                return province;
            }

            @Override
            public String getCity() {
                return city;
            }

            @Override
            public String getDistrict() {
                return district;
            }
        };
    }

    /** No position from now on: requests fail. */
    public static void clearPosition() {
        position = null;
    }

    /**
     * The request's interval is ignored: Tencent's manager keeps reporting at that interval until
     * removeUpdates, while this one answers once.
     */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        listeners.add(listener);
        final TencentLocation fix = position;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(fix, fix == null ? ERROR_NO_LOCATION : 0, fix == null ? "no location device" : "ok");
                }
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }
}
