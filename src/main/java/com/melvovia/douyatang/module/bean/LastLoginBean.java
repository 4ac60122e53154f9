package com.melvovia.douyatang.module.bean;

/**
 * Holds only an int loginType, which is 0 until set.
 */
public class LastLoginBean {
    public int loginType;
}
