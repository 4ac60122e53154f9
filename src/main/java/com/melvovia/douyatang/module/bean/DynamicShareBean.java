package com.melvovia.douyatang.module.bean;

/**
 * Holds a single url string and nothing else.
 */
public class DynamicShareBean {
    public String url;
}
