/*
 * Gathers a post's text, voice fields, customerId, address and optional keyWord in public fields.
 * The constructor that takes keyWord runs the other constructor first and then sets keyWord. A
 * DynamicDto built without it therefore has keyWord null.
 */
package com.melvovia.douyatang.ui.trend.module;

public class DynamicDto {
    public String keyWord;
    public AddressEntity address;
    public String customerId;
    public int dynamicType;
    public String dynamicText;
    public String voiceBackgroudImageUrl;
    public int voiceTime;
    public String voiceUrl;

    public DynamicDto(String keyWord, AddressEntity address, String customerId, int dynamicType, String dynamicText, String voiceBackgroudImageUrl, int voiceTime, String voiceUrl) {
        this(address, customerId, dynamicType, dynamicText, voiceBackgroudImageUrl, voiceTime, voiceUrl);
        this.keyWord = keyWord;
    }

    /**
     * Leaves keyWord null.
     */
    public DynamicDto(AddressEntity address, String customerId, int dynamicType, String dynamicText, String voiceBackgroudImageUrl, int voiceTime, String voiceUrl) {
        this.address = address;
        this.customerId = customerId;
        this.dynamicType = dynamicType;
        this.dynamicText = dynamicText;
        this.voiceBackgroudImageUrl = voiceBackgroudImageUrl;
        this.voiceTime = voiceTime;
        this.voiceUrl = voiceUrl;
    }

    /**
     * A province and city pair, both set by its only constructor.
     */
    public static class AddressEntity {
        public String province;
        public String city;

        public AddressEntity(String province, String city) {
            this.province = province;
            this.city = city;
        }
    }
}
