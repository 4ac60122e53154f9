/*
 * Wraps a list of TrendDetailData.DynamicGiftsEntity items named dynamicGiftResList.
 */
package com.melvovia.douyatang.module.bean;

import com.melvovia.douyatang.ui.trend.module.TrendDetailData;

import java.util.List;

public class DynamicGiftBean {
    public List<TrendDetailData.DynamicGiftsEntity> dynamicGiftResList;
}
