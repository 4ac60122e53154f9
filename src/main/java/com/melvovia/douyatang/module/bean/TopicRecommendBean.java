package com.melvovia.douyatang.module.bean;

import java.util.List;

/**
 * Holds a list of topics, each with an int topicId, title, slogan, and image and label URLs.
 */
public class TopicRecommendBean {
    public List<ListBean> list;

    public static class ListBean {
        public int topicId;
        public String title;
        public String slogan;
        public String imgUrl;
        public String labelUrl;
    }
}
