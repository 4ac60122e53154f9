/*
 * Builds RxJava Function steps that walk a trend's reviews, likes, gifts and listens and look up
 * each person's remark name in the local database by customerId. Each step changes the objects in
 * place and returns the one it got, so it can sit in a map() stage; a null list or null
 * customerInfo is skipped. People with no id or no stored remark keep what they had.
 */
package app.core.kit.util;

import android.text.TextUtils;

import com.melvovia.douyatang.module.bean.DynamicGiftBean;
import com.melvovia.douyatang.module.bean.DynamicLikeBean;
import com.melvovia.douyatang.module.bean.DynamicListenList;
import com.melvovia.douyatang.module.bean.DynamicReviewsBean;
import com.melvovia.douyatang.module.bean.DynamicReviewsEntity;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.TrendCustomerInfoBean;
import com.melvovia.douyatang.module.db.MarkName;
import com.melvovia.douyatang.ui.trend.module.TrendDetailData;

import java.util.List;

import app.db.DbManager;
import io.reactivex.functions.Function;

/**
 * Put the remark names the user gave into the people of a trend's details: a reviewer's remark
 * replaces the nickname, anyone else's is set as the remark.
 */
public class MarkNameFunctions {

    /**
     * Expects a non-null bean; only its review list may be null.
     */
    public static Function<DynamicReviewsBean, DynamicReviewsBean> mapReviews() {
        return bean -> {
            markReviews(bean.dynamicReviewDtos);
            return bean;
        };
    }

    public static Function<DynamicListenList, DynamicListenList> mapListens() {
        return bean -> {
            if (bean.dynamicVoiceListenList != null) {
                for (TrendDetailData.DynamicListenItemsEntity item : bean.dynamicVoiceListenList) {
                    mark(item.customerInfo);
                }
            }
            return bean;
        };
    }

    /**
     * Works on the whole HttpResponse, so it can run before the data is unwrapped; a response with
     * null data passes through unchanged.
     */
    public static Function<HttpResponse<DynamicGiftBean>, HttpResponse<DynamicGiftBean>> mapGifts() {
        return response -> {
            if (response.getData() != null && response.getData().dynamicGiftResList != null) {
                for (TrendDetailData.DynamicGiftsEntity item : response.getData().dynamicGiftResList) {
                    mark(item.customerInfo);
                }
            }
            return response;
        };
    }

    public static Function<HttpResponse<DynamicLikeBean>, HttpResponse<DynamicLikeBean>> mapLikes() {
        return response -> {
            if (response.getData() != null && response.getData().dynamicLikeItemList != null) {
                for (TrendDetailData.DynamicLikeItemsEntity item : response.getData().dynamicLikeItemList) {
                    mark(item.customerInfo);
                }
            }
            return response;
        };
    }

    /**
     * Covers the author, reviews, likes, gifts and listens of one detail in a single pass; the
     * author gets the remark field set like the others, not a nickname change.
     */
    public static Function<TrendDetailData, TrendDetailData> mapDetail() {
        return detail -> {
            mark(detail.customerInfoDto);
            markReviews(detail.dynamicReviews);
            if (detail.dynamicLikeItems != null) {
                for (TrendDetailData.DynamicLikeItemsEntity item : detail.dynamicLikeItems) {
                    mark(item.customerInfo);
                }
            }
            if (detail.dynamicGifts != null) {
                for (TrendDetailData.DynamicGiftsEntity item : detail.dynamicGifts) {
                    mark(item.customerInfo);
                }
            }
            if (detail.dynamicVoiceListenList != null) {
                for (TrendDetailData.DynamicListenItemsEntity item : detail.dynamicVoiceListenList) {
                    mark(item.customerInfo);
                }
            }
            return detail;
        };
    }

    private static void markReviews(List<DynamicReviewsEntity> reviews) {
        if (reviews == null) {
            return;
        }
        for (DynamicReviewsEntity review : reviews) {
            // A review without customerInfo is skipped rather than looked up.
            String remark = review.customerInfo == null ? null : remarkOf(review.customerInfo.customerId);
            if (remark != null) {
                review.customerInfo.nickName = remark;
            }
        }
    }

    private static void mark(TrendCustomerInfoBean info) {
        String remark = info == null ? null : remarkOf(info.customerId);
        if (remark != null) {
            info.remark = remark;
        }
    }

    /**
     * Does one database lookup per person on every call; an empty id skips the lookup, and a
     * stored but empty remark counts as none.
     */
    private static String remarkOf(String customerId) {
        if (TextUtils.isEmpty(customerId)) {
            return null;
        }
        MarkName name = DbManager.getInstance().getMarkName(customerId);
        return name == null || TextUtils.isEmpty(name.remark) ? null : name.remark;
    }
}
