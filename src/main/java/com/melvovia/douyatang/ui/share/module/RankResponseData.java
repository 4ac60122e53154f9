/*
 * Plain holder of a numeric reward, a number string and RankListBean rows.
 */
package com.melvovia.douyatang.ui.share.module;

import java.util.List;

public class RankResponseData {
    public double reward;
    public String number;
    public List<RankListBean> rankingList;
}
