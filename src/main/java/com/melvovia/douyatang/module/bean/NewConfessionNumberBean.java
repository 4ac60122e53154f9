package com.melvovia.douyatang.module.bean;

/**
 * Holds one int count named newLoveNumber, which is 0 until set.
 */
public class NewConfessionNumberBean {
    public int newLoveNumber;
}
