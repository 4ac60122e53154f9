/*
 * Holds one review's text and voice fields together, plus a nested customer record.
 */
package com.melvovia.douyatang.module.bean;

public class DynamicReviewsEntity {
    public int reviewId;
    public int position;
    public String reviewVoiceUrl;
    public int reviewType;
    public String reviewText;
    public int voiceTime;
    public String createdDate;
    public CustomerInfoBean customerInfo;

    /**
     * Shadows the package's top-level CustomerInfoBean inside this class, so CustomerInfoBean here
     * means this id, name and photo holder.
     */
    public static class CustomerInfoBean {
        public String customerId;
        public String nickName;
        public String photo;
    }
}
