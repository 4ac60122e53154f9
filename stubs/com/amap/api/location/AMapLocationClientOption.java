// Stand-in for the AMap location SDK options.
package com.amap.api.location;

public class AMapLocationClientOption {
    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setHttpTimeOut(long millis) {
    }

    public enum AMapLocationMode {
        Battery_Saving
    }
}
