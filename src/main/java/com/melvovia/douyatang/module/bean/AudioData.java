/*
 * Describes an audio clip by its URL, photo URL and duration, with getters and no setters.
 */
package com.melvovia.douyatang.module.bean;

public class AudioData {
    private String audioUrl;
    private String photoUrl;
    private int duration;
    private int dynamicId;
    private String customerId;
    private boolean isNative;

    /**
     * Only this constructor sets isNative; it leaves dynamicId at 0 and customerId null.
     */
    public AudioData(String filePath, String photoUrl, int duration, boolean isNative) {
        this.audioUrl = filePath;
        this.photoUrl = photoUrl;
        this.duration = duration;
        this.isNative = isNative;
    }

    /**
     * This constructor leaves isNative false, and voiceTime is returned by getDuration().
     */
    public AudioData(String voiceUrl, String photoUrl, int voiceTime, int dynamicId, String customerId) {
        this.audioUrl = voiceUrl;
        this.photoUrl = photoUrl;
        this.duration = voiceTime;
        this.dynamicId = dynamicId;
        this.customerId = customerId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getDuration() {
        return duration;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public boolean isNative() {
        return isNative;
    }
}
