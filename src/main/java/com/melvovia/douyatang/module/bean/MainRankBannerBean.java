/*
 * An empty outer class with two nested types: a ranking type with a list of entries, each holding
 * only a headUrl.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class MainRankBannerBean {
    public static class RankingBannerListBean {
        public int rankingType;
        public List<RankingListBean> rankingList;
    }

    public static class RankingListBean {
        public String headUrl;
    }
}
