// Stand-in for the AMap location device: while started it reports, every 2 s, the place given by the system properties amap.province, amap.city, amap.longitude and amap.latitude.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Uses no real positioning source; each report is built from the permission checks and system
 * properties read when it fires.
 */
public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;
    private static final long INTERVAL = 2000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (listener != null) {
                listener.onLocationChanged(currentLocation());
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the option, so the mode, address and timeout settings have no effect and the
     * interval stays fixed at 2 s, whereas the SDK applies them.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation currentLocation() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(ERROR_NO_PERMISSION, "location permission not granted", null, null, 0, 0);
        }
        String city = System.getProperty("amap.city");
        String latitude = System.getProperty("amap.latitude");
        String longitude = System.getProperty("amap.longitude");
        if (city == null || latitude == null || longitude == null) {
            return new AMapLocation(ERROR_NO_FIX, "no location set (amap.city, amap.latitude, amap.longitude)", null, null, 0, 0);
        }
        try {
            return new AMapLocation(0, "success", System.getProperty("amap.province", ""), city,
                    Double.parseDouble(longitude), Double.parseDouble(latitude));
        } catch (NumberFormatException e) {
            return new AMapLocation(ERROR_NO_FIX, "bad location setting: " + e.getMessage(), null, null, 0, 0);
        }
    }
}
