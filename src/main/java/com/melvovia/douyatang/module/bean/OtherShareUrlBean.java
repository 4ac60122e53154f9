package com.melvovia.douyatang.module.bean;

/**
 * Holds a single url string and nothing else.
 */
public class OtherShareUrlBean {
    public String url;
}
