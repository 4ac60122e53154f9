/*
 * Holds a list of watch entries, each pairing an int watch count with one customer's ID, nickname,
 * photo, sex and birthday, all kept as strings.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class WatchListBean {
    public List<BeWatchDtoListBean> beWatchDtoList;

    public static class BeWatchDtoListBean {
        public int watchNum;
        public CustomerCommonViewDtoBean customerCommonViewDto;
    }

    public static class CustomerCommonViewDtoBean {
        public String customerId;
        public String nickName;
        public String photo;
        public String sex;
        public String birthday;
    }
}
