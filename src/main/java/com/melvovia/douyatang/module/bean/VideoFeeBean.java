package com.melvovia.douyatang.module.bean;

/**
 * Holds a single price kept as a string.
 */
public class VideoFeeBean {
    public String price;
}
