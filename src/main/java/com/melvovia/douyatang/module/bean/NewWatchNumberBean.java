package com.melvovia.douyatang.module.bean;

/**
 * Holds one int count named watchNumber, which is 0 until set.
 */
public class NewWatchNumberBean {
    public int watchNumber;
}
