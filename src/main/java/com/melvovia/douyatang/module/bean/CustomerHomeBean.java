/*
 * Gathers what one profile page shows about a user: base info, an int relation, follower counts as
 * strings, a TrendListData list, and watch, gift and visit summaries. Every part is a public
 * nested holder or a type from elsewhere, so any part may be null until filled.
 */
package com.melvovia.douyatang.module.bean;

import com.melvovia.douyatang.ui.trend.module.TrendListData;

import java.util.List;

public class CustomerHomeBean {
    public BaseInfoBean baseInfo;
    public int relation;
    public String fanCount;
    public String followCount;
    public TrendListData dynamicListDto;
    public WatchInfoBean watchInfo;
    public GiftInfoBean giftInfo;
    public VisitListBean visitList;

    public static class BaseInfoBean {
        public String nickName;
        public String orgNickName;
        public String headUrl;
        public String sexType;
        public int age;
        public String currentCity;
        public String videoCollectFees;
        /**
         * A string here, unlike the boolean videoOnOff in CustomerCenterBean, so compare it as
         * text rather than as a flag.
         */
        public String videoOnOff;
        public String callBusyStatus;
        public boolean anchorType;
        public int receiveGiftPrivateStatus;
        public int privateStatus;
        public PhotoUrlsBean photoUrls;
        public ChatThemeBean chatTheme;
    }

    public static class PhotoUrlsBean {
        public List<String> imgUrls;
    }

    public static class ChatThemeBean {
        public List<String> chatTheme;
    }

    public static class WatchInfoBean {
        public int amount;
    }

    /**
     * Both gift lists use ReceiveGiftsBean items; their totals are separate strings, not the list
     * sizes.
     */
    public static class GiftInfoBean {
        public List<ReceiveGiftsBean> receiveGifts;
        public String receiveGiftCount;
        public List<ReceiveGiftsBean> sendGift;
        public String sendGiftCount;
    }

    public static class VisitListBean {
        public List<String> imgUrls;
    }
}
