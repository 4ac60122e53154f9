package com.melvovia.douyatang.module.bean;

/**
 * Wraps a single orderInfo string and nothing else.
 */
public class OrderBean {
    public String orderInfo;
}
