/*
 * One page for TrendListActivity, whose rows come only from dynamics.
 */
package com.melvovia.douyatang.ui.trend.module;

import com.melvovia.douyatang.module.bean.DynamicsEntity;

import java.util.List;

public class TrendListData {
    public int totalSize;
    public int lastPageType;
    public int mustCityQueryStatus;
    public List<DynamicsEntity> dynamics;
}
