package com.melvovia.douyatang.module.bean;

/**
 * Holds one int count, newsNumber, which is 0 until set.
 */
public class DynamicNewsNumberBean {
    public int newsNumber;
}
