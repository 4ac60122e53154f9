package com.melvovia.douyatang.module.bean;

/**
 * Holds a topic's title, image and three int counters.
 */
public class TopicDetailBean {
    public String title;
    public String imgUrl;
    public int dynamicCount;
    public int joinCount;
    public int pageViewCount;
}
