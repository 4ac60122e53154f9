package com.melvovia.douyatang.module.bean;

/**
 * An empty outer class whose nested ListBean holds one imgUrl.
 */
public class TopicListBannerBean {
    public static class ListBean {
        public String imgUrl;
    }
}
