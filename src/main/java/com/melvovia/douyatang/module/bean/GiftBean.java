/*
 * Describes one gift option, with every value including the price kept as a string, plus a
 * selection flag. The fields are public and also reached through matching getters and setters, so
 * both routes read and write the same state.
 */
package com.melvovia.douyatang.module.bean;

public class GiftBean {
    public String giftName;
    public String giftId;
    public String giftPrice;
    public String giftStatus;
    public String giftUrl;
    public boolean isSelected;

    /**
     * Leaves every string null and isSelected false, for callers that fill the fields afterwards.
     */
    public GiftBean() {
    }

    /**
     * Copies each argument straight into its field with no checks, so nulls and blank prices pass
     * through unchanged.
     */
    public GiftBean(String giftName, String giftId, String giftPrice, String giftStatus, String giftUrl, boolean isSelected) {
        this.giftName = giftName;
        this.giftId = giftId;
        this.giftPrice = giftPrice;
        this.giftStatus = giftStatus;
        this.giftUrl = giftUrl;
        this.isSelected = isSelected;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getGiftStatus() {
        return giftStatus;
    }

    public void setGiftStatus(String giftStatus) {
        this.giftStatus = giftStatus;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    /**
     * Named getIsSelected, so tools that follow the bean naming rules see a property called
     * isSelected rather than selected.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
