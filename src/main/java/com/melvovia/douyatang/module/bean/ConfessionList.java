/*
 * A total count with a list of entries, each pairing a customer view with a loveNum count.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class ConfessionList {
    public int total;
    public List<BeLoveDtoListBean> beLoveDtoList;

    public static class BeLoveDtoListBean {
        /**
         * Typed as the nested subclass below, which adds nothing to WatchListBean's version.
         */
        public CustomerCommonViewDtoBean customerCommonViewDto;
        public int loveNum;
    }

    /**
     * The same card as a guardian's.
     */
    public static class CustomerCommonViewDtoBean extends WatchListBean.CustomerCommonViewDtoBean {
    }
}
