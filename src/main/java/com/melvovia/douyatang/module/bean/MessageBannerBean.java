package com.melvovia.douyatang.module.bean;

/**
 * An empty outer class whose nested BannerItemsBean holds one imageUrl.
 */
public class MessageBannerBean {
    public static class BannerItemsBean {
        public String imageUrl;
    }
}
