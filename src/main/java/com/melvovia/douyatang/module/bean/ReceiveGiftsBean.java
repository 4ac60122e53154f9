package com.melvovia.douyatang.module.bean;

/**
 * Holds an image URL and a count kept as a string.
 */
public class ReceiveGiftsBean {
    public String imgUrl;
    public String num;
}
