/*
 * Holds only a certification flag, which is false until set.
 */
package com.melvovia.douyatang.module.bean;

public class CustomerInfoBean {
    public boolean certification;
}
