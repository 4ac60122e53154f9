package com.melvovia.douyatang.module.bean;

import java.util.List;

/**
 * Pairs banner entries with topic entries, reusing the nested ListBean types of two other classes.
 */
public class TopicListBean {
    public List<TopicListBannerBean.ListBean> bannerList;
    public List<TopicRecommendBean.ListBean> list;
}
