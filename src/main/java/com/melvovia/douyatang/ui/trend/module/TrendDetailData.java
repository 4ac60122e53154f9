/*
 * The three lists feed the like, gift and listen adapters, and each row goes through
 * TrendDetailLikeAdapter.bindUser. The gift and listen adapters take the whole object and read
 * their own list from it.
 */
package com.melvovia.douyatang.ui.trend.module;

import com.melvovia.douyatang.module.bean.DynamicsEntity;
import com.melvovia.douyatang.module.bean.TrendCustomerInfoBean;

import java.util.List;

/** A post as the feed has it, plus the first page of each of its detail tabs. */
public class TrendDetailData extends DynamicsEntity {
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
        /**
         * Must hold a number, since bindUser passes it to Long.parseLong; the same holds for the
         * gift and listen entries.
         */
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
