/*
 * A city's area name with its counties, the level between Province and County.
 */
package com.melvovia.douyatang.widget.framework.entity;

import java.util.List;

public class City {
    private String areaName;
    private List<County> counties;

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}
