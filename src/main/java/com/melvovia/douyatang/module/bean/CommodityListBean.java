/*
 * A list of wallet commodities, each with an id, a coin amount, bonus coins, a unit, a price held
 * as text, and a count.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class CommodityListBean {
    public List<WalletCommoditiesBean> walletCommodities;

    public static class WalletCommoditiesBean {
        public long commodityId;
        public double coin;
        public double coinPresent;
        public String coinUnit;
        public String price;
        public int tapechatNum;
    }
}
