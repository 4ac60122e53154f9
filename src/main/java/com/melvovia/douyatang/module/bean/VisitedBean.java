package com.melvovia.douyatang.module.bean;

import java.util.List;

/**
 * Holds a list of DataBean entries, each with an int id, customer fields and a date string, plus
 * an int lastPageType.
 */
public class VisitedBean {
    public int lastPageType;
    public List<DataBean> list;

    public static class DataBean {
        public int id;
        public String customerId;
        public String nickName;
        public String photo;
        public String sex;
        public String birthday;
        public String date;
    }
}
