/*
 * Carries one mustCityQueryStatus int, fixed by the constructor.
 */
package com.melvovia.douyatang.ui.trend.module;

public class TrendCityEvent {
    public int mustCityQueryStatus;

    public TrendCityEvent(int mustCityQueryStatus) {
        this.mustCityQueryStatus = mustCityQueryStatus;
    }
}
