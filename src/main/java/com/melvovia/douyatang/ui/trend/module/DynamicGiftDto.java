/*
 * Pairs a dynamicId with a giftId; the only constructor sets both.
 */
package com.melvovia.douyatang.ui.trend.module;

public class DynamicGiftDto {
    public int dynamicId;
    public String giftId;

    public DynamicGiftDto(int dynamicId, String giftId) {
        this.dynamicId = dynamicId;
        this.giftId = giftId;
    }
}
