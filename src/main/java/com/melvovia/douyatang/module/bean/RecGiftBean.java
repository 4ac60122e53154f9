package com.melvovia.douyatang.module.bean;

/**
 * Holds a gift name, an image and a count, with the count kept as a string.
 */
public class RecGiftBean {
    public String giftName;
    public String giftImage;
    public String giftNum;
}
