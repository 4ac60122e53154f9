package com.melvovia.douyatang.ui.trend.module;

import com.melvovia.douyatang.module.bean.DynamicReviewsEntity;
import com.melvovia.douyatang.module.bean.TrendCustomerInfoBean;

import java.util.List;

public class TrendDetailData {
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
    public AddressEntity address;
    public ImgUrlEntity imgUrl;
    public List<DynamicReviewsEntity> dynamicReviews;
    public List<DynamicLikeItemsEntity> dynamicLikeItems;
    public List<DynamicGiftsEntity> dynamicGifts;
    public List<DynamicListenItemsEntity> dynamicVoiceListenList;

    public static class AddressEntity {
        public String city;
    }

    public static class ImgUrlEntity {
        public List<String> imgUrls;
    }

    public static class DynamicLikeItemsEntity {
        public int dynamicLikeId;
        public TrendCustomerInfoBean customerInfo;
        public String createdDate;
    }

    public static class DynamicGiftsEntity {
        public int dynamicGiftId;
        public TrendCustomerInfoBean customerInfo;
        public String createdDate;
        public String giftName;
    }

    public static class DynamicListenItemsEntity {
        public int dynamicVoiceListId;
        public TrendCustomerInfoBean customerInfo;
        public String createdDate;
    }
}
