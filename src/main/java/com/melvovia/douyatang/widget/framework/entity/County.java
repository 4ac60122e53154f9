/*
 * The lowest area level, holding only its area name.
 */
package com.melvovia.douyatang.widget.framework.entity;

public class County {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
