/*
 * Holds video call timings as ints, mostly in ask and answer pairs, plus popup times and popup
 * image URLs.
 */
package com.melvovia.douyatang.module.bean;

import java.util.List;

public class VideoInitBean {
    public int heartbeatVideo;
    /**
     * The two check-time lists are null until set, while every other timing is a primitive int
     * that defaults to 0.
     */
    public List<Integer> askCheckTimes;
    public List<Integer> answerCheckTimes;
    public int uploadAskInterval;
    public int uploadAnswerInterval;
    public int askCallDurationThreshold;
    public int answerCallDurationThreshold;
    public int askCheckIntervalAfterCallDurationThreshold;
    public int answerCheckIntervalAfterCallDurationThreshold;
    public int videoStartAskPopUpTime;
    public int videoStartAnswerPopUpTime;
    public String videoStartAskPopUpImageUrl;
    public String videoStartAnswerPopUpImageUrl;
}
