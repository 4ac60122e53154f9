/*
 * Holds a list of NewsBean entries, each tying an int newsId to a dynamicId, text, a date string
 * and a TrendCustomerInfoBean.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class DynamicNewsListBean {
    public List<NewsBean> list;

    public static class NewsBean {
        public int newsId;
        public int dynamicId;
        public String content;
        public String createdDate;
        public TrendCustomerInfoBean customerInfo;
    }
}
