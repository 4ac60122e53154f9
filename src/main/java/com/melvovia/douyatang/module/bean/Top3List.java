package com.melvovia.douyatang.module.bean;

/**
 * Holds three RankListBean.ListEntity slots, first to third, and any of them may be null.
 */
public class Top3List {
    public RankListBean.ListEntity firstData;
    public RankListBean.ListEntity secData;
    public RankListBean.ListEntity thirdData;
}
