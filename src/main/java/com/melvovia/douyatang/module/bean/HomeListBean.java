/*
 * Holds a list of user entries plus an int lastPageType; each entry has an id, name, photo, int
 * sex, birthday, fee and answer rate.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class HomeListBean {
    public List<HomeDataDtosBean> homeDataDtos;
    public int lastPageType;

    public static class HomeDataDtosBean {
        public String customerId;
        public String nickName;
        public String photo;
        public int sex;
        public String birthday;
        public String videoCollectFees;
        public String answerRate;
    }
}
