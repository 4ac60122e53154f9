package com.melvovia.douyatang.module.bean;

/**
 * Holds one int count, newVisitCount, which is 0 until set.
 */
public class VisitCountBean {
    public int newVisitCount;
}
