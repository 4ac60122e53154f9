/*
 * The top area level: a province's name with its cities, each holding its counties.
 */
package com.melvovia.douyatang.widget.framework.entity;

import java.util.List;

public class Province {
    private String areaName;
    private List<City> cities;

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}
