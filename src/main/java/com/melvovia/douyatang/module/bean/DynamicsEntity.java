/*
 * Represents one dynamic for a multi-type list through the MultiItemEntity interface of
 * com.chad.library. getItemType reports the private itemType, which only setItemType changes. The
 * other public fields hold content, counters, the author, the address, images and a review list.
 */
package com.melvovia.douyatang.module.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvovia.douyatang.ui.trend.module.TrendDetailData;

import java.util.List;

public class DynamicsEntity implements MultiItemEntity {
    /**
     * No constructor sets this, so it starts at 0, and an adapter that picks layouts by item type
     * sees 0 until setItemType is called.
     */
    private int itemType;
    public int dynamicId;
    public int dynamicType;
    public int dynamicStatus;
    public String createdDate;
    public String dynamicText;
    public int topicId;
    public String topicTitle;
    public int keyWordId;
    public String keyWord;
    public String voiceUrl;
    public String voiceBackgroudImageUrl;
    public int voiceTime;
    public int reviewCount;
    public int likeCount;
    public int giftCount;
    public int pageViewCount;
    public int shareCount;
    public int listenVoiceCount;
    public boolean likeMySelf;
    public boolean followMySelf;
    public TrendCustomerInfoBean customerInfoDto;
    public TrendDetailData.AddressEntity address;
    public TrendDetailData.ImgUrlEntity imgUrl;
    public List<DynamicReviewsEntity> dynamicReviews;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
