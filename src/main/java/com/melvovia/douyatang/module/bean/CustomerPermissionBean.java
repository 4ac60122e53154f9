/*
 * Holds the boolean ableToStick and the int plateType, with no logic.
 */
package com.melvovia.douyatang.module.bean;

public class CustomerPermissionBean {
    public boolean ableToStick;
    public int plateType;
}
