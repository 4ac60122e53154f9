/*
 * Holds a list of users with id, name, head URL, age and city as strings; its nested type differs
 * from HomeListBean's type of the same name.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class RandomListBean {
    public List<HomeDataDtosBean> homeDataDtos;

    public static class HomeDataDtosBean {
        public String customerId;
        public String nickName;
        public String headUrl;
        public String age;
        public String currentCity;
    }
}
