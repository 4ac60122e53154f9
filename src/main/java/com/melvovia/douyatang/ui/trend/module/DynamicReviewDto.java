/*
 * Describes a comment or a reply as either text or voice, depending on which constructor is used.
 */
package com.melvovia.douyatang.ui.trend.module;

public class DynamicReviewDto {
    public int dynamicId;
    public int reviewId;
    public int replyReviewId;
    public int reviewType;
    public String reviewText;
    public int voiceTime;
    public String reviewVoiceUrl;

    public DynamicReviewDto(int dynamicId, int reviewId, int replyReviewId, int reviewType, String reviewText) {
        this.dynamicId = dynamicId;
        this.reviewId = reviewId;
        this.replyReviewId = replyReviewId;
        this.reviewType = reviewType;
        this.reviewText = reviewText;
    }

    /**
     * The voice form runs the text constructor with a null reviewText, then adds voiceTime and
     * reviewVoiceUrl. The text form leaves those two at 0 and null.
     */
    public DynamicReviewDto(int dynamicId, int reviewId, int replyReviewId, int reviewType, int voiceTime, String reviewVoiceUrl) {
        this(dynamicId, reviewId, replyReviewId, reviewType, null);
        this.voiceTime = voiceTime;
        this.reviewVoiceUrl = reviewVoiceUrl;
    }
}
